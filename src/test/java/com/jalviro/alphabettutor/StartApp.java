/*
 * Runs the start path in one test: AsyncTasks are made to run inline, the home screen is created
 * and resumed, and the main looper is drained before anything is read. It asserts nothing. It only
 * prints the visible texts found by walking the view tree and, for each stored set, its letter
 * count.
 */
package com.jalviro.alphabettutor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.home.HomeScreenActivity;
import com.jalviro.alphabettutor.vo.Alphabet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start: launches the home screen as the launcher would, with Robolectric as the
 * phone, and prints what it shows and the sets that the first-run import stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Running each AsyncTask body on the calling thread lets the first-run work finish within
        // setupActivity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        // Draining runs what the tasks posted back to the main thread, so the screen shows their
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Home screen shows:");
        print(home.getWindow().getDecorView());
        System.out.println("Sets in the database:");
        for (Alphabet alphabet : AlphabetManager.getInstance().getAllAlphabet()) {
            System.out.println("  " + alphabet + ": "
                    + AlphabetManager.getInstance().getAllLetters(alphabet.getId()).size() + " letters");
        }
    }

    private void print(View view) {
        // isShown is false when the view or any parent is hidden, so texts in hidden parts are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
