/*
 * Builds its content in code rather than from a layout: a LinearLayout, horizontal by default, of
 * plain Views whose backgrounds are the colours. The initial colour is added ahead of the fixed
 * palette, so it appears twice when it is also a palette colour; for example, white gives white,
 * white, yellow and so on.
 */
package com.jalviro.alphabettutor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches, the current colour first. A tap hands the swatch's colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN,
			Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK};
	/**
	 * Raw pixels, since LayoutParams takes pixels; nine swatches make a row 864 pixels wide.
	 */
	private static final int SWATCH_SIZE = 96;

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout row = new LinearLayout(getContext());
		addSwatch(row, mInitialColor);
		for (int color : COLORS) {
			addSwatch(row, color);
		}
		setContentView(row);
	}

	private void addSwatch(LinearLayout row, final int color) {
		View swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// color is the value captured when this swatch was made, so the first swatch
				// always reports the initial colour.
				mListener.colorChanged(color);
				dismiss();
			}
		});
		row.addView(swatch, new LinearLayout.LayoutParams(SWATCH_SIZE, SWATCH_SIZE));
	}
}
