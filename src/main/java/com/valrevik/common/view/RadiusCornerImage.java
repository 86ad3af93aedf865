/*
 * Builds a rounded-rectangle mask for MaskedImage. The constructor reads a corner-radius fraction
 * from the RadiusCornerImage styleable, and createMask turns it into a black, anti-aliased rounded
 * rectangle the size of the view.
 */
package com.valrevik.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bumstudiocoltd.spidersolitaire.R;

public class RadiusCornerImage extends MaskedImage {
    /**
     * This is a fraction of the view width, not pixels; 0.1 is used when the layout sets no radius
     * attribute.
     */
    private float cornerRadius = 0.1f;

    public RadiusCornerImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public RadiusCornerImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RadiusCornerImage, 0, 0);
        try
        {
        	cornerRadius = styledAttributes.getFloat(R.styleable.RadiusCornerImage_radius, 0.1f);
        }
        finally
        {
            // Hands the TypedArray back to the framework even when reading the float throws.
            styledAttributes.recycle();
        }
    }

    @Override
    public Bitmap createMask() {
        final int width = getWidth();
        final int height = getHeight();

        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);

        // For a 200 by 100 view with the default 0.1, both corner radii come out as 20 px, even
        // though the height is half the width.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // both corner radii are a fraction of the width
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius * width, cornerRadius * width, paint);

        return mask;
    }
}
