/*
 * Test-side helper of the host stand-in: draws a view into a canvas that writes down every text
 * drawn, so a run can print what is on the screen and a test can read it.
 */
package com.sytadex.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScreenText extends Canvas {
	private final List<String> texts = new ArrayList<String>();

	private ScreenText(Bitmap bitmap) {
		super(bitmap);
	}

	/** The texts the view draws, in drawing order. */
	public static List<String> of(View view) {
		ScreenText canvas = new ScreenText(Bitmap.createBitmap(Math.max(view.getWidth(), 1),
				Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas.texts;
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		super.drawText(text, x, y, paint);
	}

	@Override
	public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
		texts.add(text.subSequence(start, end).toString());
		super.drawText(text, start, end, x, y, paint);
	}

	@Override
	public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
		texts.add(new String(text, index, count));
		super.drawText(text, index, count, x, y, paint);
	}
}
