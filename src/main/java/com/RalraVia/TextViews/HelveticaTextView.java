/*
 * Text view that always shows the Helvetica asset font, whatever font attribute the base class
 * applied.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class HelveticaTextView extends RalraViaTextView {

    /**
     * Initialized after the base constructor and its `init` finish, so each constructor's
     * `setTypeface(tf)` overrides the typeface that `init` picked.
     */
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");

    public HelveticaTextView(Context context) {
        super(context);
        setTypeface(tf);
    }

    public HelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(tf);
    }

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(tf);
    }
}
