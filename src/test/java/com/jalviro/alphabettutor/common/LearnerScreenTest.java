/*
 * Tests AlphabetLearnerActivity under Robolectric. Before each test a one-stroke letter with info
 * is stored in a new set and made current, and the screen is opened in mode 2 with that set as
 * extra. It borrows TutorScreenTest's helpers to open with frames paused, move the clock frame by
 * frame and send strokes, so the test decides when the replay advances.
 */
package com.jalviro.alphabettutor.common;

import static com.jalviro.alphabettutor.common.TutorScreenTest.idleFor;
import static com.jalviro.alphabettutor.common.TutorScreenTest.opened;
import static com.jalviro.alphabettutor.common.TutorScreenTest.stroke;
import static com.jalviro.alphabettutor.common.TutorScreenTest.touchIsTaken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.learner.AlphabetLearnerActivity;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.PathRecorder;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearnerScreenTest {

    private final AlphabetManager manager = AlphabetManager.getInstance();
    private Alphabet set;
    private AlphabetLearnerActivity activity;
    private LearnPaintView view;

    @Before
    public void chooseALetterWithInfo() {
        activity = open("alpha as in apple");
    }

    /** Stores a letter of one stroke in a new set, makes it the chosen one and opens the screen. */
    private AlphabetLearnerActivity open(String info) {
        // Each call stores another set, so a test that reopens ends with several; set always holds
        // the latest one.
        set = manager.createAlphabet("greek");
        manager.setCurrentLetter(storeOneStrokeLetter(set, info));
        AlphabetLearnerActivity learner = opened(() -> Robolectric.buildActivity(AlphabetLearnerActivity.class,
                new Intent().putExtra("mode", 2).putExtra("alphabet", set)).setup().get());
        view = learner.findViewById(android.support.design.R.id.image);
        return learner;
    }

    /** A letter of one stroke: start, move, up. */
    static Letter storeOneStrokeLetter(Alphabet set, String info) {
        PathRecorder recording = new PathRecorder();
        // Start, move and up make three recorded entries, which is why a finished replay leaves
        // counter at 3.
        recording.addData(10, 10, PathRecorder.TOUCH_START, Color.WHITE);
        recording.addData(60, 60, PathRecorder.TOUCH_MOVE, Color.WHITE);
        recording.addData(61, 60, PathRecorder.TOUCH_UP, Color.WHITE);
        // createLetter takes the set id as an int, hence the cast.
        return AlphabetManager.getInstance().createLetter(JsonHelper.convertToJson(recording),
                (int) set.getId(), new byte[] {1}, "320x470", info);
    }

    /** The test's window has no surface, so the screen's next frame is drawn here. */
    private void frame() {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void theLetterIsReplayedThenTracedClearedAndReplayedAgain() {
        // Frames stay paused after opening, so the first frame is drawn by hand before the clock
        // is moved.
        frame();
        idleFor(30);
        assertTrue(view.isReplaying());
        // While replaying, the view does not take a touch down, so the learner cannot trace over
        // it.
        assertFalse(touchIsTaken(view));
        idleFor(1000);
        assertFalse(view.isReplaying());
        // One count per recorded entry: the three of the stored stroke.
        assertEquals(3, view.counter);
        // Once the screen is open, the set passed as extra is the manager's current set.
        assertEquals(set.getId(), manager.getCurrentAlphabet().getId());

        // The traced stroke lands in the foreground recorder as start, move and up, while
        // mPathRecorder stays empty.
        stroke(view, 10, 10, 60, 60);
        assertEquals(Arrays.asList(PathRecorder.TOUCH_START, PathRecorder.TOUCH_MOVE, PathRecorder.TOUCH_UP),
                view.mForegroundPathRecorder.getTypeList());
        assertEquals(0, view.mPathRecorder.getTypeList().size());

        click(R.id.clear);
        assertEquals(0, view.mForegroundPathRecorder.getTypeList().size());
        // counter is reset so the next frame can be checked alone: it draws all three entries at
        // once, with no replay started.
        view.counter = 0;
        frame();
        assertEquals(3, view.counter);
        assertFalse(view.isReplaying());

        click(R.id.replay);
        idleFor(30);
        assertTrue(view.isReplaying());
    }

    @Test
    public void brushesAndColorToggleTheStrip() {
        View strip = activity.findViewById(R.id.secondMenuScroll);
        click(R.id.brushes);
        assertEquals(View.VISIBLE, strip.getVisibility());
        click(R.id.color);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void infoShowsTheLettersInfoOrTheHintWhenItHasNone() {
        click(android.support.design.R.id.info);
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.char_info_edit_text);
        assertEquals("alpha as in apple", text.getText().toString());

        // open replaces activity, so the info click below goes to the new screen, whose letter has
        // no info.
        activity = open(null);
        click(android.support.design.R.id.info);
        text = ShadowDialog.getLatestDialog().findViewById(R.id.char_info_edit_text);
        assertEquals("", text.getText().toString());
        assertEquals(activity.getString(R.string.no_ifo), text.getHint().toString());
    }

    @Test
    public void helpShowsUntilItsBoxIsTicked() {
        // The help dialog comes up on its own as the screen opens, so it is already the latest
        // dialog.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.dialog_ok_button).performClick();
        assertFalse(help.isShowing());

        open(null);
        Dialog again = ShadowDialog.getLatestDialog();
        // Closed without ticking the box, help is shown again by the next screen.
        assertNotSame(help, again);
        ((CheckBox) again.findViewById(R.id.tip_check_box)).setChecked(true);
        again.findViewById(R.id.dialog_ok_button).performClick();

        open(null);
        // With the box ticked, the third screen shows no new dialog, so the latest is still the
        // one closed above.
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
