/*
 * Shows every stored alphabet as a row in a RecyclerView and lets a user delete one. The list
 * comes from AlphabetManager when the adapter is built and is then kept in step by hand: add and
 * deleteAlphabet change it and then call notifyDataSetChanged. A row's delete icon shows only when
 * delete is toggled on and the manager is not in learner mode. Tapping the icon opens a confirm
 * dialog, and only Ok removes the alphabet's letters and then the alphabet, from both the database
 * and the list.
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
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;

import java.util.List;

public class AlphabetListAdapter extends RecyclerView.Adapter<AlphabetListAdapter.MyViewHolder> {

    /**
     * In-memory list of alphabets that row positions index into, so it must change together with
     * the database.
     */
    private List<Alphabet> alphabets;

    private Context mContext;

    /**
     * Off at start; toggleDelete flips it to show or hide the delete icons on all rows.
     */
    private boolean deleteEnabled = false;


    public AlphabetListAdapter(Context context) {
        this.mContext = context;
        this.alphabets = AlphabetManager.getInstance().getAllAlphabet();

    }

    /**
     * Letters go before their alphabet so no letter row stays linked to the removed alphabet's id;
     * the list entry is removed last so curPos still finds the right alphabet during the lookups.
     */
    private void deleteAlphabet(int curPos) {
        Alphabet alphabetToDelete = alphabets.get(curPos);
        List<Letter> letters = AlphabetManager.getInstance().getAllLetters(alphabetToDelete.getId());
        for(Letter letter : letters) {
            AlphabetManager.getInstance().deleteLetter(letter);
        }
        AlphabetManager.getInstance().deleteAlphabet(alphabetToDelete);
        alphabets.remove(curPos);
        notifyDataSetChanged();  //TODO: only notify the one that is deleted
    }

    public Alphabet getItem(int position) {
        return alphabets.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the view from xml into java code
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alphabet_list_item, parent, false);

        //return the view
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (holder.title != null) {
            holder.title.setText(alphabets.get(position).getCharSetName());
        }
        // Either condition hides the icon, so learner mode hides it even while delete is toggled
        // on.
        if (AlphabetManager.getInstance().getMode() == Constants.LEARNER_MODE
                || ! deleteEnabled) {
            holder.deleteRow.setVisibility(View.INVISIBLE);  //make it not render only
        } else {
            holder.deleteRow.setVisibility(View.VISIBLE);
        }

        final int curPos = position; // we need to make the position final to access it in the following code
        // The captured position stays valid because every list change calls notifyDataSetChanged,
        // which rebinds all rows with fresh positions.
        holder.deleteRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               promptDeleteAlphabet(curPos);
            }
        });
    }

    public void promptDeleteAlphabet(final int curPos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        TextView tv = new TextView(mContext);
        tv.setText(R.string.set_delete_text);  //here for translation
        tv.setPadding(20, 10, 10, 10);
        alert.setView(tv);

        alert.setTitle(R.string.delete_prompt_title); //here for translation
        // Only this button deletes; Cancel leaves the database and the list unchanged.
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteAlphabet(curPos);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift when an earlier row is removed: after deleting
        // row 0, the old row 1 gets id 0.
        return position;
    }

    @Override
    public int getItemCount() {
        return alphabets.size();
    }

    /**
     * Changes only the in-memory list, not the database.
     */
    public void add(Alphabet alphabet) {
        alphabets.add(alphabet);
        notifyDataSetChanged();
    }

    public void toggleDelete() {
        deleteEnabled = ! deleteEnabled;
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView title;
        ImageView deleteRow;


        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            deleteRow = itemView.findViewById(R.id.delete);
        }
    }

}
