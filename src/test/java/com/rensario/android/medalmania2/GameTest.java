/*
 * Drives the whole game through GameHost: a real activity, a bitmap-backed surface and the game
 * thread running in real time. Tests set the static fields of MedalMania2 and the board tables
 * directly, send touches, keys or sensor events, and then poll with waitFor until the game thread
 * has reacted. Private view fields are read by reflection. Because this state is static, setUp
 * clears dialogShowing, and tearDown stops the host and puts back a fresh Random.
 */
package com.rensario.android.medalmania2;

import static com.rensario.android.medalmania2.GameHost.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The cap at which the tests expect both the medals and the jackpot pool to be held.
     */
    static final long MAX = 999999999999999999L;

    private GameHost host;

    /** Dice that always throw their lowest value. */
    static class LowestRandom extends Random {
        @Override
        public int nextInt(int bound) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // dialogShowing is static, and if an earlier test left it true, SettingTask would return
        // early.
        MedalMania2.dialogShowing = false;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
        // GameRandom.random is static, so without this a test's LowestRandom would carry into the
        // next test.
        GameRandom.random = new Random();
    }

    private int viewInt(String name) {
        // Reads a private field of the game view by reflection; the field must hold an int.
        return (Integer) get(host.view, name);
    }

    private float viewFloat(String name) {
        return (Float) get(host.view, name);
    }

    @Test
    public void startShowsSplashDealsBoardThenMenuStartsPlay() {
        host = new GameHost();
        // Right after setup the splash covers the view and all four prize slots are filled; within
        // six seconds the game hides the splash.
        assertEquals(View.VISIBLE, host.splash().getVisibility());
        for (int i = 0; i < 4; i++) {
            assertEquals(1, Prizes.present[i]);
        }
        host.waitFor(() -> host.splash().getVisibility() == View.GONE, 6000);

        // These are GameHost.start's steps written out: the tap near the bottom of the board opens
        // the menu, then a tap at height 40 presses START.
        host.tapBoard(125, 260);
        host.waitFor(() -> viewInt("menuState") > 0, 3000);
        host.idle(500);
        host.tapBoard(125, 40);
        host.waitFor(() -> viewInt("menuActive") == 1, 3000);
    }

    @Test
    public void tapOrKeyDropsMedalAndTrayRaisesCount() {
        host = new GameHost();
        MedalMania2.medals = 10;
        host.start();
        // Each shot costs one medal, whether it comes from a tap or from the centre key.
        host.tapBoard(125, 150);
        host.waitFor(() -> MedalMania2.medals == 9, 3000);
        host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        host.waitFor(() -> MedalMania2.medals == 8, 3000);

        // Marking payout slot [3][0] active stands for a medal reaching the tray, which must raise
        // the count.
        PayoutMedals.active[3][0] = 1;
        host.waitFor(() -> MedalMania2.medals > 8, 3000);
    }

    @Test
    public void outOfMedalsGivesThreeHundredOnlyAtZero() {
        host = new GameHost();
        MedalMania2.medals = 1;
        host.start();
        // Shooting the last medal leaves 0 and shows no message.
        host.tapBoard(125, 150);
        host.waitFor(() -> MedalMania2.medals == 0, 3000);
        host.idle(500);
        assertEquals(0, MedalMania2.medals);
        assertEquals(0, viewInt("messageTimer"));

        // A tap with no medals left grants 300 and shows message kind 0.
        host.tapBoard(125, 150);
        host.waitFor(() -> MedalMania2.medals == 300, 3000);
        assertEquals(0, viewInt("messageKind"));
        assertTrue(viewInt("messageTimer") > 0);
    }

    @Test
    public void shakeDropsEdgePlatformsAndTilts() {
        // Set before the host is built, so the board is dealt with every draw at 0, which puts a 1
        // in placed[0][2][0].
        GameRandom.random = new LowestRandom();
        host = new GameHost();
        SensorManager sensors = (SensorManager) host.activity.getSystemService(Activity.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(host.activity));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorEventBuilder gentle = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1).setValues(new float[] {0, 0, SensorManager.GRAVITY_EARTH});
        SensorEventBuilder strong = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(2).setValues(new float[] {30, 0, SensorManager.GRAVITY_EARTH});
        assertEquals(1, CellTables14x7x6.placed[0][2][0]);

        MedalMania2.medals = 100;
        MedalMania2.shakeFlag = 0;
        // The gentle event is 1 g, below the 2 g threshold, so shakeFlag stays 0.
        shadowOf(sensors).sendSensorEventToListeners(gentle.build());
        assertEquals(0, MedalMania2.shakeFlag);
        // The strong event is sent on every poll until a message appears, so the flag is set
        // whenever the game thread next checks it.
        host.waitFor(() -> {
            shadowOf(sensors).sendSensorEventToListeners(strong.build());
            return viewInt("messageTimer") > 0;
        }, 6000);
        // With 100 medals the shake shows message kind 1 and costs nothing.
        assertEquals(1, viewInt("messageKind"));
        assertEquals(100, MedalMania2.medals);

        host.waitFor(() -> viewInt("messageTimer") == 0, 6000);
        // With 1000 medals a shake shows message kind 2, takes all 1000, and clears the checked
        // cells at indices 0 and 13 of placed.
        MedalMania2.medals = 1000;
        host.waitFor(() -> {
            shadowOf(sensors).sendSensorEventToListeners(strong.build());
            return CellTables14x7x6.placed[0][2][0] == 0 && viewInt("messageTimer") > 0;
        }, 6000);
        assertEquals(2, viewInt("messageKind"));
        assertEquals(0, MedalMania2.medals);
        assertEquals(0, CellTables14x7x6.placed[13][2][0]);
    }

    @Test
    public void soundsPlayOnlyWithSoundOn() {
        host = new GameHost();
        // The SoundPool is private and static, so it is read from the class by reflection.
        ShadowSoundPool sounds = shadowOf((SoundPool) get(MedalMania2.class, "soundPool"));
        int[] raw = {R.raw.sound0, R.raw.sound1, R.raw.sound2, R.raw.sound3};
        for (int kind = 0; kind < 4; kind++) {
            // Each kind plays its own raw resource, in the order onCreate loaded them.
            MedalMania2.playSound(kind);
            assertTrue(sounds.wasResourcePlayed(raw[kind]));
        }
        sounds.clearPlayed();

        MedalMania2.soundOn = 0;
        MedalMania2.medals = 50;
        // With sound off, a payout still raises the count but does not play sound0.
        PayoutMedals.active[3][0] = 1;
        host.waitFor(() -> MedalMania2.medals > 50, 3000);
        assertFalse(sounds.wasResourcePlayed(R.raw.sound0));

        MedalMania2.soundOn = 1;
        // With sound back on, the next payout plays sound0.
        PayoutMedals.active[3][0] = 1;
        host.waitFor(() -> sounds.wasResourcePlayed(R.raw.sound0), 3000);
    }

    @Test
    public void stateSurvivesRestartAndEditedCountIsRejected() {
        host = new GameHost();
        MedalMania2.medals = 1234;
        MedalMania2.jackpotPool = 56;
        MedalMania2.prizeCount = 3;
        MedalMania2.soundOn = 0;
        MedalMania2.userId = "player";
        MedalMania2.password = "secret";
        // Stopping pauses the activity, which saves; the statics are then set to other values, so
        // the checks below can pass only if the state is reloaded.
        host.stop();
        MedalMania2.medals = 0;
        MedalMania2.jackpotPool = 0;
        MedalMania2.prizeCount = 0;
        MedalMania2.soundOn = 1;
        MedalMania2.userId = null;
        MedalMania2.password = null;

        host = new GameHost();
        assertEquals(1234, MedalMania2.medals);
        assertEquals(56, MedalMania2.jackpotPool);
        assertEquals(2, MedalMania2.prizeCount); // the new board takes one of the three
        assertEquals(0, MedalMania2.soundOn);
        assertEquals("player", MedalMania2.userId);
        assertEquals("secret", MedalMania2.password);
        host.stop();

        // The medal count is changed without its checksum, and on restart it comes back as 0.
        host.activity.getPreferences(Activity.MODE_PRIVATE).edit().putLong("medals", 999999).commit();
        host = new GameHost();
        assertEquals(0, MedalMania2.medals);
    }

    @Test
    public void medalAndJackpotStopAtTheirCaps() {
        host = new GameHost();
        MedalMania2.medals = MAX;
        MedalMania2.jackpotPool = MAX + 5;
        PayoutMedals.active[3][0] = 1;
        // With the count at MAX, an active payout slot leaves it at MAX, and the jackpot pool, set
        // 5 above MAX, is brought down to MAX.
        host.waitFor(() -> MedalMania2.jackpotPool == MAX && PayoutMedals.active[3][0] == 0, 3000);
        host.idle(300);
        assertEquals(MAX, MedalMania2.medals);
    }

    private AlertDialog backKey() {
        // Returns the exit dialog that the back key just opened.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        host = new GameHost();
        AlertDialog exit = backKey();
        // Cancel closes the dialog and leaves the game running, with no stop requested.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle(100);
        assertFalse(exit.isShowing());
        assertFalse(host.activity.isFinishing());
        assertFalse(MedalMania2.stopRequested);

        MedalMania2.medals = 77;
        // OK finishes the activity, raises stopRequested and has already saved the 77 medals to
        // preferences.
        backKey().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(100);
        assertTrue(host.activity.isFinishing());
        assertTrue(MedalMania2.stopRequested);
        assertEquals(77, host.activity.getPreferences(Activity.MODE_PRIVATE).getLong("medals", 0));
        host.stop();

        host = new GameHost();
        // The neutral button starts a VIEW intent on the link string and also finishes the
        // activity.
        backKey().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.idle(100);
        Intent link = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(MedalMania2.decodeString(new byte[] {}), link.getDataString());
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void longPressZoomButtonsPinchAndScroll() {
        host = new GameHost();
        host.start();
        // Holding for 700 ms while the main looper runs counts as a long press, which starts the
        // zoom button timer.
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        host.idle(700);
        host.touch(MotionEvent.ACTION_UP, 240, 400);
        assertTrue(viewInt("zoomButtonTimer") > 0);

        host.touch(MotionEvent.ACTION_DOWN, 280, 764); // the zoom-up button
        // The hold gives the game thread time to zoom in while the button is down.
        GameHost.sleep(600);
        host.touch(MotionEvent.ACTION_UP, 280, 764);
        assertTrue(viewFloat("zoomScale") > 1.0f);
        host.touch(MotionEvent.ACTION_DOWN, 200, 764); // the zoom-down button
        // The zoom-down button is held until the scale reaches 1.0, and a further 300 ms shows it
        // does not go below 1.0.
        host.waitFor(() -> viewFloat("zoomScale") == 1.0f, 3000);
        GameHost.sleep(300);
        host.touch(MotionEvent.ACTION_UP, 200, 764);
        assertEquals(1.0f, viewFloat("zoomScale"), 0.0f);

        // The fingers start 60 px apart and spread to 600, ten times farther, yet the scale stops
        // at 5.0.
        pinch(60, 600);
        assertEquals(5.0f, viewFloat("zoomScale"), 0.0f);

        host.idle(300);
        int pan = viewInt("panLimitX");
        // At scale 5, dragging 40 px left changes panLimitX by 40 times 5, that is by minus 200.
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        host.touch(MotionEvent.ACTION_MOVE, 200, 400);
        host.touch(MotionEvent.ACTION_UP, 200, 400);
        assertEquals(pan - 200, viewInt("panLimitX"));

        pinch(200, 100); // fingers halve their distance: half of the zoom at the pinch's start
        assertEquals(2.5f, viewFloat("zoomScale"), 0.0f);
    }

    /** Two fingers on a line, from one distance apart to another. */
    private void pinch(float from, float to) {
        // Pointer 0 goes down through a plain touch, pointer 1 joins with ACTION_POINTER_DOWN
        // carrying index 1 in its pointer index bits, and a move then sets the new distance.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = 400;
        }
        coords[0].x = 100;
        coords[1].x = 100 + from;
        host.touch(MotionEvent.ACTION_DOWN, 100, 400);
        host.view.dispatchTouchEvent(MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        coords[1].x = 100 + to;
        host.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
