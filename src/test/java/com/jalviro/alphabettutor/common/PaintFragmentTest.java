/*
 * Hosts a PaintFragment inside a plain Activity, passing mode 1, a character number and a stored
 * one-stroke letter as arguments. It presses the fragment's buttons by calling fragment.onClick
 * with an id instead of clicking views. The single test covers the title, the brush strip, replay,
 * saving the drawing over the given letter, and the toast for an empty save.
 */
package com.jalviro.alphabettutor.common;

import static com.jalviro.alphabettutor.common.LearnerScreenTest.storeOneStrokeLetter;
import static com.jalviro.alphabettutor.common.TutorScreenTest.idleFor;
import static com.jalviro.alphabettutor.common.TutorScreenTest.opened;
import static com.jalviro.alphabettutor.common.TutorScreenTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalviro.alphabettutor.fragments.PaintFragment;
import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintFragmentTest {

    @Test
    public void itsButtonsActOnItsPaintViewAndTheGivenLetter() {
        AlphabetManager manager = AlphabetManager.getInstance();
        Alphabet set = manager.createAlphabet("greek");
        manager.setCurrentAlphabet(set);
        Letter letter = storeOneStrokeLetter(set, null);

        Bundle arguments = new Bundle();
        arguments.putInt("mode", 1);
        // Character number 3 is what turns up as the host title "Character3".
        arguments.putInt(PaintFragment.ARG_CHARACTER_NUMBER, 3);
        arguments.putParcelable(PaintFragment.LETTER, letter);
        PaintFragment fragment = new PaintFragment();
        fragment.setArguments(arguments);
        Activity host = opened(() -> {
            Activity plain = Robolectric.setupActivity(Activity.class);
            // commitNow attaches the fragment at once, so its view exists when opened returns.
            plain.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            return plain;
        });
        assertEquals("Character3", host.getTitle().toString());
        TeachPaintView view = fragment.getView().findViewById(R.id.image);
        View strip = fragment.getView().findViewById(R.id.secondMenuScroll);

        fragment.onClick(R.id.brushes);
        assertEquals(View.VISIBLE, strip.getVisibility());
        fragment.onClick(R.id.color);
        assertEquals(View.GONE, strip.getVisibility());

        fragment.onClick(R.id.replay);
        idleFor(30);
        assertTrue(view.isReplaying());
        idleFor(1000);
        assertFalse(view.isReplaying());

        // The stroke is added to the replayed letter's three entries, so the saved data holds 3 +
        // 3 = 6.
        stroke(view, 60, 10, 10, 60);
        fragment.onClick(R.id.saveChar);
        // The set still holds one letter: saving wrote over the given letter instead of adding
        // another.
        assertEquals(1, manager.getAllLetters(set.getId()).size());
        String saved = manager.getAllLetters(set.getId()).get(0).getCharData();
        assertEquals(6, JsonHelper.convertFromJson(saved).getTypeList().size());

        fragment.onClick(R.id.clear);
        // Clear leaves no strokes, so the save only shows the nothing-to-save toast.
        fragment.onClick(R.id.saveChar);
        assertEquals(host.getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast());
    }
}
