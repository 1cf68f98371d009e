/*
 * Shared static Random behind nextInt; tests swap it for fixed draws.
 */
package com.rensario.android.medalmania2;

import java.util.Random;

public final class GameRandom {
public static Random random = new Random();

public static int nextInt(int n) {
	return random.nextInt(n);
}
}
