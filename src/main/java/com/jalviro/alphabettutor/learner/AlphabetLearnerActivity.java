/*
 * Runs a full-screen drawing screen in learner mode. It loads a banner ad and reads the mode and
 * alphabet from the launching intent. It takes the current letter from the AlphabetManager
 * singleton and hands mode and letter to the LearnPaintView. A help dialog appears on start unless
 * a saved preference string reads exactly "checked", and every onResume writes the intent's
 * alphabet back into the manager before the view is set up again. Button taps reach onClick, which
 * dispatches on the view id, while the options menu and the ColorPickerDialog callback change the
 * paint color.
 */
package com.jalviro.alphabettutor.learner;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.common.LearnPaintView;
import com.jalviro.alphabettutor.helpers.AlphaBetSelectionDialog;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.ColorPickerDialog;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Implements OnColorChangedListener so a ColorPickerDialog built with this activity as listener
 * reports the picked color back through colorChanged.
 */
public class AlphabetLearnerActivity extends Activity
                              implements ColorPickerDialog.OnColorChangedListener {
    
    /**
     * Menu item ids run from Menu.FIRST to Menu.FIRST + 4, one apart, and are matched in
     * onOptionsItemSelected.
     */
    private static final int COLOR_MENU_ID = Menu.FIRST;
    private static final int REPLAY_MENU_ID = Menu.FIRST +1;
    private static final int CLEAR_MENU_ID = Menu.FIRST + 2;
    private static final int SAVE_MENU_ID = Menu.FIRST + 3;
    private static final int SAVE_CHAR_ID = Menu.FIRST + 4;

    private LearnPaintView mLearnPaintView;
    private Letter mCurrentLetter;
    private Dialog helpDialog;
    private Dialog charInfoDialog;
    /**
     * Read from the Constants.MODE intent extra, defaulting to LEARNER_MODE; it decides what the
     * paint view is set to in onResume and whether SAVE_CHAR_ID writes a JPEG.
     */
    private int currentMode;
    /**
     * Null when the intent carries no "alphabet" extra; it is still passed to the manager on every
     * resume.
     */
    private Alphabet mCurrentAlphabet;
    /**
     * Kept as a field so the OK button listener can read the tick when the help dialog closes.
     */
    private AppCompatCheckBox dontShowAgain;
    private AlphaBetSelectionDialog alphaBetSelectionDialog;
    /**
     * Looked up in onResume, which runs before any button tap, so toggleSecondMenuScroll finds it
     * set.
     */
    private HorizontalScrollView secondMenuScroll;
    private AlphabetManager mAlphabetManager;
    
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
        setContentView(R.layout.learner_activity);
        
        // Initializes the ads SDK with the app id from resources before the banner's first request
        // is built and loaded.
        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.ad_mob_id));

        AdView mAdView = (AdView) findViewById(R.id.ladView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mLearnPaintView = (LearnPaintView) findViewById(R.id.image);
        // View and shared manager are both put in learner mode here; onResume later sets the view
        // to currentMode, which differs if the intent asked for another mode.
        mLearnPaintView.setMode(Constants.LEARNER_MODE);
		AlphabetManager.getInstance().setMode(Constants.LEARNER_MODE);
        currentMode = getIntent().getIntExtra(Constants.MODE, Constants.LEARNER_MODE);
        mCurrentAlphabet = getIntent().getParcelableExtra("alphabet");
        // The current letter is read once here; onResume reuses this value instead of asking the
        // manager again.
        mCurrentLetter = AlphabetManager.getInstance().getCurrentLetter();
        
        showAssistDialog();
        // The adapter of this selection dialog backs the delete button in onClick.
        alphaBetSelectionDialog = new AlphaBetSelectionDialog(this, currentMode);
        alphaBetSelectionDialog.getCharsetSelectorDialog();
        
    }
    
    
    /**
     * Reads LEARNER_HELP_PROMPT from SLATE_PREFS with default "NOT checked", so on a first start
     * the help shows; after OK with the box ticked the stored "checked" keeps it hidden on later
     * starts.
     */
    private void showAssistDialog() {

        SharedPreferences settings = getSharedPreferences(Constants.SLATE_PREFS, 0);
        String skipMessage = settings.getString(Constants.LEARNER_HELP_PROMPT, "NOT checked");

        helpDialog = new Dialog(this);

        View view = LayoutInflater.from(this)
             .inflate(R.layout.learn_draw_screen_help, null);

        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(view);

        dontShowAgain = (AppCompatCheckBox) view.findViewById(R.id.tip_check_box);
        Button button1 = (Button)view.findViewById(R.id.dialog_ok_button);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either value is written, so the stored string matches the box at the moment OK
                // is pressed.
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";
                helpDialog.dismiss();
                SharedPreferences settings = getSharedPreferences(Constants.SLATE_PREFS, 0);
                // We need an Editor object to make preference changes.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(Constants.LEARNER_HELP_PROMPT, checkBoxResult);

                // Commit the edits!
                editor.commit();
            }
        });

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // If the user has pref set to not checked then show the dialog
        if (!skipMessage.equals("checked"))
        helpDialog.show();   
	}


	@Override
    protected void onResume() {
		super.onResume();
        // Each resume resets the manager's current alphabet to the one this screen was started
        // with, whatever was set there meanwhile.
        mAlphabetManager = AlphabetManager.getInstance();
        mAlphabetManager.setCurrentAlphabet(mCurrentAlphabet);
        secondMenuScroll = (HorizontalScrollView) this.findViewById(R.id.secondMenuScroll);
        mLearnPaintView.setMode(currentMode);
        // Mode and letter are applied on every resume, including the first one right after
        // onCreate.
        mLearnPaintView.setSelectedLetter(currentMode, mCurrentLetter);
    }
   
    /**
     * Returning true lets the menu be shown; this method adds no items itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
  
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so handled ids report the event as consumed; only the default branch asks
        // the superclass.
        boolean retValue = true;
        switch (item.getItemId()) {
       
            case COLOR_MENU_ID:
                // The picker opens on the paint's current color and returns the choice through
                // colorChanged.
                new ColorPickerDialog(this, this, mLearnPaintView.getPaint().getColor()).show();
                break;
            case REPLAY_MENU_ID:
                mLearnPaintView.replay();
                break;
            case CLEAR_MENU_ID:
                mLearnPaintView.clear();
                break;
            case SAVE_MENU_ID:
                mLearnPaintView.saveAsJpg();
                break;
            case SAVE_CHAR_ID:
            // In tutor mode this id writes no JPEG; any other mode saves the drawing as a JPEG.
            if (currentMode != Constants.TUTOR_MODE)
                mLearnPaintView.saveAsJpg();
            default:
                  retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
   
  
    @Override
    public void colorChanged(int color) {
        // Changes the color on the view's own Paint object rather than replacing it.
        mLearnPaintView.getPaint().setColor(color);
    }
  
    /**
     * Dispatches toolbar taps by view id; ids without a case are ignored.
     */
    public void onClick(View view) {
    	switch (view.getId()) {
   	
    	case R.id.delete:
   		 	// Deletes only the adapter's first entry, from both the manager and the list; an empty
   		 	// list leaves everything unchanged.
   		 	if (alphaBetSelectionDialog.getAdapter().getCount() > 0) {
   		 		Alphabet alphabet = (Alphabet)alphaBetSelectionDialog.getAdapter().getItem(0);
   		 		AlphabetManager.getInstance().deleteAlphabet(alphabet);
   		 		alphaBetSelectionDialog.getAdapter().remove(alphabet);
   		 	}
   	 
    	break;
    	case R.id.clear: 
    	{
    		mLearnPaintView.clear();
    		ImageButton c = (ImageButton)view;
    		// The rotate animation plays on the tapped button after the canvas is cleared, as
    		// visual feedback.
    		Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
    		c.startAnimation(animRotate);
        }
    	break;
    	case R.id.brushes: 
    		// Brushes and color both toggle the same second menu row.
    		toggleSecondMenuScroll();
    	break;
    	case R.id.replay:
    	{
	    		mLearnPaintView.replay();
	    		ImageButton r = (ImageButton)view;
	    		Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
	    		r.startAnimation(animRotate);
	    	}
    	break;
    	case R.id.color: 
    	{
    		toggleSecondMenuScroll();
    	}
    	break;
    	case R.id.info:
    		showCharInfoDialog();
    	break;
    	}
    }  	

    
    private void toggleSecondMenuScroll() {
		// Only GONE counts as hidden; a row that is VISIBLE or INVISIBLE is set to GONE.
		if (secondMenuScroll.getVisibility() == View.GONE) {
			secondMenuScroll.setVisibility(View.VISIBLE);
		} else {
			secondMenuScroll.setVisibility(View.GONE);
		}
	}
    
    private void showCharInfoDialog() {
        // A new dialog is built on each tap and replaces the field, so the OK listener dismisses
        // the one just shown.
        charInfoDialog = new Dialog(this);

        View view = LayoutInflater.from(this)
             .inflate(R.layout.char_info_screen, null);

        charInfoDialog.setContentView(view);

        EditText ed1 = (EditText)view.findViewById(R.id.char_info_edit_text);
        // Without focus or a key listener the field shows the letter's notes read-only; with no
        // notes the no_ifo hint is shown instead.
        ed1.setFocusable(false);
        ed1.setKeyListener(null);
        if (mCurrentLetter.getLetterInfo() != null)
        	ed1.setText(mCurrentLetter.getLetterInfo());
        else
        	ed1.setHint(getResources().getString(R.string.no_ifo));

        Button button1 = (Button)view.findViewById(R.id.info_ok_button);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                charInfoDialog.dismiss();
            }
        });

        	// Semi-transparent black background from the transparent_black color resource.
        	charInfoDialog.getWindow()
        	.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(),
        			R.color.transparent_black)));
        charInfoDialog.show();
        // Set after show() so the displayed window spans the screen width and wraps its content's
        // height.
        charInfoDialog.getWindow()
        .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
