package org.valmedex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapEffects {

	/**
	 * Frames a card back: a band of innerWidth px in innerColor along the edge, inside a line of
	 * outerWidth dp in outerColor, both with corners rounded by radius dp. Returns a new bitmap, or
	 * null for a null source.
	 */
	public static Bitmap outline(Bitmap src, int innerColor, int outerColor, float radius,
			float outerWidth, int innerWidth, Context context) {
		if (src == null) return null;
		float density = context.getResources().getDisplayMetrics().density;
		float outer = outerWidth * density;
		float corner = radius * density;
		// Drawing goes onto a mutable ARGB_8888 copy, so the source bitmap is left unchanged.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);

		paint.setColor(innerColor);
		paint.setStrokeWidth(innerWidth);
		// Centres the inner stroke just inside the outer line: with outer 4 px and innerWidth 6,
		// the band covers 4 to 10 px in.
		float inset = outer + innerWidth / 2f;
		canvas.drawRoundRect(new RectF(inset, inset, result.getWidth() - inset,
				result.getHeight() - inset), corner, corner, paint);

		paint.setColor(outerColor);
		paint.setStrokeWidth(outer);
		// A stroke is centred on its path, so insetting by half its width keeps the whole line
		// inside the bitmap.
		canvas.drawRoundRect(new RectF(outer / 2, outer / 2, result.getWidth() - outer / 2,
				result.getHeight() - outer / 2), corner, corner, paint);
		return result;
	}
}
