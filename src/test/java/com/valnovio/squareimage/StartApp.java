/*
 * Launches the app under Robolectric on a 360 by 640 dp xhdpi screen, the way a user would start
 * it. It takes a screenshot of the home screen and presses Gallery. It answers the recorded pick
 * request with a photo inserted into the media store, either the file named by the photo property
 * or a generated 1200 by 900 blue one. It then builds the editor from the intent the home screen
 * started and screenshots that too.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric as Android would (README: the start command; not part of the
 * normal test run). The home screen's Gallery button is answered with the photo named by
 * -Dphoto=PATH, or with one made here; screenshots go to target/screenshots/.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

	@Test
	public void start() throws IOException {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		screenshot(home, "home.png");

		home.findViewById(R.id.imageButtonHomeGallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// The home screen only records its pick request; nothing picks a photo on its own.
		assertNotNull("the Gallery button asks for a photo", pick);

		String given = System.getProperty("photo");
		// An empty property is treated the same as a missing one and falls back to the generated
		// photo.
		File photo = given != null && !given.isEmpty() ? new File(given)
				: writePhoto("start_photo.jpg", 1200, 900, Color.rgb(30, 120, 200));
		Uri picked = insertIntoMediaStore(photo);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		Intent editorIntent = shadowOf(home).getNextStartedActivity();
		assertNotNull("the picked photo opens the editor", editorIntent);
		// Robolectric records started activities without launching them, so the editor is built
		// here from the recorded intent.
		DisplayingActivity editor = Robolectric.buildActivity(DisplayingActivity.class, editorIntent).setup().get();
		runTasks();
		screenshot(editor, "editor.png");
	}

	private static void screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// Draws the whole window, including the decor, into a bitmap the size of the root view.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// A relative path, resolved against the test's working directory; mkdirs leaves an
		// existing directory as it is.
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
