/*
 * When run, switches the game to mode 1 through changeMode.
 */
package com.rensario.android.medalmania2;

class StartModeRunnable implements Runnable {
    private MedalMania2 game;
    StartModeRunnable(MedalMania2 c) {
        this.game = c;
    }
	public final void run() {
		this.game.changeMode(1);
	}
}
