/*
 * Base drawing view that records touch strokes into a PathRecorder and replays recorded strokes
 * onto an offscreen bitmap. Live touches and replayed events both pass through touchStart,
 * touchMove and touchUp. The replaying flag makes those methods skip recording and decides which
 * path a move extends. A replay runs either on a timer, with the Handler reposting Runnable r
 * every REPLAY_SPEED ms, or all at once through the recursive playPathWithoutAnimation. Subclasses
 * must call init, and learner-mode subclasses must also create mForegroundPath and
 * mForegroundPathRecorder before any touch arrives.
 */
package com.jalviro.alphabettutor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.utils.PathRecorder;

import java.util.ArrayList;

public class BasePaintView extends View {
	protected static final String TAG = "AlphabetTutor:PaintView";
	protected static final boolean DEBUG = false;
	protected static final int REPLAY_SPEED = 25;
	/**
	 * Stays -1 until setMode or a subclass assigns it; every touch and record branch tests it
	 * against the tutor and learner constants.
	 */
	protected int mMode = -1;
	protected Paint mLearnPaint;
	protected Paint mTeachPaint;
	protected Paint mTeachBGPaint;
	protected Path mPath;
	protected Bitmap mBitmap;
	protected Canvas mCanvas;
	protected int bitmapWidth;
	protected int bitmapHeight;
	/**
	 * Tutor-mode strokes go to mPathRecorder and learner strokes to mForegroundPathRecorder;
	 * addPointsToRecorder picks between them by mode.
	 */
	protected PathRecorder mPathRecorder;
	protected PathRecorder mForegroundPathRecorder;
	protected Path mForegroundPath;
	protected boolean backgroundDrawn = false;

	// Used for replay
	ArrayList<Float> xP;
	/**
	 * xP, yP, typeList and colorList are parallel lists of the replay being played, all indexed by
	 * counter.
	 */
	ArrayList<Float> yP;
	ArrayList<Integer> typeList;
	ArrayList<Integer> colorList;
	Context mContext;
	Handler mHandler = new Handler();
	public static final float TOUCH_TOLERANCE = 2;
	/**
	 * The last accepted point, which serves as the control point when the next segment is curved
	 * to a midpoint.
	 */
	private float mX, mY;
	int counter=0;
	boolean isAnimated = false;
	boolean isCleared = true;
	boolean touchedAfterClear = true;

	/**
	 * Handles one recorded event per run, then reposts itself after REPLAY_SPEED ms. For example,
	 * with 3 events it runs at counter 0, 1 and 2; once counter reaches 3 it posts nothing more
	 * and clears the replaying flag. Setting replaying on every run keeps the touch methods from
	 * recording the events a second time.
	 */
	Runnable r= new Runnable() {
		@Override
		public void run() {
			setReplaying(true);
			if(counter>=colorList.size()) {
				setReplaying(false);
				return;
			}

			if(mMode == Constants.TUTOR_MODE) {
				// In teach mode the paint color may change in the middle of
				// the character to simulate the writing by the teacher
				if(mTeachPaint.getColor() != colorList.get(counter)) {
					mTeachPaint.setColor(colorList.get(counter));
				}
			}

			switch(typeList.get(counter)) {
			case PathRecorder.TOUCH_START : 
				touchStart(xP.get(counter), yP.get(counter)); 
				invalidate();
				break;
			case PathRecorder.TOUCH_UP : 
				touchUp();
				invalidate();
				break;
			case PathRecorder.TOUCH_MOVE : 
				touchMove(xP.get(counter), yP.get(counter)); 
				invalidate();
				break;
			}

			counter++;
			if(counter<typeList.size())
				mHandler.postDelayed(r, REPLAY_SPEED);
			else {
				setReplaying(false);
			}

		}
	};

	public BasePaintView(Context c) {
		super(c);
	}

	public BasePaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Subclass constructors must call this, because the base constructors create no paints, path
	 * or recorder. The context is kept for the Toast and the system-service lookups.
	 */
	protected void init(Context c) {
		mLearnPaint = new Paint();    
		mTeachPaint = new Paint();
		mTeachBGPaint = new Paint();
		mPath = new Path();
		setBackgroundColor(Color.TRANSPARENT);
		setBackgroundResource(R.drawable.slate_app_background);
		setPaintStyle();
		mPathRecorder = new PathRecorder();
		mContext = c;
	}

	public void setMode(int mode) {
		this.mMode = mode;

	}

