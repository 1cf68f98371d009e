/*
 * Drives the game's menu under Robolectric through a GameHost and checks what each entry does: the
 * help dialog, opening a page, the sound setting, sending a score, and a jackpot win. Every test
 * gets a fresh GameHost, and the static state in MedalMania2 carries over between tests unless a
 * test sets it. Dialogs are found through Robolectric's latest alert dialog. Button presses are
 * followed by idling the host so that the game's handlers run before the asserts.
 */
package com.rensario.android.medalmania2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private GameHost host;

    /** Dice that throw 77777 of 0..99999, the jackpot, and their lowest value elsewhere. */
    static class JackpotRandom extends Random {
        @Override
        public int nextInt(int bound) {
            return bound == 100000 ? 77777 : 0;
        }
    }

    @Before
    public void setUp() {
        // dialogShowing is static, so a true value left by an earlier test would carry into this
        // one.
        MedalMania2.dialogShowing = false;
        host = new GameHost();
    }

    @After
    public void tearDown() {
        host.stop();
        // Puts back an ordinary generator so that a rigged one such as JackpotRandom can't leak
        // into later tests.
        GameRandom.random = new Random();
    }

    private AlertDialog latestDialog() {
        // Waits up to 3000 ms, since the dialog appears only once the host has handled the tap.
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(DialogInterface dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // The 100 ms idle lets the button's effects run before the caller checks them.
        host.idle(100);
    }

    @Test
    public void helpShowsHowToPlay() {
        host.menu(190);
        ShadowAlertDialog help = shadowOf(latestDialog());
        assertEquals(host.activity.getString(R.string.menu_item2), help.getTitle().toString());
        assertEquals(host.activity.getString(R.string.mess), help.getMessage().toString());
    }

    @Test
    public void rankingWebOpensThePage() {
        host.menu(90);
        host.waitFor(() -> shadowOf(host.activity).peekNextStartedActivity() != null, 3000);
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(MedalMania2.decodeString(new byte[] {}), page.getDataString());
    }

    @Test
    public void settingSwitchesSoundAndOpensOnce() {
        MedalMania2.soundOn = 1;
        host.menu(140);
        AlertDialog setting = latestDialog();
        assertTrue(MedalMania2.dialogShowing);
        assertEquals(host.activity.getString(R.string.setting), shadowOf(setting).getTitle().toString());
        // The first item toggles sound, here from 1 to 0. The item at 135 turns it back from 0 to
        // 1.
        shadowOf(setting).clickOnItem(0);
        assertEquals(0, MedalMania2.soundOn);

        // A second tap on the setting entry while its dialog is open must not show another dialog.
        host.tapBoard(125, 140);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(setting, DialogInterface.BUTTON_POSITIVE);
        assertFalse(setting.isShowing());
        assertFalse(MedalMania2.dialogShowing);

        host.tapBoard(125, 140);
        AlertDialog again = latestDialog();
        assertTrue(again != setting);
        shadowOf(again).clickOnItem(0);
        assertEquals(1, MedalMania2.soundOn);
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
        assertFalse(MedalMania2.dialogShowing);
    }

    @Test
    public void sendScoreRoundTripShowsReply() {
        MedalMania2.medals = 321;
        MedalMania2.userId = "player";
        host.menu(240);
        AlertDialog send = latestDialog();
        ViewGroup fields = (ViewGroup) shadowOf(send).getView();
        EditText count = (EditText) fields.getChildAt(0);
        EditText userId = (EditText) fields.getChildAt(1);
        assertEquals("321", count.getText().toString());
        assertEquals("player", userId.getText().toString());
        // The field refuses the extra digit and stays "321", yet a deletion goes through:
        // delete(2, 3) removes the "1" and leaves "32".
        count.getText().append("9");
        assertEquals("321", count.getText().toString());
        count.getText().delete(2, 3);
        assertEquals("32", count.getText().toString());
        userId.setText("someone");
        ((EditText) fields.getChildAt(2)).setText("secret");

        click(send, DialogInterface.BUTTON_POSITIVE);
        // Sending stores mode 1 and the typed user id and password in the statics, then shows a
        // progress dialog.
        assertEquals(1, MedalMania2.requestMode);
        assertEquals("someone", MedalMania2.userId);
        assertEquals("secret", MedalMania2.password);
        assertTrue(MedalMania2.dialog instanceof ProgressDialog);
        // Waits up to 10 s for the reply. By then the progress dialog has been shown and closed
        // again.
        host.waitFor(() -> MedalMania2.dialogShowing, 10000);
        assertTrue(ShadowDialog.getShownDialogs().contains(MedalMania2.dialog));
        assertFalse(MedalMania2.dialog.isShowing());

        AlertDialog reply = latestDialog();
        // With nothing counted, the reply ends with the counts string formatted with four zeros.
        assertTrue(shadowOf(reply).getMessage().toString().endsWith(
                host.activity.getString(R.string.counts, 0, 0, 0, 0)));
        click(reply, DialogInterface.BUTTON_POSITIVE);
        assertFalse(reply.isShowing());
        assertFalse(MedalMania2.dialogShowing);
    }

    @Test
    public void jackpotShowsWinAndEmptiesPool() {
        // Rebuilds the host so that the game runs with JackpotRandom from the start. This host
        // also needs an explicit start().
        host.stop();
        GameRandom.random = new JackpotRandom();
        host = new GameHost();
        host.start();
        MedalMania2.jackpotPool = 1234;
        PayoutMedals.special[3][0] = 1;
        PayoutMedals.active[3][0] = 1;
        // The pool dropping below the 1234 set above marks the payout; the wait allows up to 40 s.
        host.waitFor(() -> MedalMania2.jackpotPool < 1234, 40000);

        ShadowAlertDialog win = shadowOf(latestDialog());
        assertEquals(host.activity.getString(R.string.jackpot), win.getTitle().toString());
        // The win message is a bare number of at least 1234, and at least that many medals were
        // credited.
        assertTrue(Long.parseLong(win.getMessage().toString()) >= 1234);
        assertTrue(MedalMania2.medals >= 1234);
    }
}
