/*
 * Five parallel 11×6 int tables held as public static fields, shared globally, zero-filled and
 * indexed by the same two coordinates.
 */
package com.rensario.android.medalmania2;

public final class GridTables11x6 {
public static int[][] placed = new int[11][6];
public static int[][] posX = new int[11][6];
public static int[][] posY = new int[11][6];
public static int[][] landFlag = new int[11][6];
public static int[][] special = new int[11][6];
}
