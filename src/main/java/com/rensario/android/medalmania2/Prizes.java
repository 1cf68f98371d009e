/*
 * Four prize slots held as parallel static arrays, so index i of every array describes one prize.
 */
package com.rensario.android.medalmania2;

public final class Prizes {
public static int[] present = new int[4];
public static int[] falling = new int[4];
public static int[] sheet = new int[4];
public static int[] kind = new int[4];
public static int[] x = new int[4];
public static int[] y = new int[4];
}
