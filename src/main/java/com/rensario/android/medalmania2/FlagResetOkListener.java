/*
 * Dialog button handler that clears the static MedalMania2.dialogShowing flag and then sets
 * RESULT_OK on the activity; it does not call dismiss itself.
 */
package com.rensario.android.medalmania2;

import android.app.Activity;
import android.content.DialogInterface;

class FlagResetOkListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	FlagResetOkListener(MedalMania2 c, Activity a){
		this.activity = a;
	}
	@Override
	public final void onClick(
			DialogInterface dialog,
			int which) {
		MedalMania2.dialogShowing = false;
		activity.setResult(Activity.RESULT_OK);
	}
}
