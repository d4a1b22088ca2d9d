/*
 * Text view that always shows the HelveticaOblique asset font, whatever font attribute the base
 * class applied.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class HelveticaObliqueTextView extends RalraViaTextView {
    /**
     * This initializer runs after the base constructor returns (which has already called `init`),
     * so the constructors' `setTypeface(tf)` replaces the base font choice.
     */
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaOblique.ttf");

    public HelveticaObliqueTextView(Context context) {
        super(context);
        setTypeface(tf);
    }

    public HelveticaObliqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(tf);
    }

    public HelveticaObliqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(tf);
    }
}