	/**
	 * Learner strokes are drawn cyan at 12 px, and the teacher's strokes use mTeachPaint at 20 px
	 * with a bevel join.
	 */
	public void setPaintStyle() {
		mLearnPaint.setAntiAlias(true);
		mLearnPaint.setStyle(Paint.Style.STROKE);
		mLearnPaint.setStrokeJoin(Paint.Join.MITER);
		mLearnPaint.setStrokeCap(Paint.Cap.ROUND);
		mLearnPaint.setStrokeWidth(12);
		mLearnPaint.setColor(Color.CYAN);

		mTeachPaint.setAntiAlias(true);
		mTeachPaint.setStyle(Paint.Style.STROKE);
		mTeachPaint.setStrokeJoin(Paint.Join.BEVEL);
		mTeachPaint.setStrokeCap(Paint.Cap.ROUND);
		mTeachPaint.setAlpha(10);
		mTeachPaint.setStrokeWidth(20);
		mTeachPaint.setColor(Color.WHITE);

		mTeachBGPaint.setAntiAlias(true);
		mTeachBGPaint.setStyle(Paint.Style.STROKE);
		mTeachBGPaint.setStrokeJoin(Paint.Join.ROUND);
		mTeachBGPaint.setStrokeCap(Paint.Cap.ROUND);
		mTeachBGPaint.setStrokeWidth(32);
		mTeachBGPaint.setColor(Color.MAGENTA);
		mTeachBGPaint.setAlpha(125);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bitmap only grows. With a current size of 800x600 and a new view size of 600x900, it
		// becomes 800x900 and the old content is copied at the origin. If both dimensions already
		// fit, the existing bitmap is kept as it is.
		int curW = mBitmap != null ? mBitmap.getWidth() : 0;
		int curH = mBitmap != null ? mBitmap.getHeight() : 0;
		if (curW >= w && curH >= h) {
			return;
		}

		if (curW < w) curW = w;
		if (curH < h) curH = h;

		// Replays rebuild the bitmap from these dimensions, so they must be nonzero before any
		// replay starts.
		bitmapWidth = curW;
		bitmapHeight = curH;

		Bitmap newBitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBitmap);
		if (mBitmap != null) {
			newCanvas.drawBitmap(mBitmap, 0, 0, null);
		}
		mBitmap = newBitmap;
		mCanvas = newCanvas;
	}

	protected void touchStart(float x, float y) {
		if (!isReplaying()) {
			addPointsToRecorder(x, y, PathRecorder.TOUCH_START);
		}
		// During a replay, learner mode runs both this branch and the next one, so the foreground
		// path is reset as well.
		if (mMode == Constants.TUTOR_MODE || isReplaying()) {
			mPath.reset();
			mPath.moveTo(x, y);
		}

		if (mMode == Constants.LEARNER_MODE) {
			mPath.moveTo(x, y);
			mForegroundPath.reset();
			mForegroundPath.moveTo(x, y);
		}

		
		mX = x;
		mY = y;
	}

	protected void touchMove(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// A move smaller than TOUCH_TOLERANCE on both axes is dropped and not recorded. From a
		// last point of (10,10), a move to (14,10) has dx 4, so it curves with control point
		// (10,10) to the midpoint (12,10).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// A replayed move always extends mPath, while a live learner move extends only the
			// foreground path.
			if (isReplaying()) {
				
				mPath.quadTo(mX, mY, (mX + x)/2, (mY + y)/2);
			} else {
				addPointsToRecorder(x, y, PathRecorder.TOUCH_MOVE);
				
				if(mMode == Constants.LEARNER_MODE) {
					mForegroundPath.quadTo(mX, mY, (mX + x)/2, (mY + y)/2);
				} else { 
					mPath.quadTo(mX, mY, (mX + x)/2, (mY + y)/2);
				}
			}
			mX = x;
			mY = y;
		}
	}

	protected void touchUp() {
		// As in touchStart, a live lift is recorded in either mode; a replayed one is not.
		if (!isReplaying()) {
			// The lift is recorded 1 px to the right of the last point, matching the closing
			// segment drawn below.
			addPointsToRecorder(mX + 1, mY, PathRecorder.TOUCH_UP);
		}
		if (mMode == Constants.LEARNER_MODE) {
			if (isReplaying()) {
				mPath.quadTo(mX, mY, mX + 1, mY);
			}
			
			// Replayed strokes are baked with the teacher paint, and the learner's own stroke is
			// baked with the learner paint on top.
			mCanvas.drawPath(mPath, mTeachPaint);
			mPath.reset();
			if (!isReplaying()) {
				mForegroundPath.quadTo(mX, mY, mX + 1, mY);
			}
			mCanvas.drawPath(mForegroundPath, mLearnPaint);
		} else {
			// The 1 px closing segment gives even a single tap a non-empty path to bake into the
			// bitmap.
			mPath.quadTo(mX, mY, mX + 1, mY);
			mCanvas.drawPath(mPath, mTeachPaint);
			Log.i(TAG, "touchup: drawPathwith Teachpaint");
			mPath.reset();
		}
	}

	private void addPointsToRecorder(float x, float y, int touchEvent) {
		if(mMode == Constants.LEARNER_MODE) {
			mForegroundPathRecorder.addData(x, y, touchEvent, mLearnPaint.getColor());
		} else {
			// Only tutor-mode recording marks the view as having unsaved changes; learner strokes
			// leave the flag untouched.
			dirty = true;
			mPathRecorder.addData(x, y, touchEvent, mTeachPaint.getColor());
		}
	}
	
	private boolean dirty = false;
	
	
	
	public void setDirty(boolean b) {
		this.dirty = b;
	}
	
	public boolean shouldBeSaved() {
		return dirty;
	}

	/**
	 * Cancels any timed replay still pending, then starts from a blank bitmap of the recorded
	 * size, which erases everything baked so far. Bitmap.createBitmap rejects a zero size, so
	 * onSizeChanged must have run first. If any of the lists is null, a toast is shown; if any is
	 * empty, the view is just left blank.
	 */
	public void playFromPathRecorder(PathRecorder pathRecorder, Boolean animated) {
		mHandler.removeCallbacks(r);
		Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBitmap);
		mBitmap = newBitmap;
		mCanvas = newCanvas;
		mCanvas.drawBitmap(mBitmap, 0, 0, null);
		
		xP = pathRecorder.getXList();
		yP = pathRecorder.getYList();
		typeList = pathRecorder.getTypeList();
		colorList = pathRecorder.getColorList();
		counter=0;

		if(xP == null || yP == null || typeList == null) {
			Toast.makeText(mContext, "Error playing", Toast.LENGTH_SHORT).show();
			return;
		}

		if(xP.isEmpty() || yP.isEmpty() || typeList.isEmpty()) {
			return;
		}
		
		if (animated) {
			mHandler.postDelayed(r, REPLAY_SPEED);
		} else {
			playPathWithoutAnimation();
		}
		
	}
	
	/**
	 * Runs the same per-event step as r, but without delays. It recurses once per event, so the
	 * call depth equals the number of recorded events.
	 */
	private void playPathWithoutAnimation() {
		setReplaying(true);
		if(counter<colorList.size()) {
			
			if(mMode == Constants.TUTOR_MODE) {
				// In teach mode the paint color may change in the middle of
				// the character to simulate the writing by the teacher
				if(mTeachPaint.getColor() != colorList.get(counter)) {
					mTeachPaint.setColor(colorList.get(counter));
				}
			}

			switch(typeList.get(counter)) {
			case PathRecorder.TOUCH_START : 
				touchStart(xP.get(counter), yP.get(counter)); 
				invalidate();
				break;
			case PathRecorder.TOUCH_UP : 
				touchUp();
				invalidate();
				break;
			case PathRecorder.TOUCH_MOVE : 
				touchMove(xP.get(counter), yP.get(counter)); 
				invalidate();
				break;
			}

			counter++;
			invalidate();
			if(counter<typeList.size())
				playPathWithoutAnimation();
			else {
				setReplaying(false);
			}
		}
	}

	/**
	 * True while a replay is in progress; the subclasses' touch handlers reject input while it is
	 * set.
	 */
	private boolean replaying = false;
	public boolean isReplaying() {
		return replaying;
	}

	private void setReplaying(boolean replaying) {
		this.replaying = replaying;
	}

	/**
	 * Scales a view point to bitmap coordinates using integer division. For example, p (100,50)
	 * with a bitmap size of (800,600) and a 400x300 view gives (200,100).
	 */
	private Point convertPointToScreenDimensions(Point p, Point bitmapSize){
		int curView_dx, curView_dy;
		curView_dx = getWidth();
		curView_dy = getHeight();
		Point newPoint = new Point();
		newPoint.x=p.x*bitmapSize.x/curView_dx;
		newPoint.y=p.y*bitmapSize.y/curView_dy;
		return newPoint;
	}
	
	/**
	 * Drops the last tutor stroke, then redraws all remaining strokes instantly from scratch. Only
	 * mPathRecorder is affected.
	 */
	public void undoLastStroke() {
		mPathRecorder.removeLastStroke();
		setDirty(true);
		playFromPathRecorder(mPathRecorder, false);
		invalidate();
		
	}

	
}
