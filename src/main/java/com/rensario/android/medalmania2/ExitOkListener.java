/*
 * Dialog button handler that records an OK result, then dismisses the dialog, runs
 * MedalMania2.prepareFinish and finishes the game activity.
 */
package com.rensario.android.medalmania2;

import android.app.Activity;
import android.content.DialogInterface;

class ExitOkListener implements DialogInterface.OnClickListener {
	private final Activity activity;
    private MedalMania2 game;
    ExitOkListener(MedalMania2 c, Activity a){
        this.game = c;
		this.activity = a;
	}
	@Override
	public final void onClick(
			DialogInterface dialog,
			int which) {
		activity.setResult(Activity.RESULT_OK);
		// Exceptions are swallowed, and a failure in an earlier step skips the later ones,
		// including finish.
		try {
			dialog.dismiss();
			MedalMania2.prepareFinish(game, true);
			game.finish();
		} catch (Exception e1) { }
	}
}
