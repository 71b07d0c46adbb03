/*
 * Tutor canvas that records the teacher's strokes into mPathRecorder and bakes them onto the
 * bitmap. saveChar serializes the recording to JSON and saves it with the bitmap bytes and the
 * display resolution. It creates a letter or updates one through AlphabetManager.
 * setSelectedLetter loads a letter's recording and clears charDrawn, so the next onDraw animates
 * it; a null letter makes the next save create a new letter.
 */
package com.jalviro.alphabettutor.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalviro.alphabettutor.helpers.AlphaBetSelectionDialog;
import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.utils.FileUtils;
import com.jalviro.alphabettutor.utils.Utils;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;

/**
 * View in which the teacher writes a character. The strokes, their order
 * and color are recorded so they can be replayed and saved as a letter.
 */
@SuppressLint("ClickableViewAccessibility")
public class TeachPaintView extends BasePaintView implements AlphaBetSelectionDialog.OnAlphabetChangedListener {

	/**
	 * A transparent erase lets the slate background resource show through the bitmap.
	 */
	final static int BACKGROUND_COLOR = Color.TRANSPARENT;

	private String letterInfo ;
	private boolean isNewChar = false;
	private Letter mCurrentLetter;
	private boolean charDrawn = false;
	private int state;

	public TeachPaintView(Context c) {
		super(c);
		init(c);
	}

	public TeachPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init(context);
		mMode = Constants.TUTOR_MODE;
	}

	/**
	 * Ignored during a replay or before the view has a bitmap. It erases the bitmap and drops
	 * every recorded stroke.
	 */
	public void clear() {
		if (isReplaying() || mCanvas == null) return;
		mBitmap.eraseColor(BACKGROUND_COLOR);
		if (!mPath.isEmpty()) {
			setDirty(true);
		}
		mPathRecorder.clearData();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// On the first frame where state equals STATE_INITIAL, the offscreen canvas state is saved
		// once and state moves on.
		if (state == Constants.STATE_INITIAL) {
			mCanvas.save();
			state = Constants.STATE_MODIFIED;
		}
		
		canvas.drawBitmap(mBitmap, 0, 0, mTeachPaint);
		// charDrawn starts false, so the first frame replays mPathRecorder with animation. For an
		// empty recording, this just blanks the bitmap.
		if (!charDrawn) {
			playFromPathRecorder(mPathRecorder, true);
			charDrawn = true;
		}
		canvas.drawPath(mPath, mTeachPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isReplaying()) return false;

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN : 
			touchStart(x, y); 
			break;
		case MotionEvent.ACTION_MOVE : 
			touchMove(x, y); 
			break;
		case MotionEvent.ACTION_UP : 
			touchUp(); 
			break;
		}

		invalidate();

		return true;
	}

	/**
	 * Works like an animated playFromPathRecorder on mPathRecorder, except that null lists return
	 * silently without a toast.
	 */
	public void replay() {
		mHandler.removeCallbacks(r);
		Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBitmap);
		mBitmap = newBitmap;
		mCanvas = newCanvas;
		mCanvas.drawBitmap(mBitmap, 0, 0, null);
		
		xP = mPathRecorder.getXList();
		yP = mPathRecorder.getYList();
		typeList = mPathRecorder.getTypeList();
		colorList = mPathRecorder.getColorList();
		counter=0;
		if(xP == null || yP == null || typeList == null) {
			return;
		}

		if(xP.isEmpty() || yP.isEmpty() || typeList.isEmpty()) {
			return;
		}
		
		mHandler.postDelayed(r, REPLAY_SPEED);
		
	}

	
	public Paint getPaint() {
		if (mLearnPaint != null) {
			return mLearnPaint;
		} else {
			mLearnPaint = new Paint();
			return mLearnPaint;
		}
	}
	
	public void saveAsJpg() {
		FileUtils.saveBitmap(mBitmap);
	}

	@Override
	public void alphaBetChanged(Alphabet alphabet) {
		AlphabetManager.getInstance().setCurrentAlphabet(alphabet);
	}

	public void saveChar() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Built from the display size, for example "1080x1920", and passed to createLetter.
		String resolutionString =Integer.toString(size.x)+"x"+Integer.toString(size.y);

		String mPathJsonString = JsonHelper.convertToJson(mPathRecorder);
		// An empty recording shows a toast and saves nothing; the JSON built above is discarded.
		if(mPathRecorder.getTypeList().isEmpty()) {
			Toast.makeText(getContext(), R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
			return;
		} 
		if(isNewChar) {
			// The created letter is kept, so later saves of the same drawing update it instead of
			// creating another.
			mCurrentLetter = AlphabetManager.getInstance().createLetter(mPathJsonString,
					(int)AlphabetManager.getInstance().getCurrentAlphabet().getId(),
					Utils.getBytes(mBitmap), resolutionString, letterInfo);
			isNewChar = false;
		} else {
			// Relies on mCurrentLetter having been set, either by setSelectedLetter with a letter
			// or by an earlier save.
			AlphabetManager.getInstance().updateLetter(mCurrentLetter.getId(), mPathJsonString,
					AlphabetManager.getInstance().getCurrentAlphabet().getId(),
					Utils.getBytes(mBitmap), letterInfo);
		}
		setDirty(false);
	}
	
	public void setLetterInfo(String s) {
		letterInfo = s;
	}

	/**
	 * A null letter keeps the current recording and bitmap and marks the drawing as new. A letter
	 * replaces mPathRecorder with its decoded strokes, and the cleared charDrawn makes onDraw
	 * replay them.
	 */
	public void setSelectedLetter(int mode, Letter l) {
	    setDirty(false);
		setMode(mode);
		if (l == null) {
			isNewChar = true;
			invalidate();
		} else {
			mCurrentLetter = l;
			mPathRecorder = JsonHelper.convertFromJson(l.getCharData());
			isNewChar = false;
			charDrawn = false;
			invalidate();
		}
	}

}
