/*
 * Exercises the editor's Background panel and Shadow button by reading pixels out of the rendered
 * work layer. Each test opens the editor on an 800x400 red-and-white photo through openPanel and
 * changes one control. It then compares render() output at points where only the background, a
 * frame or the photo can show. WorkSpace holds the chosen colour, pattern and shadow state as
 * statics that AppTestCase resets before each test, so tests assert on those fields directly.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.collage.BorderFragment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The Background panel (colours, patterns, frames) and the Shadow button. */
public class BackgroundTest extends AppTestCase {
	private DisplayingActivity editor;

	/** Editor on a wide photo (the cell leaves bands of background above and below it), panel open. */
	private void openPanel() throws Exception {
		// The photo is twice as wide as it is tall, so once fitted into the square cell it leaves
		// bands of background above and below; samples at y = 5 land in the top band.
		editor = openEditor(writePhoto("bg.jpg", 800, 400, Color.RED));
		editor.onClickBackgroundButton(null);
		runTasks();
	}

	private Bitmap render() {
		// Draws the whole layer at the editor's working size; each call is a fresh snapshot, so
		// tests render again after every change they check.
		return WorkSpace.workLayer.getContentBitmap(WorkSpace.width, WorkSpace.height);
	}

	private LinearLayout row(int id) {
		return (LinearLayout) editor.findViewById(id);
	}

