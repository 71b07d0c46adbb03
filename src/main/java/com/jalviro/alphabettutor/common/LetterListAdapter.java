/*
 * RecyclerView adapter that shows each letter's stored image in a row with a delete icon. Deleting
 * asks for confirmation, removes the letter through AlphabetManager, removes it from the list in
 * place and then rebinds every row. The list belongs to the caller and is changed directly.
 */
package com.jalviro.alphabettutor.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;
import com.jalviro.alphabettutor.utils.Utils;
import com.jalviro.alphabettutor.vo.Letter;

import java.util.List;

public class LetterListAdapter extends RecyclerView.Adapter<LetterListAdapter.MyViewHolder>{
	private List<Letter> letters;

	private Context mContext;
	private boolean deleteEnabled = false;

	public LetterListAdapter(Context context, List<Letter> letters) {
		mContext = context;
		this.letters = letters;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_single, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		// The position is captured at bind time. This works because a delete calls
		// notifyDataSetChanged, which rebinds every row with its new position.
		final int curPos = position;

		// Rows whose layout has no image view are bound without a picture.
		if(holder.imageView != null)
			holder.imageView.setImageBitmap(Utils.getImage(letters.get(position).getImageData()));

		// Deleting is not offered in mode 2 or while delete is toggled off
		if(AlphabetManager.getInstance().getMode() == Constants.LEARNER_MODE || !deleteEnabled)
			holder.deleteRow.setVisibility(View.INVISIBLE);
		else
			holder.deleteRow.setVisibility(View.VISIBLE);

		holder.deleteRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCharacter(curPos);
			}
		});

	}

	/**
	 * On Ok, the letter is deleted from the manager before it is removed from the local list,
	 * since both steps read the entry at curPos. Cancel leaves everything unchanged.
	 */
	public void deleteCharacter(final int curPos) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		TextView tv = new TextView(mContext);
		tv.setText(R.string.char_delete_text);
		tv.setPadding(20, 10, 10, 10);
		alert.setView(tv);
		alert.setTitle(R.string.delete_prompt_title);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Delete the character
				AlphabetManager.getInstance().deleteLetter(letters.get(curPos));
				letters.remove(curPos);
				notifyDataSetChanged();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after every removal.
		return position;
	}

	@Override
	public int getItemCount() {
		return letters.size();
	}

	/**
	 * Every row is rebound so that each delete icon's visibility follows the new flag.
	 */
	public void toggleDelete() {
		deleteEnabled = !deleteEnabled;
		this.notifyDataSetChanged();

	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		ImageView deleteRow;

		public MyViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.img);
			deleteRow = (ImageView) itemView.findViewById(R.id.delete);
		}
	}

}
