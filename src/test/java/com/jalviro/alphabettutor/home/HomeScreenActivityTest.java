/*
 * Robolectric tests that drive the home screen through its buttons and check the stored character
 * sets, the exported file and the activities and dialog it opens. Each test first swaps the
 * AsyncTask executor for an inline one. It then starts the activity through start(), which idles
 * the main looper so any import begun on launch has finished. Assertions read sets and letters
 * through the AlphabetManager instance held by the test. Counts are checked against the expected
 * bundled content: two sets and five letters after one import.
 */
package com.jalviro.alphabettutor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Base64;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.vo.Alphabet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    /**
     * Assertions read sets and letters through this instance, so they see what the activity stored
     * only if getInstance returns the store the activity uses.
     */
    private final AlphabetManager manager = AlphabetManager.getInstance();

    @Before
    public void runImportsInline() {
        // Runs every paused AsyncTask on the calling thread, so work the activity starts in the
        // background completes before the click or setup call returns; otherwise assertions could
        // run before imports finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private HomeScreenActivity start() {
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        // Idling runs main-looper work that is still queued, such as task completion callbacks,
        // before the activity is handed to the test.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Sums letter counts over every set; with the two bundled sets this adds both lists to give 5.
     */
    private int letterCount() {
        int count = 0;
        for (Alphabet alphabet : manager.getAllAlphabet()) {
            count += manager.getAllLetters(alphabet.getId()).size();
        }
        return count;
    }

    @Test
    public void firstStartImportsTheBundledSetsOnce() {
        HomeScreenActivity home = start();
        for (int id : new int[] {R.id.create, R.id.practise, R.id.help, R.id.export, R.id.import_data}) {
            assertTrue(home.findViewById(id).isShown());
        }
        List<Alphabet> sets = manager.getAllAlphabet();
        assertEquals(2, sets.size());
        assertEquals("latin capitals", sets.get(0).getCharSetName());
        assertEquals("line drawings", sets.get(1).getCharSetName());
        assertEquals(5, letterCount());
        assertEquals("L as in lion", manager.getAllLetters(sets.get(0).getId()).get(0).getLetterInfo());
        assertEquals("", manager.getAllLetters(sets.get(0).getId()).get(2).getLetterInfo());

        // A second launch must not import again, so the set count stays at 2.
        start();
        assertEquals(2, manager.getAllAlphabet().size());
    }

    @Test
    public void importButtonAddsTheBundledSetsAgain() {
        // An explicit import appends the bundled sets without deduplicating, doubling sets from 2
        // to 4 and letters from 5 to 10.
        start().findViewById(R.id.import_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, manager.getAllAlphabet().size());
        assertEquals(10, letterCount());
    }

    @Test
    public void exportWritesEverySetInTheImportFormat() throws Exception {
        start().findViewById(R.id.export).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "sample_characters.json");
        JSONArray sets = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"))
                .getJSONArray("characterSets");
        assertEquals(2, sets.length());
        assertEquals("line drawings", sets.getJSONObject(1).getString("name"));
        JSONObject letter = sets.getJSONObject(0).getJSONArray("characters").getJSONObject(0);
        // The data field is itself a JSON string that JsonHelper parses back into point lists; the
        // first letter must round-trip 14 x values.
        assertEquals(14, JsonHelper.convertFromJson(letter.getString("data")).getXList().size());
        assertTrue(Base64.decode(letter.getString("imageData"), Base64.DEFAULT).length > 0);
        assertEquals("320x470", letter.getString("resolution"));
        assertEquals("L as in lion", letter.getString("letterInfo"));
    }

    @Test
    public void createAndPractiseOpenTheSelectionInTheirMode() {
        HomeScreenActivity home = start();
        home.findViewById(R.id.create).performClick();
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(AlphabetSelectionActivity.class.getName(), create.getComponent().getClassName());
        // A default of 0 means a missing mode extra fails both checks instead of matching.
        assertEquals(1, create.getIntExtra("mode", 0));
        home.findViewById(R.id.practise).performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("mode", 0));
    }

    @Test
    public void helpShowsItsDialog() {
        HomeScreenActivity home = start();
        home.findViewById(R.id.help).performClick();
        // Forces the dialog's pending show transaction to commit so the fragment appears in
        // getFragments.
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment help = (DialogFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(help instanceof HelpDialogFragment);
        assertTrue(help.getDialog().isShowing());
    }
}
