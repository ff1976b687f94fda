package com.dordetix.givling.common.customcomponent;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws and measures its text in the given typeface, such as one of CustomFont's
 * fonts from the assets.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        // The family goes only to the parent; both overrides below set the typeface, so the family
        // name doesn't choose the font.
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        // Measuring with the same typeface as drawing keeps the laid-out width matching the drawn
        // glyphs.
        textPaint.setTypeface(typeface);
    }
}
