/*
 * Holds eight parallel 14×7×6 int tables as public static fields, so one copy is shared by all
 * code in the process. Each table starts zero-filled and is indexed by the same three coordinates.
 */
package com.rensario.android.medalmania2;

//マス目テーブル用
public final class CellTables14x7x6 {
public static int[][][] placed = new int[14][7][6];
public static int[][][] posX = new int[14][7][6];
public static int[][][] posY = new int[14][7][6];
public static int[][][] offEdge = new int[14][7][6];
public static int[][][] moveRight = new int[14][7][6];
public static int[][][] moveLeft = new int[14][7][6];
public static int[][][] falling = new int[14][7][6];
public static int[][][] special = new int[14][7][6];
}
