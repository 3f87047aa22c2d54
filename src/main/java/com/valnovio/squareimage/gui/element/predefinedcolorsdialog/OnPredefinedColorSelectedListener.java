/*
 * Callback for a colour chosen in the palette dialog, as an ARGB int.
 */
package com.valnovio.squareimage.gui.element.predefinedcolorsdialog;

public interface OnPredefinedColorSelectedListener {
	void onColorSelected(int color);
}
