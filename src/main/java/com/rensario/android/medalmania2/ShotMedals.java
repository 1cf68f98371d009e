/*
 * Six shot slots held as parallel static arrays; index i across state, lane, position, direction
 * and landing flag is one shot.
 */
package com.rensario.android.medalmania2;

public final class ShotMedals {
public static int[] state = new int[6];
public static int[] lane = new int[6];
public static int[] special = new int[6];
public static int[] x = new int[6];
public static int[] y = new int[6];
public static int[] direction = new int[6];
public static int[] landFlag = new int[6];
}
