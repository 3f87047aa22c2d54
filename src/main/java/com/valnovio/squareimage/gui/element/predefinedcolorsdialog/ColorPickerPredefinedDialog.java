/*
 * Shows the 36 palette colours six to a row and closes after one tap, handing the chosen colour to
 * the listener first.
 */
package com.valnovio.squareimage.gui.element.predefinedcolorsdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valnovio.squareimage.gui.WorkSpace;

/**
 * A grid of the palette's colours; a tap hands the colour to the listener and closes the dialog.
 */
public class ColorPickerPredefinedDialog extends Dialog {

	public ColorPickerPredefinedDialog(Context context, final OnPredefinedColorSelectedListener listener) {
		super(context);
		setTitle("Pick a colour");
		GridView grid = new GridView(context);
		grid.setNumColumns(6);
		grid.setAdapter(new ColorPickerPredefindedAdapter(context, WorkSpace.selColors));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the same array the adapter was given, so the position maps to the colour
				// shown in that cell.
				listener.onColorSelected(WorkSpace.selColors[position]);
				dismiss();
			}
		});
		setContentView(grid);
	}
}
