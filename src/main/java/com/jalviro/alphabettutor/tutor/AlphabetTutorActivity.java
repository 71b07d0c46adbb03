/*
 * Runs the screen where a letter is drawn on a TeachPaintView and saved into an alphabet set.
 * onCreate loads a banner ad, puts the AlphabetManager in tutor mode, stores the intent's alphabet
 * in it and gives the view the mode and current letter. The set selection dialog reports set
 * changes to the view and opens at once when no set was passed. Toolbar taps go through onClick,
 * where clear, save, replay and undo are dropped while the view is replaying, and add and delete
 * change the set list. Back asks whether to save when the view reports pending work, and the notes
 * dialog writes edited text into the view.
 */
package com.jalviro.alphabettutor.tutor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.common.TeachPaintView;
import com.jalviro.alphabettutor.dao.LetterDAO;
import com.jalviro.alphabettutor.fragments.PaintFragment;
import com.jalviro.alphabettutor.helpers.AlphaBetSelectionDialog;
import com.jalviro.alphabettutor.utils.ColorPickerDialog;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Acts as the ColorPickerDialog listener so picked colors reach the view's paint through
 * colorChanged.
 */
public class AlphabetTutorActivity extends Activity implements ColorPickerDialog.OnColorChangedListener {

	
	private final static String TAG = "AlphaBetTutorActivity";
	private LetterDAO letterDataSource;
	private PaintFragment mPaintFragment;
    private AlphaBetSelectionDialog alphaBetSelectionDialog;
    private Alphabet mCurrentAlphabet;
   	/**
   	 * Refreshed from the manager on every resume; used to prefill the notes dialog.
   	 */
   	private Letter mCurrentLetter;
   	private TeachPaintView mTeachPaintView;
	private AlphabetManager mAlphabetManager;
	private int currentMode;
	private HorizontalScrollView secondMenuScroll;
	/**
	 * Anchor view for the save confirmation snackbar.
	 */
	private CoordinatorLayout mCoordinatorLayout;
	private Dialog charInfoDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tutor_activity);

		MobileAds.initialize(getApplicationContext(),
				getResources().getString(R.string.ad_mob_id));

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// The manager is put in tutor mode before the current letter is read from it.
		AlphabetManager.getInstance().setMode(Constants.TUTOR_MODE);
	    // Defaults to TUTOR_MODE when the extra is absent; the value steers the view and the
	    // SAVE_CHAR_ID branch.
	    currentMode = getIntent().getIntExtra(Constants.MODE, Constants.TUTOR_MODE);
	    mCurrentAlphabet = getIntent().getParcelableExtra("alphabet");
	    mCurrentLetter = AlphabetManager.getInstance().getCurrentLetter();
    	mAlphabetManager = AlphabetManager.getInstance();
        // The alphabet may be null here when the intent had no "alphabet" extra.
        mAlphabetManager.setCurrentAlphabet(mCurrentAlphabet);
    	
	    secondMenuScroll = (HorizontalScrollView) this.findViewById(R.id.secondMenuScroll);
	    mTeachPaintView = (TeachPaintView) findViewById(R.id.image);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.myCoordinatorLayout);
        
	    mTeachPaintView.setMode(currentMode);
        mTeachPaintView.setSelectedLetter(currentMode, mCurrentLetter);
        showAssistDialog();

        alphaBetSelectionDialog = new AlphaBetSelectionDialog(this, currentMode);
        // Built once; its adapter serves the add and delete buttons in onClick.
        AlertDialog charsetDialog = alphaBetSelectionDialog.getCharsetSelectorDialog();
        // The paint view is told when another set is picked in this dialog.
        alphaBetSelectionDialog.setAlphabetChangedListener(mTeachPaintView);
        // Without a set from the caller, the letter must be saved into one picked here.
        if (mCurrentAlphabet == null) {
            charsetDialog.show();
        }
	     
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// Re-read on each resume, so if the manager's letter changed while away, the notes dialog
		// shows the new one.
		mCurrentLetter = AlphabetManager.getInstance().getCurrentLetter();
    }
	
	/**
	 * Uses the same SLATE_PREFS file and LEARNER_HELP_PROMPT key as the learner screen, so ticking
	 * the box on either screen hides the help on both; the default "NOT checked" shows it on a
	 * first start.
	 */
	private void showAssistDialog() {
        // Restore preferences
        SharedPreferences settings = getSharedPreferences(Constants.SLATE_PREFS, 0);
        String skipMessage = settings.getString(Constants.LEARNER_HELP_PROMPT, "NOT checked");
        
        // Final locals let the anonymous OK listener reach the dialog and check box without
        // fields.
        final Dialog helpDialog = new Dialog(this);

        View view = LayoutInflater.from(this)
             .inflate(R.layout.draw_screen_help, null);
        
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(view);
        final AppCompatCheckBox dontShowAgain = (AppCompatCheckBox) view.findViewById(R.id.tip_check_box);

        Button button1 = (Button)view.findViewById(R.id.dialog_ok_button);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Stores "checked" only when the box is ticked, else "NOT checked"; only the exact
            	// string "checked" suppresses the dialog later.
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
        
        // Transparent window background so the layout's own background shows instead of the
        // default frame.
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // If the user has pref set to not checked then show the dialog
        if (!skipMessage.equals("checked"))
        	helpDialog.show();
    }
	
	


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    

    /**
     * Same id values as the learner screen, Menu.FIRST to Menu.FIRST + 4.
     */
    private static final int COLOR_MENU_ID = Menu.FIRST;
    private static final int REPLAY_MENU_ID = Menu.FIRST +1;
    private static final int CLEAR_MENU_ID = Menu.FIRST + 2;
    private static final int SAVE_MENU_ID = Menu.FIRST + 3;
    private static final int SAVE_CHAR_ID = Menu.FIRST + 4;
   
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
        // Stays true for handled ids; only the default branch defers to the superclass.
        boolean retValue = true;
        switch (item.getItemId()) {
       
            case COLOR_MENU_ID:
                // The picker opens on the current paint color.
                new ColorPickerDialog(this, this, mTeachPaintView.getPaint().getColor()).show();
                break;
            case REPLAY_MENU_ID:
                mTeachPaintView.replay();
                break;
            case CLEAR_MENU_ID:
                mTeachPaintView.clear();
                break;
            case SAVE_MENU_ID:
                mTeachPaintView.saveAsJpg();
                break;
            case SAVE_CHAR_ID:
               // In tutor mode the letter is stored with saveChar; any other mode writes a JPEG
               // instead.
               if (currentMode == Constants.TUTOR_MODE)
                    mTeachPaintView.saveChar();
               else
                mTeachPaintView.saveAsJpg();
            default:
                  retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
    
    @Override
    public void colorChanged(int color) {
    	mTeachPaintView.getPaint().setColor(color);
    }

    /**
     * When the view reports work to save, the prompt replaces normal back handling; otherwise back
     * closes the screen as usual.
     */
    @Override
    public void onBackPressed() {
        if (mTeachPaintView.shouldBeSaved()) {
            showSavePrompt();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers three exits: the button set as the dialog's view saves and finishes, the positive
     * button finishes without saving, and the negative one only closes the prompt.
     */
    private void showSavePrompt() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Do you want to save?");

        // The save choice is a plain Button placed as the dialog's content, so its click runs
        // saveChar and then finish().
        Button mButton = new Button(getApplicationContext());
        mButton.setPadding(5, 10, 5, 5);
        mButton.setText("Save and Exit");
        mButton.setOnClickListener(new View.OnClickListener() {
         
            public void onClick(View view) {
                mTeachPaintView.saveChar();
                finish();
            }
        });
        alert.setView(mButton);

        alert.setPositiveButton("Exit without Saving", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }
    
    /**
     * Dispatches toolbar taps by view id; ids without a case do nothing.
     */
    public void onClick(View view) {
    	new RotateAnimation(180, 360, 
    			Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
    	switch (view.getId()) {
   	
    	case R.id.delete:
   		 	// Removes only the adapter's first set, from both manager and list; an empty list is
   		 	// left alone.
   		 	if (alphaBetSelectionDialog.getAdapter().getCount() > 0) {
   		 		Alphabet alphabet = (Alphabet)alphaBetSelectionDialog.getAdapter().getItem(0);
   		 		AlphabetManager.getInstance().deleteAlphabet(alphabet);
   		 		alphaBetSelectionDialog.getAdapter().remove(alphabet);
   		 	}
    	break;
    	case R.id.add:
    		 	// Opens the name prompt; a set is created only when OK is pressed with a non-empty
    		 	// name.
    		 	getAlphabetNameFromInput();
       	break;
    	case R.id.clear: 
    	{
    		// Taps during a replay are dropped; the same guard sits on save, replay and undo.
    		if (mTeachPaintView != null &&
    				mTeachPaintView.isReplaying()) {
    			break;
    		}
    		// Clears the canvas, then spins the button as feedback.
    		mTeachPaintView.clear();
    		ImageButton tx = (ImageButton)view;
    		Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
    		tx.startAnimation(animRotate);
    		
        }
    	break;
    	case R.id.saveChar: 
    		{
    			if (mTeachPaintView != null &&
        				mTeachPaintView.isReplaying()) {
        			break;
        		}
                // Saves the letter, spins the button, then shows a short snackbar anchored to the
                // coordinator layout.
                mTeachPaintView.saveChar();
	    		ImageButton s = (ImageButton)view;
	    		Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
	    		s.startAnimation(animRotate);
	            
	            Snackbar snackbar = Snackbar
	                   .make(mCoordinatorLayout, "Saved Successfully", Snackbar.LENGTH_SHORT);

	            snackbar.show();

        	}
    	break;
    	case R.id.replay:
    	{
    		if (mTeachPaintView != null &&
    				mTeachPaintView.isReplaying()) {
    			break;
    		}
    		mTeachPaintView.replay();
    		ImageButton r = (ImageButton)view;
    		Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
    		r.startAnimation(animRotate);
    	}
    	break;
    	case R.id.undo:
    	{
    		if (mTeachPaintView != null &&
    				mTeachPaintView.isReplaying()) {
    			break;
    		}
    		// Removes the most recent stroke from the view, then spins the button.
    		mTeachPaintView.undoLastStroke();
    		ImageButton u = (ImageButton)view;
    		Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
    		u.startAnimation(animRotate);
    	}
    	break;
    	case R.id.add_info:
    		// Opens the editable notes dialog for the current letter.
    		showCharInfoDialog();
    	break;
    	}
    }
    
    
    
    private void recordAudio() {
        MediaRecorder myAudioRecorder = new MediaRecorder();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
	}
    
    /**
     * Asks for a set name; an empty entry is ignored, while a name such as "Greek" becomes
     * createAlphabet("Greek") and is added to the selection adapter so the list shows it at once.
     */
    public void getAlphabetNameFromInput() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Give a name for the set");

        // Set an EditText view to get user input 
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          String value = String.valueOf(input.getText());
          if (value.length() > 0) {
        	  Alphabet alphabet = AlphabetManager.getInstance().createAlphabet(value);
        	  alphaBetSelectionDialog.getAdapter().add(alphabet);
          }
        }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
          }
	    });

        alert.show();
    }

	private void toggleSecondMenuScroll() {
		if (secondMenuScroll.getVisibility() == View.GONE) {
			secondMenuScroll.setVisibility(View.VISIBLE);
		} else {
			secondMenuScroll.setVisibility(View.GONE);
		}
	}
    
	 private void showCharInfoDialog() {
	        // A new dialog per call replaces the field that its OK listener dismisses.
	        charInfoDialog = new Dialog(this);

	        View view = LayoutInflater.from(this)
	             .inflate(R.layout.char_info_screen, null);

	        charInfoDialog.setContentView(view);
	        final EditText ed1 = (EditText)view.findViewById(R.id.char_info_edit_text);
	        // Prefilled only when both the letter and its notes are non-null; otherwise the field
	        // starts empty.
	        if (mCurrentLetter != null && mCurrentLetter.getLetterInfo() != null)
	        	ed1.setText(mCurrentLetter.getLetterInfo());
	        // Unlike the learner screen, the field stays editable here.
	        ed1.setFocusable(true);

	        Button button1 = (Button)view.findViewById(R.id.info_ok_button);
	        button1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // On OK the text, even if empty or unchanged, is stored on the view and
	                // setDirty(true) is called before the dialog closes.
	                String value = String.valueOf(ed1.getText());
	                mTeachPaintView.setLetterInfo(value);
	                mTeachPaintView.setDirty(true);
	                charInfoDialog.dismiss();
	            }
	        });

	        	// Semi-transparent black background from the transparent_black color resource.
	        	charInfoDialog.getWindow()
	        	.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(),
	        			R.color.transparent_black)));
	        charInfoDialog.show();
	        // Set after show() so the displayed window spans the screen width and wraps its
	        // content's height.
	        charInfoDialog.getWindow()
	        .setLayout(WindowManager.LayoutParams.MATCH_PARENT,
	                       WindowManager.LayoutParams.WRAP_CONTENT);
		}
}
