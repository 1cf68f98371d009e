/*
 * Twelve-by-six parallel static grids, one per attribute including left and right side flags;
 * equal indices describe one entry.
 */
package com.rensario.android.medalmania2;

public final class ShelfDrops {
public static int[][] active = new int[12][6];
public static int[][] special = new int[12][6];
public static int[][] x = new int[12][6];
public static int[][] y = new int[12][6];
public static int[][] leftSideFlag = new int[12][6];
public static int[][] rightSideFlag = new int[12][6];
}
