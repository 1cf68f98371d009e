/*
 * When run, closes the static MedalMania2.dialog only if it is currently showing.
 */
package com.rensario.android.medalmania2;

class DismissDialogRunnable implements Runnable {
    DismissDialogRunnable(MedalMania2 c) {
    }
	public final void run() {
		if (MedalMania2.dialog.isShowing()) {
			MedalMania2.dialog.dismiss();
		}
	}
}
