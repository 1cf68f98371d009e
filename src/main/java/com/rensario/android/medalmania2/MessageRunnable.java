/*
 * When run, calls MedalMania2.showMessage with the menu_item2 string resource as the title and the
 * mess string resource as the body.
 */
package com.rensario.android.medalmania2;

class MessageRunnable implements Runnable {
    private MedalMania2 game;
    MessageRunnable(MedalMania2 c) {
        this.game = c;
    }
	public final void run() {
		MedalMania2.showMessage(game, game.context,(String)game.getText(R.string.menu_item2),(String)game.getText(R.string.mess));
	}
}
