/*
 * Runs CropImageActivity under Robolectric with a 1:1 aspect and a 30x30 output, then reads back
 * the result code. A readable image must come back as RESULT_OK, cropped to its centre, scaled and
 * written to out.png. A missing image must come back as RESULT_CANCELED.
 */
package com.sytadex.go.launcher.cropimage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropImageActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File output = new File(app.getFilesDir(), "out.png");

	/**
	 * The result code is read straight after setup, so the activity must have set it by the end of
	 * resume for the check to see it.
	 */
	private int crop(File image) {
		Intent intent = new Intent(app, CropImageActivity.class).setData(Uri.fromFile(image))
				.putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 30).putExtra("outputY", 30)
				.putExtra("output", Uri.fromFile(output));
		return shadowOf(Robolectric.buildActivity(CropImageActivity.class, intent).setup().get()).getResultCode();
	}

	@Test
	public void writesTheCentreCroppedScaledImage() throws Exception {
		// 200x100: green sides, a red centre square.
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		// The red band covers x 50 to 149. A centred 1:1 crop of the 100-pixel height starts at
		// (200 - 100) / 2 = 50, so it holds only red.
		for (int x = 50; x < 150; x++) {
			for (int y = 0; y < 100; y++) {
				picture.setPixel(x, y, Color.RED);
			}
		}
		File image = new File(app.getFilesDir(), "in.png");
		FileOutputStream out = new FileOutputStream(image);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(Activity.RESULT_OK, crop(image));
		Bitmap result = BitmapFactory.decodeFile(output.getPath());
		assertEquals(30, result.getWidth());
		assertEquals(30, result.getHeight());
		// Red in two opposite corners means no green column from the sides came into the scaled
		// crop.
		assertEquals(Color.RED, result.getPixel(0, 0));
		assertEquals(Color.RED, result.getPixel(29, 29));
	}

	@Test
	public void noReadableImageIsCancelled() {
		// This file is never written, so there is nothing to decode.
		assertEquals(Activity.RESULT_CANCELED, crop(new File(app.getFilesDir(), "missing.png")));
	}
}
