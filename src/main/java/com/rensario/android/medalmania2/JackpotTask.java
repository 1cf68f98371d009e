/*
 * Shows the jackpot pool in a dialog on the game's context, then zeroes it; the shown value is
 * read before the reset.
 */
package com.rensario.android.medalmania2;

class JackpotTask implements Runnable {
    private MedalMania2 game;
    JackpotTask(MedalGameView v) {
        this.game = v.game;
    }
	public final void run() {
		MedalMania2.showMessage(game, game.context, (String) game.getText(R.string.jackpot),
				String.valueOf(MedalMania2.jackpotPool));
		MedalMania2.jackpotPool = 0;
	}
}
