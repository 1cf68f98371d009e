/*
 * When run, calls MedalMania2.refresh for the stored game.
 */
package com.rensario.android.medalmania2;

class RefreshRunnable implements Runnable {
    private MedalMania2 game;
    RefreshRunnable(MedalMania2 c) {
        this.game = c;
    }
	public final void run() {
        MedalMania2.refresh(game);
	}
}
