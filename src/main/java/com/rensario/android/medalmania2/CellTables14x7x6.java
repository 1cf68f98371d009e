package com.rensario.android.medalmania2;

//マス目テーブル用
public final class CellTables14x7x6 {
public static int[][][] placed = new int[14][7][6];
public static int[][][] posX = new int[14][7][6];
public static int[][][] posY = new int[14][7][6];
public static int[][][] moveX = new int[14][7][6];
public static int[][][] moveY = new int[14][7][6];
public static int[][][] cellNo = new int[14][7][6];
public static int[][][] lightTime = new int[14][7][6];
public static int[][][] color = new int[14][7][6];
}
