/*
 * Learner canvas: a letter chosen with setSelectedLetter is replayed as a guide, and the learner's
 * strokes are recorded into the foreground recorder and drawn over it. onDraw starts the guide
 * replay lazily whenever backgroundDrawn is false. Because of that, clear and setSelectedLetter
 * only reset that flag and invalidate. Touch input is refused while any replay runs.
 */
package com.jalviro.alphabettutor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.utils.FileUtils;
import com.jalviro.alphabettutor.utils.PathRecorder;
import com.jalviro.alphabettutor.vo.Letter;

public class LearnPaintView extends BasePaintView {

	protected Path mBackgroundPath;
	protected PathRecorder mBackgroundPathRecorder;
	/**
	 * False at first, so the guide animates on first display; once clear sets it, later guide
	 * redraws are instant.
	 */
	private boolean drawBackgroundWithoutAnim = false;

	public LearnPaintView(Context c) {
		super(c);
		init(c);
		mBackgroundPath = new Path();
		mBackgroundPathRecorder = new PathRecorder();
		mForegroundPathRecorder = new PathRecorder();
		
		mForegroundPath = new Path();
	}

	public LearnPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mBackgroundPath = new Path();
		mBackgroundPathRecorder = new PathRecorder();
		mForegroundPathRecorder = new PathRecorder();
		mForegroundPath = new Path();
	}

	/**
	 * Ignored during a replay or before the view has a bitmap. The next onDraw replays the guide
	 * onto a fresh bitmap, which also wipes the learner strokes already baked.
	 */
	public void clear() {
		if (isReplaying() || mCanvas == null) return;
		backgroundDrawn = false;
		drawBackgroundWithoutAnim = true;
		
		mForegroundPath.reset();
		mForegroundPathRecorder.clearData();
		isCleared = true;
		touchedAfterClear = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap holds baked strokes, and the two paths drawn after it are strokes still in
		// progress.
		canvas.drawBitmap(mBitmap, 0, 0, mLearnPaint);
		if (!backgroundDrawn) {
			playBackgroundCharacter(!drawBackgroundWithoutAnim);
		}
		canvas.drawPath(mPath, mTeachPaint);
		canvas.drawPath(mForegroundPath, mLearnPaint);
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
	
	public void replay() {
		playBackgroundCharacter(true);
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
	
	public void setSelectedLetter(int mode, Letter l) {
		setMode(mode);
		// A null letter keeps the previous guide recorder and only triggers a redraw.
		if (l == null) {
			invalidate();
		} else {
			mBackgroundPathRecorder = JsonHelper.convertFromJson(l.getCharData());
			backgroundDrawn = false;
			invalidate();
		}
	}

	/**
	 * With no recorder, backgroundDrawn stays false, so every onDraw calls this method again.
	 */
	protected void playBackgroundCharacter(boolean animate) {
		if (mBackgroundPathRecorder != null) {
			isAnimated = animate;
			playFromPathRecorder(mBackgroundPathRecorder, animate);
			backgroundDrawn = true;
		}
	}


}
