/*
 * Tests AlphabetSelectionActivity with one stored set, greek, holding two letters whose pictures
 * are the single bytes 1 and 2, so the letter a tap made current can be told by its first picture
 * byte. A RecyclerView binds rows only during layout, so after each tap the list is measured and
 * laid out by hand before its children are read. The tests cover adding sets, opening letters in
 * both modes, and deleting a letter and a set through their prompts.
 */
package com.jalviro.alphabettutor.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.learner.AlphabetLearnerActivity;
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

@RunWith(RobolectricTestRunner.class)
public class AlphabetSelectionActivityTest {

    private final AlphabetManager manager = AlphabetManager.getInstance();
    private Alphabet set;

    @Before
    public void storeOneSetWithTwoLetters() {
        set = manager.createAlphabet("greek");
        manager.createLetter("{}", (int) set.getId(), new byte[] {1}, "320x470", "alpha");
        manager.createLetter("{}", (int) set.getId(), new byte[] {2}, "320x470", null);
    }

    private AlphabetSelectionActivity open(int mode) {
        AlphabetSelectionActivity activity = Robolectric.buildActivity(AlphabetSelectionActivity.class,
                new Intent().putExtra("mode", mode)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView tapRow(AlphabetSelectionActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.list);
        // performClick reaches the listener the activity sets on every attached row.
        list.getChildAt(row).performClick();
        return relayout(list);
    }

    private RecyclerView relayout(RecyclerView list) {
        // After an adapter swap the old children stay until the next layout; laying out at 320 by
        // 470 binds the new rows for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list;
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsANamedSetAndRefusesAnEmptyName() {
        AlphabetSelectionActivity activity = open(1);
        activity.findViewById(R.id.add).performClick();
        // The first add is confirmed with an empty name and stores nothing, so only cyrillic is
        // added.
        confirm();
        activity.findViewById(R.id.add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("cyrillic");
        confirm();
        assertEquals(2, manager.getAllAlphabet().size());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void tappingASetListsItsLettersAndALetterOpensItsDrawScreen() {
        AlphabetSelectionActivity tutor = open(1);
        RecyclerView list = tapRow(tutor, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second letter, whose picture byte is 2.
        tapRow(tutor, 1);
        Intent started = shadowOf(tutor).getNextStartedActivity();
        assertEquals(AlphabetTutorActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the set chosen by the first tap.
        assertEquals("greek", ((Alphabet) started.getParcelableExtra("alphabet")).getCharSetName());
        Letter letter = manager.getCurrentLetter();
        assertEquals(2, letter.getImageData()[0]);

        // A second screen in mode 2: row 0 picks greek, then row 0 of its letters picks the one
        // with info "alpha".
        AlphabetSelectionActivity learner = open(2);
        tapRow(learner, 0);
        tapRow(learner, 0);
        assertEquals(AlphabetLearnerActivity.class.getName(),
                shadowOf(learner).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alpha", manager.getCurrentLetter().getLetterInfo());
    }

    @Test
    public void deletesALetterAndASetThroughTheirPrompts() {
        AlphabetSelectionActivity activity = open(1);
        tapRow(activity, 0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // After the list's delete button, the first row's own delete control and its prompt remove
        // one letter.
        activity.findViewById(R.id.delete).performClick();
        relayout(list).getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(1, manager.getAllLetters(set.getId()).size());

        // Back returns to the sets; deleting greek the same way leaves no sets, and its letters
        // are gone as well.
        activity.onBackPressed();
        activity.findViewById(R.id.delete).performClick();
        relayout(list).getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(0, manager.getAllAlphabet().size());
        assertEquals(0, manager.getAllLetters(set.getId()).size());
    }
}
