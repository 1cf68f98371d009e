/*
 * Dialog button handler that records a cancelled result on the activity, then dismisses the
 * dialog, runs MedalMania2.prepareFinish and finishes the game activity.
 */
package com.rensario.android.medalmania2;

import android.app.Activity;
import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	private final Activity activity;
    private MedalMania2 game;
	ExitCancelListener(MedalMania2 c, Activity a){
        this.game = c;
		this.activity = a;
	}
	@Override
	public final void onClick(
			DialogInterface dialog,
			int which) {
		// The result is set outside the try, so it is set even if a later step fails.
		activity.setResult(Activity.RESULT_CANCELED);
		// Any exception is swallowed, and a failure in dismiss or prepareFinish skips the steps
		// after it, including finish.
		try {
			dialog.dismiss();
			MedalMania2.prepareFinish(game, true);
			game.finish();
		} catch (Exception e1) { }
	}
}
