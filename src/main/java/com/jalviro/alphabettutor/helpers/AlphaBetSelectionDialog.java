/*
 * Builds a dialog that lists every alphabet returned by AlphabetManager and reports the one the
 * user taps. The message and layout depend on whether the mode equals tutor mode, and every other
 * mode gets the learner variants. The context must be an Activity because it is cast to one to
 * reach the inflater. A listener should be registered before an item can be tapped, since the
 * click handler calls it directly.
 */
package com.jalviro.alphabettutor.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.vo.Alphabet;

import java.util.List;

public class AlphaBetSelectionDialog {

	private Context mContext;
	private AlertDialog dialog;
	private ListView alphabetListView;
	private ArrayAdapter<Alphabet> adapter;
	private int currentMode = -1;

	public AlphaBetSelectionDialog(Context mContext, int currentMode) {
		super();
		this.mContext = mContext;
		this.currentMode = currentMode;
	}

	/**
	 * Each call builds a fresh dialog and adapter and replaces the stored ones.
	 */
	public AlertDialog getCharsetSelectorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (currentMode == Constants.TUTOR_MODE) {
			builder.setMessage(R.string.charset_selector_dialog_message)
					.setTitle(R.string.charset_selector_dialog_title);
		} else {
			builder.setMessage(R.string.charset_selector_dialog_message_learner)
					.setTitle(R.string.charset_selector_dialog_title);
		}
		dialog = builder.create();
		// The dialog cannot be dismissed with back or an outside touch, so tapping an item is the
		// way it closes.
		dialog.setCancelable(false);
		// A context that is not an Activity makes this cast throw ClassCastException.
		LayoutInflater layoutInflater = (LayoutInflater) ((Activity) mContext)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout dialogLayout ;
		if (currentMode == Constants.TUTOR_MODE) {
			 dialogLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.alphabet_selector_dialog, null, false);
		}else {
			 dialogLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.alphabet_selector_dialog_forlearner, null, false);
		}
		alphabetListView = (ListView) dialogLayout
				.findViewById(R.id.alphabet_list);

		List<Alphabet> values = AlphabetManager.getInstance().getAllAlphabet();
		// ArrayAdapter shows each Alphabet through its toString() in a single-line row.
		adapter = new ArrayAdapter<Alphabet>(mContext,
				android.R.layout.simple_list_item_1, values);
		alphabetListView.setAdapter(adapter);
		setListener();
		dialog.setView(dialogLayout);
		return dialog;
	}

	/**
	 * Returns null until getCharsetSelectorDialog has run.
	 */
	public ArrayAdapter<Alphabet> getAdapter() {
		return adapter;
	}

	private void setListener() {
		alphabetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				final Alphabet item = (Alphabet) parent
						.getItemAtPosition(position);
				// No null check is made, so the listener must already be set at this point.
				alphabetChangedListener.alphaBetChanged(item);
				dialog.cancel();

			}
		});
	}

	public interface OnAlphabetChangedListener {
		void alphaBetChanged(Alphabet alphabet);
	}

	private OnAlphabetChangedListener alphabetChangedListener;

	public void setAlphabetChangedListener(
			OnAlphabetChangedListener alphabetChangedListener) {
		this.alphabetChangedListener = alphabetChangedListener;
	}
}
