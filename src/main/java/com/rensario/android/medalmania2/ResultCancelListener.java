/*
 * Dialog button handler that sets RESULT_CANCELED on the activity and clears the static
 * MedalMania2.dialogShowing flag; it does not call dismiss itself.
 */
package com.rensario.android.medalmania2;

import android.app.Activity;
import android.content.DialogInterface;

class ResultCancelListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	ResultCancelListener(MedalMania2 c, Activity a){
		this.activity = a;
	}
	@Override
	public final void onClick(
			DialogInterface dialog,
			int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		MedalMania2.dialogShowing = false;
	}
}
