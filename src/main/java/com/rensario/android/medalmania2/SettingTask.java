/*
 * Shows the settings dialog with a single sound checkbox, unless a dialog is already flagged as
 * showing. Ticking the box writes soundOn at once, before OK or cancel is pressed, and both
 * buttons get listeners built from the game.
 */
package com.rensario.android.medalmania2;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SettingTask implements Runnable, DialogInterface.OnMultiChoiceClickListener {
    private MedalMania2 game;
    SettingTask(MedalGameView v) {
        this.game = v.game;
    }
	public final void run() {
		if (MedalMania2.dialogShowing) {
			return;
		}
		new AlertDialog.Builder(game).setTitle(R.string.setting)
				.setMultiChoiceItems(new CharSequence[] { game.getText(R.string.sound) },
						new boolean[] { MedalMania2.soundOn == 1 }, this)
				.setPositiveButton(android.R.string.ok, new FlagResetOkListener(game, game))
				.setNegativeButton(android.R.string.cancel, new FlagResetCancelListener(game, game))
				.setCancelable(false).show();
		// Set after show, so running this again while the dialog is open returns early.
		MedalMania2.dialogShowing = true;
	}
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		MedalMania2.soundOn = isChecked ? 1 : 0;
	}
}
