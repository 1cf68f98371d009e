/*
 * Dialog button handler that sets RESULT_OK, opens a decoded address with ACTION_VIEW, and then
 * dismisses the dialog, runs prepareFinish and finishes the game activity.
 */
package com.rensario.android.medalmania2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkExitListener implements DialogInterface.OnClickListener {
	private final Activity activity;
    private MedalMania2 game;
	OpenLinkExitListener(MedalMania2 c, Activity a){
        this.game = c;
		this.activity = a;
	}
	@Override
	public final void onClick(
			DialogInterface dialog,
			int which) {
		activity.setResult(Activity.RESULT_OK);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MedalMania2.decodeString(new byte[] {})));
			game.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			// This fallback is used only when no activity handles the first address; an
			// ActivityNotFoundException thrown here is not caught and leaves onClick before the
			// exit steps.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MedalMania2.decodeString(new byte[] {})));
			game.startActivity(intent);
		}
		try {
			dialog.dismiss();
			MedalMania2.prepareFinish(game, true);
			game.finish();
		} catch (Exception e1) { }
	}
}