	@Test
	public void colourSliderPaintsTheBackgroundAndItsThumb() throws Exception {
		openPanel();
		assertTrue(WorkSpace.currentView instanceof BorderFragment);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutStyleBg).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.linearLayoutStyleFrame).getVisibility());
		// Before anything is chosen, the top middle of the layer, inside the band above the photo,
		// is white.
		assertEquals(Color.WHITE, render().getPixel(WorkSpace.width / 2, 5));

		SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBarStyleColor);
		// The slider has one step per entry in selColors, so progress 20 selects selColors[20].
		assertEquals(WorkSpace.selColors.length - 1, bar.getMax());
		bar.setProgress(20);
		int colour = WorkSpace.selColors[20];
		assertEquals(colour, render().getPixel(WorkSpace.width / 2, 5));
		// The slider thumb is redrawn in the chosen colour, so its centre pixel must match it.
		Bitmap thumb = ((BitmapDrawable) bar.getThumb()).getBitmap();
		assertEquals(colour, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
		// A second slider follows the first one's progress, and bgColorNum records the same index.
		assertEquals(20, ((SeekBar) editor.findViewById(R.id.seekBarStyleColorTmp)).getProgress());
		assertEquals(20, WorkSpace.bgColorNum);

		// the Background button again closes the panel and keeps the colour
		editor.onClickBackgroundButton(null);
		assertNull(WorkSpace.currentView);
		assertFalse(WorkSpace.isShowFrag);
		assertEquals(colour, render().getPixel(WorkSpace.width / 2, 5));
	}

	@Test
	public void patternButtonTilesItsBitmapAlsoWhileTheEchoBackgroundIsOn() throws Exception {
		openPanel();
		LinearLayout patterns = row(R.id.linearLayoutStyleBgButtons);
		// There is one button per pattern resource, so child 2 is pattern 2.
		assertEquals(WorkSpace.bgImagePatternResourceIds.length, patterns.getChildCount());
		patterns.getChildAt(2).performClick();
		assertEquals(2, WorkSpace.bgImageNum);
		// Choosing a pattern sets the colour index to -1, so a colour and a pattern are never both
		// selected.
		assertEquals(-1, WorkSpace.bgColorNum);
		Bitmap tile = ((BitmapDrawable) editor.getResources()
				.getDrawable(WorkSpace.bgImageBitmapResourceIds[2])).getBitmap();
		Bitmap shown = render();
		// Samples every 7th column and 11th row of the top 60 rows; because the pattern tiles from
		// the layer's origin, each pixel equals the tile pixel at (x mod tile width, y mod tile
		// height).
		for (int x = 0; x < WorkSpace.width; x += 7) {
			for (int y = 0; y < 60; y += 11) {
				assertEquals(tile.getPixel(x % tile.getWidth(), y % tile.getHeight()), shown.getPixel(x, y));
			}
		}

		// with the echo background on, a pattern feeds the blur and its shared art must stay usable
		WorkSpace.isEchoBG = true;
		// Two clicks in echo mode feed the same pattern bitmap to the blur twice; the plain click
		// after them reuses that bitmap, and pixel (5, 5) must still equal the tile's.
		patterns.getChildAt(2).performClick();
		patterns.getChildAt(2).performClick();
		WorkSpace.isEchoBG = false;
		patterns.getChildAt(2).performClick();
		assertEquals(tile.getPixel(5, 5), render().getPixel(5, 5));

		// a colour replaces the pattern
		((SeekBar) editor.findViewById(R.id.seekBarStyleColor)).setProgress(4);
		assertEquals(-1, WorkSpace.bgImageNum);
		// Relies on colour 4 rendering black at (5, 5), and shows that a colour resets bgImageNum
		// to -1.
		assertEquals(Color.BLACK, render().getPixel(5, 5));
	}

	@Test
	public void frameTabLaysAFrameOverTheCollageAndNoFrameTakesItAway() throws Exception {
		openPanel();
		editor.findViewById(R.id.imageButtonStyleBottomFrame).performClick();
		assertEquals(View.GONE, editor.findViewById(R.id.linearLayoutStyleBg).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutStyleFrame).getVisibility());
		assertTrue(editor.findViewById(R.id.imageButtonStyleBottomFrame).isSelected());
		LinearLayout frames = row(R.id.linearLayoutStyleFrameButtons);
		// 31 buttons: child 0 is no frame and child n+1 is frame n, which is why child 8 shows
		// frame 7.
		assertEquals(31, frames.getChildCount());
		assertTrue(frames.getChildAt(0).getBackground() instanceof BitmapDrawable);

		Bitmap before = render();
		int middle = before.getPixel(WorkSpace.width / 4, WorkSpace.height / 2);
		frames.getChildAt(8).performClick(); // frame 7
		Bitmap art = BitmapFactory.decodeStream(editor.getAssets().open("images/frames/s_frame_7.png"));
		Bitmap framed = render();
		// Art pixel (1, 150) is checked against the layer's left-edge middle and (150, 1) against
		// its top-edge middle. The quarter-width pixel in the middle must stay as it was, so the
		// frame covers the edges and leaves the inside alone.
		assertEquals(art.getPixel(1, 150), framed.getPixel(1, WorkSpace.height / 2));
		assertEquals(art.getPixel(150, 1), framed.getPixel(WorkSpace.width / 2, 1));
		assertEquals(middle, framed.getPixel(WorkSpace.width / 4, WorkSpace.height / 2));

		frames.getChildAt(0).performClick(); // no frame
		// Only the left edge is compared after the frame is removed, because that is where the
		// frame had drawn.
		assertEquals(before.getPixel(1, WorkSpace.height / 2), render().getPixel(1, WorkSpace.height / 2));

		editor.findViewById(R.id.imageButtonStyleBottomBg).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayoutStyleBg).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.linearLayoutStyleFrame).getVisibility());
	}

	@Test
	public void leavingTheEditorAndComingBackKeepsOneButtonPerPatternAndFrame() throws Exception {
		openPanel();
		// A full trip through pause, stop, restart and resume; afterwards the button rows must
		// still hold one button per pattern and 31 frames, so building them again on return must
		// not add duplicates.
		editorController.pause().stop().restart().resume();
		runTasks();
		assertEquals(WorkSpace.bgImagePatternResourceIds.length, row(R.id.linearLayoutStyleBgButtons).getChildCount());
		assertEquals(31, row(R.id.linearLayoutStyleFrameButtons).getChildCount());
	}

	/** Pixels of the layer in the grey of a black shadow over the white background. */
	private int shadowPixels() {
		Bitmap shown = render();
		int count = 0;
		for (int y = 0; y < shown.getHeight(); y++) {
			for (int x = 0; x < shown.getWidth(); x++) {
				int c = shown.getPixel(x, y);
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				// A pixel counts as shadow when red is below 200 and neighbouring channels differ
				// by less than 16, meaning a grey; the photo's red half fails the channel test and
				// the white background fails the brightness test.
				if (r < 200 && Math.abs(r - g) < 16 && Math.abs(g - b) < 16)
					count++;
			}
		}
		return count;
	}

	@Test
	public void shadowButtonTogglesDropShadowsOnThePhotos() throws Exception {
		openPanel();
		// with a panel open the Shadow button only closes it
		editor.onClickShadowButton(null);
		runTasks();
		assertNull(WorkSpace.currentView);
		assertFalse(WorkSpace.isShadow);
		int plain = shadowPixels(); // the watermark's grey lettering

		editor.onClickShadowButton(null);
		runTasks();
		assertTrue(WorkSpace.isShadow);
		// With the shadow on, there must be more grey pixels than the watermark count plus one
		// full row of the layer.
		assertTrue(shadowPixels() > plain + WorkSpace.width);

		editor.onClickShadowButton(null);
		runTasks();
		assertFalse(WorkSpace.isShadow);
		// Turning the shadow off brings back exactly the plain count, so the shadow leaves no
		// pixels behind.
		assertEquals(plain, shadowPixels());

		// a file that is no image, opened while the shadow is on, leaves the cell empty
		editor.onClickShadowButton(null);
		File broken = new File(editor.getCacheDir(), "broken.jpg");
		// These bytes decode to no bitmap; openEditor builds a new editor on them while isShadow
		// is still set from the press above.
		Files.write(broken.toPath(), "no image".getBytes());
		openEditor(broken);
		assertTrue(WorkSpace.isShadow);
		// The shadow flag survives into the new editor, and cell 0 holds no bitmap.
		assertNull(WorkSpace.imageBitmaps[0]);
	}
}
