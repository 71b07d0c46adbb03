/*
 * Builds the paint screen from the fragment's arguments. It reads a character number, a mode and a
 * parcelable letter, hands the mode and letter to the TeachPaintView, and titles the activity with
 * the number. onClick takes a view id from whoever forwards clicks and either calls a drawing-view
 * action or toggles the second menu scroll. onClick relies on the view fields that onCreateView
 * assigns, so it must only run after the view has been created.
 */
package com.jalviro.alphabettutor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.jalviro.alphabettutor.common.TeachPaintView;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.vo.Letter;

public class PaintFragment extends Fragment {

	public static final String ARG_CHARACTER_NUMBER = "planet_number";
	/**
	 * Holds null, so the letter is read from the argument bundle under a null key.
	 */
	public static final String LETTER = null;
	HorizontalScrollView secondMenuScroll;
	private TeachPaintView mTeachPaintView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_paintview,
				container, false);
		// getArguments() must already be set; Bundle.getInt gives 0 for a missing key.
		int characterNumber = getArguments().getInt(ARG_CHARACTER_NUMBER);
		int mode = getArguments().getInt(Constants.MODE);
		Letter letter = getArguments().getParcelable(LETTER);

		secondMenuScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.secondMenuScroll);

		mTeachPaintView = (TeachPaintView) rootView
				.findViewById(R.id.image);
		mTeachPaintView.setMode(mode);
		// The mode is passed twice, once on its own and once with the selected letter.
		mTeachPaintView.setSelectedLetter(mode, letter);
		// There is no space before the number: a characterNumber of 3 gives the title
		// "Character3".
		getActivity().setTitle("Character" + characterNumber);
		return rootView;
	}

	public void onClick(int id) {
		switch (id) {
		case R.id.clear:
			mTeachPaintView.clear();
			break;
		case R.id.saveChar:
			mTeachPaintView.saveChar();
			break;
		// Brushes and color both toggle the same scroll row, and ids with no case are ignored.
		case R.id.brushes:
			toggleSecondMenuScroll();
			break;
		case R.id.replay:
			mTeachPaintView.replay();
			break;
		case R.id.color:
			toggleSecondMenuScroll();
			break;
		default:
			break;
		}
	}

	private void toggleSecondMenuScroll() {
		// Only GONE turns the row visible, while VISIBLE or INVISIBLE both turn it GONE.
		if (secondMenuScroll.getVisibility() == View.GONE) {

			secondMenuScroll.setVisibility(View.VISIBLE);
		} else {

			secondMenuScroll.setVisibility(View.GONE);
		}
	}
}
