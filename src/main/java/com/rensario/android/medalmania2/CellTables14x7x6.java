package com.rensario.android.medalmania2;

//マス目テーブル用
public final class CellTables14x7x6 {
public static int[][][] tableA = new int[14][7][6];
public static int[][][] tableB = new int[14][7][6];
public static int[][][] tableC = new int[14][7][6];
public static int[][][] tableD = new int[14][7][6];
public static int[][][] tableE = new int[14][7][6];
public static int[][][] tableF = new int[14][7][6];
public static int[][][] tableG = new int[14][7][6];
public static int[][][] tableH = new int[14][7][6];
}
