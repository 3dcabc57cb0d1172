/*
 * Draws text centered on a filled circle into a square ARGB bitmap and wraps it as a Drawable.
 */
package br.com.selmevel.puremobile.ui.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private Drawable createCircleTextDrawable(String text, int backgroundColor, int radius) {
        Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        // Integer division, so radius 101 gives text size 50.
        paintText.setTextSize(radius / 2);
        paintText.setTextAlign(Paint.Align.CENTER);

        // radius is used as the bitmap's side length, so radius 100 gives a 100×100 bitmap holding
        // a circle of radius 50 centered at (50, 50).
        Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle.setColor(backgroundColor);
        canvas.drawCircle(radius / 2, radius / 2, radius / 2, paintCircle);

        // Calcular as coordenadas verticais do centro do círculo
        Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // down until the glyph box is vertically centered on radius/2.
        float centerY = (radius / 2f) - (fontMetrics.ascent + fontMetrics.descent) / 2f;

        canvas.drawText(text, radius / 2f, centerY, paintText);

        // Resources.getSystem() supplies the display density for scaling, not the app's resources.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
