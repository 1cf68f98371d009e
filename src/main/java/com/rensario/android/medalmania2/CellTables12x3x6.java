package com.rensario.android.medalmania2;

//マス目テーブル用
public final class CellTables12x3x6 {
public static int[][][] cellsA = new int[12][3][6];
public static int[][][] cellsB = new int[12][3][6];
public static int[][][] cellsC = new int[12][3][6];
public static int[][][] cellsD = new int[12][3][6];
public static int[][][] cellsE = new int[12][3][6];
public static int[][][] cellsF = new int[12][3][6];
public static int[][][] cellsG = new int[12][3][6];
public static int[][][] cellsH = new int[12][3][6];
}
