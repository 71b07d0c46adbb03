/*
 * Records touch points for drawing as four parallel lists of x, y, touch type and colour, kept in
 * step so one index describes one point. Callers append points with addData, read the live lists
 * through the getters, and can undo a whole stroke with removeLastStroke, which walks back to the
 * most recent TOUCH_START. scalePoints rescales x and y to the current display from the resolution
 * they were recorded at, leaving types and colours untouched.
 */
package com.jalviro.alphabettutor.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;

public class PathRecorder {
	public static final int TOUCH_START = 1;
	public static final int TOUCH_MOVE = 2;
	public static final int TOUCH_UP = 3;
	

	/**
	 * Stay 1 until scalePoints reads the real display size.
	 */
	int screenWidth = 1;
	int screenHeight = 1;
	
	/**
	 * All four lists always have the same length, since every add, clear and remove touches each
	 * of them.
	 */
	ArrayList<Float> xPointList;
	ArrayList<Float> yPointList;
	ArrayList<Integer> pointTypeList;
	ArrayList<Integer> colorList;

	public PathRecorder() {
		xPointList = new ArrayList<Float>();
		yPointList = new ArrayList<Float>();
		pointTypeList = new ArrayList<Integer>();
		colorList = new ArrayList<Integer>();
	}

	public void addData(float x, float y, int type, int color) {
		xPointList.add(x);
		yPointList.add(y);
		pointTypeList.add(type);
		colorList.add(color);
	}
	
	public void clearData() {
		xPointList.clear();
		yPointList.clear();
		pointTypeList.clear();
		colorList.clear();
	}

	/**
	 * The getters return the recorder's own lists, so changes made by a caller change the
	 * recording.
	 */
	public ArrayList<Integer> getTypeList() {
		return pointTypeList;
	}

	public ArrayList<Float> getXList() {
		return xPointList;
	}

	public ArrayList<Float> getYList() {
		return yPointList;
	}
	
	public ArrayList<Integer> getColorList() {
		return colorList;
	}

	/**
	 * Maps points recorded at resolution onto the current display, as x * width / resolution.x.
	 * For example, 100 on a 480-wide source becomes 225 on a 1080-wide screen. A zero component
	 * gives infinite or NaN coordinates rather than an exception.
	 */
	public void scalePoints(Context context, Point resolution) {
		ArrayList<Float> newXPointList = new ArrayList<Float>();
		ArrayList<Float> newYPointList = new ArrayList<Float>();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight= size.y;
		for (int i=0; i<xPointList.size(); i++) {
			float newXPoint = convertXToScreenDimensions(xPointList.get(i), resolution, context);
			float newYPoint = convertYToScreenDimensions(yPointList.get(i), resolution, context);

			newXPointList.add(newXPoint);
			newYPointList.add(newYPoint);
		}
		// The x and y lists are replaced, not refilled, so lists fetched earlier through getXList
		// or getYList keep the old coordinates.
		this.xPointList = newXPointList;
		this.yPointList = newYPointList;
	}
	
	
	private float convertXToScreenDimensions(float v, Point parent, Context context) {
		return screenWidth * v / parent.x;
	}

	private float convertYToScreenDimensions(float v, Point parent, Context context) {
		return screenHeight * v / parent.y;
	}

	public void removeLastStroke() {
		if (!xPointList.isEmpty()) {
			int last = xPointList.size() - 1;
			// If no TOUCH_START is found, firstIndex stays -1 and nothing is removed.
			int firstIndex = -1;

			// find the start index of the last stroke
			for (int index = last; index >= 0; index--) {
				if (pointTypeList.get(index) == TOUCH_START) {
					firstIndex = index;
					break;
				}
			}

			if (firstIndex != -1) {
				// Removing from the end backwards keeps the remaining indexes valid; with ten
				// points and a start at index 6, indexes 9 down to 6 are removed.
				for (int index = last; index >= firstIndex; index--) {
					xPointList.remove(index);
					yPointList.remove(index);
					pointTypeList.remove(index);
					colorList.remove(index);
				}
			} 
		}
	}
}
