package com.sytadex.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Test helper (NATIVE graphics mode): draws a view into a canvas that writes down where each text
 * (its glyphs) and each image lands in the view's frame, and which of them a clip cuts.
 */
public class Drawn extends Canvas {
	public final List<String> texts = new ArrayList<String>();
	public final List<RectF> textRects = new ArrayList<RectF>();
	public final List<RectF> images = new ArrayList<RectF>();
	public final List<String> cut = new ArrayList<String>();

	private Drawn(Bitmap bitmap) {
		super(bitmap);
	}

	public static Drawn of(View view) {
		Drawn canvas = new Drawn(Bitmap.createBitmap(Math.max(view.getWidth(), 1),
				Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		Rect glyphs = new Rect();
		paint.getTextBounds(text, 0, text.length(), glyphs);
		float width = paint.measureText(text);
		RectF r = new RectF(glyphs);
		r.offset(x - (paint.getTextAlign() == Paint.Align.CENTER ? width / 2
				: paint.getTextAlign() == Paint.Align.RIGHT ? width : 0), y);
		texts.add(text);
		textRects.add(place(r, text));
		super.drawText(text, x, y, paint);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		images.add(place(new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()), "image"));
		super.drawBitmap(bitmap, left, top, paint);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
		images.add(place(new RectF(dst), "image"));
		super.drawBitmap(bitmap, src, dst, paint);
	}

	/** The rectangle in the view's frame; one that shows in part only is noted as cut. */
	private RectF place(RectF r, String what) {
		RectF clip = new RectF(getClipBounds());
		if (RectF.intersects(clip, r) && !clip.contains(r)) {
			cut.add(what);
		}
		getMatrix().mapRect(r);
		return r;
	}

	/** Fails when a text or image is cut, or a text is drawn over another. */
	public Drawn assertTextsApartAndWhole() {
		assertEquals(new ArrayList<String>(), cut);
		for (int i = 0; i < texts.size(); i++) {
			for (int j = i + 1; j < texts.size(); j++) {
				assertFalse(texts.get(i) + " over " + texts.get(j), RectF.intersects(textRects.get(i), textRects.get(j)));
			}
		}
		return this;
	}
}
