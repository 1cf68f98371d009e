/*
 * Fourteen-by-six static grids, one per attribute; equal indices describe one medal.
 */
package com.rensario.android.medalmania2;

public final class PayoutMedals {
public static int[][] active = new int[14][6];
public static int[][] special = new int[14][6];
public static int[][] x = new int[14][6];
public static int[][] y = new int[14][6];
}
