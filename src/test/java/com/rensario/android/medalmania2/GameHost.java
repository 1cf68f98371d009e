package com.rensario.android.medalmania2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric lacks for a SurfaceView: a holder whose canvas is a phone-sized
 * Bitmap, the surface callbacks, and real time passing while the main looper runs.
 */
final class GameHost {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    final ActivityController<MedalMania2> controller;
    final MedalMania2 activity;
    final MedalGameView view;
    final BitmapHolder holder = new BitmapHolder();

    /** A holder that draws the game on a Bitmap. */
    static final class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen);
        }
    }

    GameHost() {
        controller = Robolectric.buildActivity(MedalMania2.class).setup();
        activity = controller.get();
        view = (MedalGameView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        set(view, "surfaceHolder", holder);
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, 0, WIDTH, HEIGHT);
        waitFor(() -> get(view, "startupState").equals(1), 5000);
    }

    View splash() {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1);
    }

    /** Real time passes for the game thread while the main looper runs. */
    void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(20);
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A tap at a point of the 250x280 board, held long enough for a frame to see it; the main
     * looper waits meanwhile, so that no long press is seen.
     */
    void tapBoard(int boardX, int boardY) {
        float x = 2 + boardX * 1.9f;
        float y = 134 + boardY * 1.9f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        sleep(450);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(300);
    }

    /** From the title: a tap brings the menu, then a tap on the label at that height. */
    void menu(int labelY) {
        tapBoard(125, 260);
        idle(500);
        tapBoard(125, labelY);
    }

    /** Opens the menu and presses START. */
    void start() {
        menu(40);
        waitFor(() -> get(view, "menuActive").equals(1), 3000);
    }

    void stop() {
        view.surfaceDestroyed(holder);
        controller.pause().stop().destroy();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the target, or a static field where the target is a class. */
    static Object get(Object target, String name) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
