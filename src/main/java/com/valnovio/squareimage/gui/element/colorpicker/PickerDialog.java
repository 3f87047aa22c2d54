/*
 * Stacks a Picker over a six-column grid of the given adapter's colours; both report to one
 * listener, the strip on every touch and the grid on a tap, and neither closes the dialog.
 */
package com.valnovio.squareimage.gui.element.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valnovio.squareimage.gui.element.predefinedcolorsdialog.ColorPickerPredefindedAdapter;

/**
 * A hue picker over a grid of predefined colours; either choice goes to the listener.
 */
public class PickerDialog extends Dialog {

	public PickerDialog(Context context, final ColorPickerPredefindedAdapter adapter,
			final Picker.OnColorChangedListener listener, int initialColor) {
		super(context);
		setTitle("Pick a colour");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new Picker(context, listener, initialColor));
		GridView grid = new GridView(context);
		grid.setNumColumns(6);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem gives back a boxed colour from the adapter's int array, so the cast
				// holds for this adapter.
				listener.colorChanged((Integer) adapter.getItem(position));
			}
		});
		layout.addView(grid);
		setContentView(layout);
	}
}
