/*
 * Robolectric tests of the start screens: the home activity's layout, and the editor opened with a
 * generated photo, checked through WorkSpace's static state and the work layer's drawing.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.MainActivity;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.collage.GridImagesViewSimple;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app starts on its home screen, and the editor opens with the photo. */
public class AppStartTest extends AppTestCase {

	@Test
	public void homeScreenShowsFourButtonsTwoToARowAndUnlockPro() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		int[] ids = { R.id.imageButtonHomeCamera, R.id.imageButtonHomeCollage, R.id.imageButtonHomeGallery,
				R.id.imageButtonHomeMore };
		int width = home.getResources().getDisplayMetrics().widthPixels;
		for (int id : ids) {
			ImageButton button = (ImageButton) home.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			// Two buttons to a row: on a 1080 px screen each is (1080 - 80) / 2 = 500 px wide.
			assertEquals((width - 80) / 2, button.getLayoutParams().width);
		}
		// the watermark applies to this version, so the action bar offers the upgrade
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnUnlockPro).getVisibility());
	}

	@Test
	public void editorOpensWithThePhotoInCellZeroOfASquareWorkArea() throws Exception {
		DisplayingActivity editor = openEditor(writePhoto("start.jpg", 800, 600, Color.RED));

		assertTrue(WorkSpace.workLayer instanceof GridImagesViewSimple);
		assertEquals(WorkSpace.width, WorkSpace.height);
		Bitmap cell0 = WorkSpace.imageBitmaps[0];
		assertNotNull(cell0);
		// the left half of the photo is red, the right half white
		int left = cell0.getPixel(cell0.getWidth() / 4, cell0.getHeight() / 2);
		// Loose bounds let JPEG colour error pass.
		assertTrue(Color.red(left) > 200 && Color.green(left) < 60);
		// ORing both sides with 0x0F0F0F drops the low four bits of each colour channel, so any
		// channel from 240 up passes: 0xFFF4F8FC becomes pure white.
		assertEquals(Color.WHITE | 0x0F0F0F, cell0.getPixel(cell0.getWidth() * 3 / 4, cell0.getHeight() / 2) | 0x0F0F0F);
		// The saved name is the photo's name plus digits, under Pictures, keeping the .jpg
		// extension.
		assertTrue(editor.getProcessedImageFilePath().matches(".*/Pictures/start\\d+\\.jpg"));
		assertNotNull(editor.getSquareImageView().getDrawable());
	}

	@Test
	public void aPhotoAlreadyAtTheTargetSizeShowsInCellZero() throws Exception {
		// 1200 x 1200 is the target area itself: the resize hands back the decoded bitmap
		openEditor(writePhoto("exact.jpg", 1200, 1200, Color.RED));
		Bitmap drawn = Bitmap.createBitmap(WorkSpace.width, WorkSpace.height, Bitmap.Config.ARGB_8888);
		// Draws the layer at its own size, so the check sees the rendered cell rather than the
		// stored bitmap.
		WorkSpace.workLayer.draw(new Canvas(drawn));
		// Same red check as above, on the drawn pixels.
		int left = drawn.getPixel(WorkSpace.width / 4, WorkSpace.height / 2);
		assertTrue(Color.red(left) > 200 && Color.green(left) < 60);
	}
}
