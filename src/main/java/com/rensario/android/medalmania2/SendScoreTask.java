/*
 * Collects the player's id and password for a score submission on the game's UI. run builds a
 * dialog that shows the medal count and has both saved credentials filled in. Pressing send stores
 * the edited credentials in the shared static fields and sets requestMode to 1. It then shows a
 * progress dialog kept in MedalMania2.dialog and starts a thread on the game's run, which runs the
 * submit and fetch threads.
 */
package com.rensario.android.medalmania2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

class SendScoreTask implements Runnable, DialogInterface.OnClickListener {
    private MedalMania2 game;
    private EditText userIdText;
    private EditText passwordText;
    SendScoreTask(MedalGameView v) {
        this.game = v.game;
    }
	public final void run() {
		EditText medalText = new EditText(game);
		medalText.setHint(R.string.medals);
		medalText.setText(String.valueOf(MedalMania2.medals));
		medalText.setFilters(new InputFilter[] { new EmptyInputFilter() });
		userIdText = new EditText(game);
		userIdText.setHint(R.string.user_id);
		userIdText.setText(MedalMania2.userId);
		passwordText = new EditText(game);
		passwordText.setHint(R.string.password);
		passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordText.setText(MedalMania2.password);
		LinearLayout layout = new LinearLayout(game);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(medalText);
		layout.addView(userIdText);
		layout.addView(passwordText);
		new AlertDialog.Builder(game).setTitle(R.string.send_score).setView(layout)
				.setPositiveButton(R.string.send, this)
				.setNegativeButton(android.R.string.cancel, null).show();
	}
	/**
	 * This is the send button's listener, so it fires after run has built the fields it reads.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		MedalMania2.userId = userIdText.getText().toString();
		MedalMania2.password = passwordText.getText().toString();
		MedalMania2.requestMode = 1;
		MedalMania2.dialog = ProgressDialog.show(game, game.getText(R.string.send_score),
				game.getText(R.string.sending));
		// Runs MedalMania2.run off the UI thread; by this point the progress dialog is already
		// stored in MedalMania2.dialog.
		new Thread(game).start();
	}
}
