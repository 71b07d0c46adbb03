/*
 * Plain view whose constructor creates a button labelled "Create new" and keeps it in a field.
 */
package com.jalviro.alphabettutor.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class CharsetSelectView extends View {

	Button newButton; 

	public CharsetSelectView(Context context) {
		super(context);
		newButton = new Button(context);
		newButton.setText("Create new");
		
	}

	
}
