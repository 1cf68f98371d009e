/*
 * Hosts the medal game: onCreate loads the saved counts, credentials and sound setting from the
 * activity's private preferences into static fields, loads four sounds, and stacks a splash over a
 * MedalGameView. Those statics are the state the task classes read and change, and onPause saves
 * them back along with a checksum of the medal count. While the activity is resumed, a strong
 * accelerometer reading sets shakeFlag. Score sending happens in run on a background thread, which
 * runs the submit and fetch threads one after the other and then posts the dialog updates back to
 * the UI thread.
 */
package com.rensario.android.medalmania2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

// ゲームを起動する Activity（状態の保存と読み込み、音、揺れ、ダイアログ）

public final class MedalMania2 extends Activity implements Runnable,
		SensorEventListener {

	static long medals;
	static long medalChecksum;
	static long jackpotPool;
	static long jackpotAdded;
	static int prizeCount;
	/**
	 * Set to 1 by onSensorChanged; nothing in this class clears it.
	 */
	static int shakeFlag;
	static int soundOn;
	static int requestMode;
	static int resultCode;
	static boolean paused;
	static boolean stopRequested;
	/**
	 * Keeps dialogs from stacking: SettingTask returns early while this is true, and refresh sets
	 * it.
	 */
	static boolean dialogShowing;
	static String userId;
	static String password;
	static String resultMessage = "";
	static Dialog dialog;

	private static SoundPool soundPool;
	private static final int[] soundIds = new int[4];

	Context context;
	/**
	 * Read by refresh for the counts line; nothing in this class assigns these four.
	 */
	int totalCount;
	int monthCount;
	int dayCount;
	int yearCount;

	private TextView splash;
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		medals = prefs.getLong("medals", 0);
		// The default is checksum(0), so when nothing has been saved yet the default of 0 medals
		// and the checksum still match.
		medalChecksum = prefs.getLong("medalChecksum", checksum(0));
		jackpotPool = prefs.getLong("jackpotPool", 0);
		jackpotAdded = prefs.getLong("jackpotAdded", 0);
		prizeCount = prefs.getInt("prizeCount", 0);
		soundOn = prefs.getInt("soundOn", 1);
		userId = prefs.getString("userId", "");
		password = prefs.getString("password", "");

		// Plays at most four streams at once; the IDs returned by load are what playSound plays,
		// indexed by kind 0 to 3.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds[0] = soundPool.load(this, R.raw.sound0, 1);
		soundIds[1] = soundPool.load(this, R.raw.sound1, 1);
		soundIds[2] = soundPool.load(this, R.raw.sound2, 1);
		soundIds[3] = soundPool.load(this, R.raw.sound3, 1);

		this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		FrameLayout layout = new FrameLayout(this);
		// The game view is added first and the splash second, so the splash is drawn over the game
		// until changeMode hides it.
		layout.addView(new MedalGameView(this));
		this.splash = new TextView(this);
		this.splash.setText(R.string.app_name);
		this.splash.setTextSize(32.0f);
		this.splash.setTextColor(0xffffff00);
		this.splash.setBackgroundColor(0xff663333);
		this.splash.setGravity(Gravity.CENTER);
		layout.addView(this.splash);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is listened to only while the activity is resumed; onPause removes the
		// listener.
		this.sensorManager.registerListener(this,
				this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		// Every pause saves, so leaving the app or finishing it writes the current statics to
		// preferences.
		this.sensorManager.unregisterListener(this);
		save();
		super.onPause();
	}

	/**
	 * 0 でスプラッシュ表示、1 で消す
	 */
	void changeMode(int mode) {
		// Only 0 shows the splash; any other value hides it, and GONE also frees the space it took
		// in the layout.
		this.splash.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
	}

	// 重力を大きく超える加速度で揺れたとみなす
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Compares the squared magnitude with (2g)² to avoid a square root: at rest, (0, 0, 9.81)
		// gives about 96 against about 385 and is ignored, while (30, 0, 9.81) gives about 996 and
		// sets the flag.
		if (x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH
				* SensorManager.GRAVITY_EARTH) {
			shakeFlag = 1;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void save() {
		// The checksum is recomputed from the current medals on every save, so the stored pair
		// matches what is written.
		medalChecksum = checksum(medals);
		getPreferences(MODE_PRIVATE).edit()
				.putLong("medals", medals)
				.putLong("medalChecksum", medalChecksum)
				.putLong("jackpotPool", jackpotPool)
				.putLong("jackpotAdded", jackpotAdded)
				.putInt("prizeCount", prizeCount)
				.putInt("soundOn", soundOn)
				.putString("userId", userId)
				.putString("password", password)
				.commit();
	}

	static void prepareFinish(MedalMania2 game, boolean save) {
		// Sets both stop flags, and saves through the given game's preferences only when save is
		// true.
		paused = true;
		stopRequested = true;
		if (save) {
			game.save();
		}
	}

	/**
	 * メダル数の改ざん検出用
	 */
	static long checksum(long value) {
		// XORs with a constant, multiplies in 64 bits with wraparound, then folds the high bits
		// down with an unsigned shift of 29; the function is fixed, so equal inputs always give
		// equal outputs.
		long mixed = (value ^ 0x5DEECE66DL) * 0x9E3779B97F4A7C15L;
		return mixed ^ (mixed >>> 29);
	}

	static void playSound(int kind) {
		// Plays the sound regardless of soundOn, so callers decide whether to call it; kind must
		// be 0 to 3, and onCreate must already have built soundPool.
		soundPool.play(soundIds[kind], 1.0f, 1.0f, 0, 0, 1.0f);
	}

	static void showMessage(MedalMania2 game, Context context, String title,
			String message) {
		// Shows on the given context with a single OK button that only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	void runOnUi(Runnable task) {
		runOnUiThread(task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; it opens the exit dialog and returns true so the key
		// is consumed.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(R.string.exit)
				.setPositiveButton(android.R.string.ok, new ExitOkListener(this, this))
				.setNeutralButton(R.string.link, new OpenLinkExitListener(this, this))
				.setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	/**
	 * 隠された文字列（バイト列をそのまま返す）
	 */
	static String decodeString(byte[] bytes) {
		// Decodes the bytes with the platform's default charset.
		return new String(bytes);
	}

	/**
	 * サーバーとの通信（UI スレッドの外で）
	 */
	public void run() {
		// Each thread is joined before the next one starts, so counts are fetched only after the
		// submit thread has finished; this method runs on the thread that SendScoreTask starts.
		try {
			Thread thread = new ScoreSubmitThread(this);
			thread.start();
			thread.join();
			thread = new FetchCountsThread(this);
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
		}
		// Both are posted in order from this background thread, so the dismissal is queued before
		// the result dialog.
		runOnUi(new DismissDialogRunnable(this));
		runOnUi(new RefreshRunnable(this));
	}

	static void refresh(MedalMania2 game) {
		// The dialog cannot be cancelled, so only OK, through ResultCancelListener, closes it; the
		// message is resultMessage, a newline, then the four counts filled into the counts string.
		new AlertDialog.Builder(game).setTitle(R.string.send_score)
				.setMessage(resultMessage + "\n" + game.getString(R.string.counts,
						game.totalCount, game.monthCount, game.dayCount, game.yearCount))
				.setPositiveButton(android.R.string.ok, new ResultCancelListener(game, game))
				.setCancelable(false).show();
		dialogShowing = true;
	}
}
