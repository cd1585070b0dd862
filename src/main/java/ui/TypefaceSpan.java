/*
 * Both update hooks go through apply, so text is measured and drawn with the same typeface and
 * size and the layout matches what is painted. The size override is optional and is held in
 * pixels.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Draws text in the given typeface and, when a size in sp above 0 is given, at that size. A null
 * typeface keeps the text's own typeface.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final float textSizePx;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0;
    }

    public TypefaceSpan(Typeface typeface, Context context, float textSizeSp) {
        this.typeface = typeface;
        // Converts sp to pixels once, using the display metrics and so the font scale at
        // construction; a size of 0 or less stores 0.
        this.textSizePx = (textSizeSp > 0) ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSizeSp, context.getResources().getDisplayMetrics()) : 0;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // 0 marks "no size override", as set by the one-argument constructor, so the paint keeps
        // its own size.
        if (textSizePx > 0) {
            paint.setTextSize(textSizePx);
        }
    }
}
