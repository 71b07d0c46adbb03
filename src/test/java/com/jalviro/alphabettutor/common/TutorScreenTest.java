/*
 * Tests AlphabetTutorActivity and holds the static helpers opened, stroke, idleFor and
 * touchIsTaken that the learner and fragment tests import. Before each test a new set is stored,
 * the current letter is cleared and the screen is opened in mode 1 for a new letter of that set.
 * The tests cover recording and undo, a running replay locking out the other buttons, saving and
 * updating a letter with its info, the prompt on Back, and the set picker shown when no set is
 * passed.
 */
package com.jalviro.alphabettutor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.tutor.AlphabetTutorActivity;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class TutorScreenTest {

    private final AlphabetManager manager = AlphabetManager.getInstance();
    private Alphabet set;
    private AlphabetTutorActivity activity;
    private TeachPaintView view;

    @Before
    public void openANewLetterOfOneSet() {
        set = manager.createAlphabet("greek");
        // Clearing it opens the screen on a new letter, as the tests below expect.
        manager.setCurrentLetter(null);
        activity = open(new Intent().putExtra("mode", 1).putExtra("alphabet", set));
    }

    private AlphabetTutorActivity open(Intent intent) {
        AlphabetTutorActivity tutor = opened(() -> Robolectric.buildActivity(AlphabetTutorActivity.class, intent).setup().get());
        view = tutor.findViewById(R.id.image);
        return tutor;
    }

    /** Opens with frames running; from then on they run only as the test moves the clock, so a button's spin leaves replays be. */
    static <T> T opened(Supplier<T> opening) {
        // Frames run during opening so the paint view gets laid out; the first test checks that it
        // has a width.
        ShadowChoreographer.setPaused(false);
        T opened = opening.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(true);
        return opened;
    }

    static void stroke(View target, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // All three events share one timestamp; the down, a single move to the end point and the
        // up become the three recorded entries of a stroke.
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Moves the clock a frame at a time, as each replayed point waits for the frame it invalidated. */
    static void idleFor(long millis) {
        // 10 ms per step: idleFor(30) is three steps and idleFor(1000) a hundred.
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int recorded() {
        // Each stroke adds three entries to this count.
        return view.mPathRecorder.getTypeList().size();
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void strokesAreRecordedUndoneClearedAndReplayedWithButtonsIgnoredMeanwhile() {
        assertTrue(view.getWidth() > 0);
        stroke(view, 10, 10, 60, 60);
        stroke(view, 60, 10, 10, 60);
        // Two strokes make 6 entries, and undo drops the last stroke's three.
        assertEquals(6, recorded());
        click(R.id.undo);
        assertEquals(3, recorded());

        click(R.id.replay);
        idleFor(30);
        assertTrue(view.isReplaying());
        // During the replay, clear, undo and save are all ignored: the count stays 3 and no letter
        // is stored.
        click(R.id.clear);
        click(R.id.undo);
        click(R.id.saveChar);
        assertFalse(touchIsTaken(view));
        assertEquals(3, recorded());
        assertEquals(0, manager.getAllLetters(set.getId()).size());
        idleFor(1000);
        assertFalse(view.isReplaying());
        // counter ends at the three entries of the remaining stroke.
        assertEquals(3, view.counter);

        click(R.id.clear);
        assertEquals(0, recorded());
    }

    static boolean touchIsTaken(View target) {
        long time = SystemClock.uptimeMillis();
        // onTouchEvent is called directly, and its result tells whether the view would take a
        // stroke starting at (5, 5).
        return target.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void saveStoresANewLetterWithItsInfoAndThenUpdatesIt() {
        // With no strokes, save only shows a toast and stores nothing.
        click(R.id.saveChar);
        assertEquals(activity.getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast());
        assertEquals(0, manager.getAllLetters(set.getId()).size());

        stroke(view, 10, 10, 60, 60);
        click(R.id.add_info);
        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.char_info_edit_text)).setText("gamma as in goat");
        info.findViewById(R.id.info_ok_button).performClick();
        assertFalse(info.isShowing());
        click(R.id.saveChar);
        List<Letter> letters = manager.getAllLetters(set.getId());
        assertEquals(1, letters.size());
        assertEquals("gamma as in goat", letters.get(0).getLetterInfo());
        // After the save the view reports nothing left to save.
        assertFalse(view.shouldBeSaved());

        stroke(view, 60, 10, 10, 60);
        // The second save updates the stored letter: still one row, now holding both strokes' 6
        // entries.
        click(R.id.saveChar);
        letters = manager.getAllLetters(set.getId());
        assertEquals(1, letters.size());
        assertEquals(6, JsonHelper.convertFromJson(letters.get(0).getCharData()).getTypeList().size());
    }

    @Test
    public void backAsksToSaveOnlyWhileStrokesAreUnsaved() {
        stroke(view, 10, 10, 60, 60);
        // Unsaved strokes make Back open a prompt instead of finishing; confirming it finishes
        // without storing the letter.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        confirm();
        assertTrue(activity.isFinishing());
        assertEquals(0, manager.getAllLetters(set.getId()).size());

        // Opened with no mode extra and no strokes, Back finishes at once.
        AlphabetTutorActivity fresh = open(new Intent().putExtra("alphabet", set));
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void withoutASetTheCharsetDialogAddsDeletesAndPicksSets() {
        manager.createAlphabet("latin");
        // With greek from the set-up plus latin, and no set extra, the screen opens the charset
        // dialog listing both.
        activity = open(new Intent().putExtra("mode", 1));
        AlertDialog charset = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(charset.isShowing());
        ListView list = charset.findViewById(R.id.alphabet_list);
        assertEquals(2, list.getAdapter().getCount());

        charset.findViewById(R.id.add).performClick();
        // Confirming with an empty name adds no set.
        confirm();
        assertEquals(2, manager.getAllAlphabet().size());
        charset.findViewById(R.id.add).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("cyrillic");
        confirm();
        assertEquals(3, manager.getAllAlphabet().size());
        assertEquals(3, list.getAdapter().getCount());

        // One delete press leaves two sets, with latin now first.
        charset.findViewById(R.id.delete).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("latin", manager.getAllAlphabet().get(0).getCharSetName());

        // Position 1 of latin and cyrillic picks cyrillic, which becomes current and closes the
        // dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("cyrillic", manager.getCurrentAlphabet().getCharSetName());
        assertFalse(charset.isShowing());
        stroke(view, 10, 10, 60, 60);
        click(R.id.saveChar);
        assertEquals(1, manager.getAllLetters(manager.getCurrentAlphabet().getId()).size());
    }
}
