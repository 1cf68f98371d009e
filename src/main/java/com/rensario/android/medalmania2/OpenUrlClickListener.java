/*
 * Opens a decoded address with ACTION_VIEW, either from a view click or when run as a Runnable. If
 * no activity can handle that address, it tries a second decoded address.
 */
package com.rensario.android.medalmania2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener, Runnable {
    private MedalMania2 game;
    OpenUrlClickListener(MedalMania2 c){
        this.game = c;
    }
	public final void run() {
		// Passes null as the view, which onClick never reads.
		onClick(null);
	}
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MedalMania2.decodeString(new byte[] {})));
			game.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MedalMania2.decodeString(new byte[] {})));
			game.startActivity(intent);
		}
	}
}
