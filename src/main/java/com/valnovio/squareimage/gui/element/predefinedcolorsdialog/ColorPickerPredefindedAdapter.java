/*
 * Turns an int array of colours into plain square views for a GridView, reusing recycled views;
 * the array is kept, not copied, so changes to it show on the next redraw.
 */
package com.valnovio.squareimage.gui.element.predefinedcolorsdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Colour swatches for a GridView; each item is its colour.
 */
public class ColorPickerPredefindedAdapter extends BaseAdapter {
	private final Context context;
	private final int[] colors;

	public ColorPickerPredefindedAdapter(Context context, int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		// Autoboxes to Integer; PickerDialog casts the item back.
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View swatch = convertView != null ? convertView : new View(context);
		// 40 dp square: at density 1.5 each swatch is 60 x 60 px.
		int side = (int) (40 * context.getResources().getDisplayMetrics().density);
		swatch.setLayoutParams(new AbsListView.LayoutParams(side, side));
		swatch.setBackgroundColor(colors[position]);
		return swatch;
	}
}
