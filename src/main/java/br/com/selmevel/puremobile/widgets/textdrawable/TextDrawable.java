/*
 * A ShapeDrawable with an OvalShape fills its bounds with the given colour. draw() then paints the
 * text on top in white, centred both ways. Builder carries only a font size, and the shape and
 * config calls just return the builder. A size of zero or less means the text size is worked out
 * from the bounds on each draw.
 */
package br.com.selmevel.puremobile.widgets.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round badge of one colour with a text centred on it.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int fontSize;

    private TextDrawable(String text, int color, int fontSize) {
        super(new OvalShape());
        // getPaint() is the shape's fill paint, so this sets the badge colour rather than the text
        // colour.
        getPaint().setColor(color);
        this.text = text;
        this.fontSize = fontSize;
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With bounds 48 wide and 40 high and no size set, the text size is min(48, 40) / 2 = 20
        // px.
        Rect r = getBounds();
        // Without a set size the text takes half the badge's height.
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(r.width(), r.height()) / 2f);
        // The ascent is negative and the descent positive, so this moves the baseline down until
        // the glyphs' middle sits on the centre. For example, ascent -15 and descent 4 give y =
        // centreY + 5.5.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // Align.CENTER makes x the horizontal middle of the text.
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    /**
     * builder().buildRound(text, color), builder().round().build(text, color) and
     * builder().beginConfig().fontSize(px).endConfig().buildRound(text, color).
     */
    public static class Builder {
        /**
         * -1 keeps the text size derived from the bounds unless fontSize() sets a positive value.
         */
        private int fontSize = -1;

        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder round() {
            return this;
        }

        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, fontSize);
        }

        /**
         * This gives the same oval as build().
         */
        public TextDrawable buildRound(String text, int color) {
            return build(text, color);
        }
    }
}
