package com.dralelix.customs.typeface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws with a given Typeface object rather than a family name looked up by the
 * platform.
 */
public class TypefaceFontSpan extends TypefaceSpan {

    private final Typeface typeface;

    /** Create a span of the given custom typeface.
     *
     * @param family The font family for this typeface.  Examples include
     * "monospace", "serif", and "sans-serif".
     * @param type The typeface to use for this span.
     */
    public TypefaceFontSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Style bits the paint had but the new face lacks are faked: e.g. old BOLD|ITALIC (3) over
        // a plain face (0) gives fake 3, so both bold and skew are applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A skew of -0.25 slants the glyphs right, the usual fake italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
