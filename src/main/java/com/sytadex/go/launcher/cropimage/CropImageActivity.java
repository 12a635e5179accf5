package com.sytadex.go.launcher.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.sytadex.go.launcher.superwidget.util.LogUtils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image at the intent's data to the aspectX:aspectY ratio about its centre, scales it
 * to outputX x outputY and writes it to the "output" uri (PNG when that ends with ".png",
 * otherwise JPEG). The result is RESULT_OK with the output uri as its data, or RESULT_CANCELED
 * when the image cannot be read or written.
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(crop() ? RESULT_OK : RESULT_CANCELED, new Intent().setData((Uri) getIntent().getParcelableExtra("output")));
		finish();
	}

	private boolean crop() {
		Uri source = getIntent().getData();
		Uri output = getIntent().getParcelableExtra("output");
		if (source == null || output == null) {
			return false;
		}
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(source);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				return false;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int aspectX = getIntent().getIntExtra("aspectX", 0);
			int aspectY = getIntent().getIntExtra("aspectY", 0);
			int cropWidth = width;
			int cropHeight = height;
			if (aspectX > 0 && aspectY > 0) {
				// The wider side is cut down to the ratio, e.g. 200x100 at 1:1 keeps 100x100.
				if ((long) width * aspectY > (long) height * aspectX) {
					cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
				} else {
					cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
				}
			}
			Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2,
					(height - cropHeight) / 2, cropWidth, cropHeight);
			int outputX = getIntent().getIntExtra("outputX", cropWidth);
			int outputY = getIntent().getIntExtra("outputY", cropHeight);
			Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
			boolean png = String.valueOf(output.getPath()).endsWith(".png");
			OutputStream out = getContentResolver().openOutputStream(output);
			try {
				return scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtils.logError("CropImageActivity", e);
			return false;
		}
	}
}
