package com.rensario.android.medalmania2;

public final class GridTables11x6 {
public static int[][] gridA = new int[11][6];
public static int[][] gridB = new int[11][6];
public static int[][] gridC = new int[11][6];
public static int[][] gridD = new int[11][6];
public static int[][] gridE = new int[11][6];
}
