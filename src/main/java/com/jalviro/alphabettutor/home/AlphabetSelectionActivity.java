/*
 * One RecyclerView is reused for both lists. The set adapter is built once and kept, while a new
 * letter adapter is built each time a set's letters are read. Whether letterAdapter is null
 * decides what a row tap, the add and delete buttons and Back act on. The mode, the chosen set and
 * the chosen letter are all stored on the AlphabetManager singleton, and the mode and the set are
 * also passed to the draw screen as intent extras.
 */
package com.jalviro.alphabettutor.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalviro.alphabettutor.common.AlphabetListAdapter;
import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.common.LetterListAdapter;
import com.jalviro.alphabettutor.learner.AlphabetLearnerActivity;
import com.jalviro.alphabettutor.tutor.AlphabetTutorActivity;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;

import java.util.List;

/**
 * Lists the sets, then the letters of the tapped set. A tapped letter opens the tutor screen in
 * mode 1 and the learner screen in mode 2. Only mode 1 offers the add and delete controls.
 */
public class AlphabetSelectionActivity extends AppCompatActivity {

    private int mode;
    private RecyclerView list;
    private AlphabetListAdapter alphabetAdapter;
    // Set while a set's letters are listed, null while the sets are.
    private LetterListAdapter letterAdapter;
    private List<Letter> letters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alphabet_selection);
        // An intent without a mode extra opens the screen in TUTOR_MODE.
        mode = getIntent().getIntExtra(Constants.MODE, Constants.TUTOR_MODE);
        AlphabetManager.getInstance().setMode(mode);
        if (mode != Constants.TUTOR_MODE) {
            findViewById(R.id.tutor_controls).setVisibility(View.GONE);
        }

        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapters' rows have no click listener of their own, so each row gets one here.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition maps the tapped row back to its index in
                        // whichever adapter is attached, so one listener serves both lists;
                        // because it is set on each attach, rows bound after an adapter swap get
                        // it too.
                        onItemClick(list.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Kept in a field so Back can reattach it without reading the sets again.
        alphabetAdapter = new AlphabetListAdapter(this);
        list.setAdapter(alphabetAdapter);
    }

    /**
     * A letter saved on the tutor screen shows up once the letters are read again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (letterAdapter != null) {
            showLetters(AlphabetManager.getInstance().getCurrentAlphabet());
        }
    }

    /**
     * position indexes alphabetAdapter while sets are shown, and the letters list behind
     * letterAdapter while letters are; with two letters stored, tapping the second row opens
     * letters.get(1).
     */
    private void onItemClick(int position) {
        if (letterAdapter == null) {
            Alphabet alphabet = alphabetAdapter.getItem(position);
            // The set is made current first because onResume and openDrawScreen later read it back
            // from the manager.
            AlphabetManager.getInstance().setCurrentAlphabet(alphabet);
            showLetters(alphabet);
        } else {
            openDrawScreen(letters.get(position));
        }
    }

    private void showLetters(Alphabet alphabet) {
        // Letters are read afresh, and the list and its adapter are replaced together, so a
        // position from the adapter always indexes the same list.
        letters = AlphabetManager.getInstance().getAllLetters(alphabet.getId());
        letterAdapter = new LetterListAdapter(this, letters);
        list.setAdapter(letterAdapter);
    }

    /**
     * A null letter opens the tutor screen for a new letter.
     */
    private void openDrawScreen(Letter letter) {
        // A null letter is stored as current as well, so no letter chosen earlier carries over to
        // a new one.
        AlphabetManager.getInstance().setCurrentLetter(letter);
        Intent i = new Intent(this, mode == Constants.TUTOR_MODE
                ? AlphabetTutorActivity.class : AlphabetLearnerActivity.class);
        i.putExtra(Constants.MODE, mode);
        i.putExtra("alphabet", AlphabetManager.getInstance().getCurrentAlphabet());
        startActivity(i);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Add asks for a set name while sets are shown, and opens the tutor screen with no
                // letter while a set's letters are.
                if (letterAdapter == null) {
                    getAlphabetNameFromInput();
                } else {
                    openDrawScreen(null);
                }
                break;
            case R.id.delete:
                if (letterAdapter == null) {
                    // Delete only toggles the shown adapter's delete state; the removal itself
                    // goes through a row's own delete control and its prompt.
                    alphabetAdapter.toggleDelete();
                } else {
                    letterAdapter.toggleDelete();
                }
                break;
        }
    }

    /**
     * As on the tutor screen, an empty name is refused.
     */
    private void getAlphabetNameFromInput() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("Give a name for the set")
                .setView(input)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = String.valueOf(input.getText());
                        if (value.length() > 0) {
                            // The set is created through the manager first and then appended to
                            // the adapter, so the list shows it without a reload.
                            alphabetAdapter.add(AlphabetManager.getInstance().createAlphabet(value));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Clearing letterAdapter switches every handler back to the set list, and the kept set
        // adapter is reattached as it was.
        if (letterAdapter != null) {
            letterAdapter = null;
            list.setAdapter(alphabetAdapter);
        } else {
            super.onBackPressed();
        }
    }
}
