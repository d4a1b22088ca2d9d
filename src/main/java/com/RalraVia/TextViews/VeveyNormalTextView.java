/*
 * Text view that always shows the Vevey font and keeps the default text size.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class VeveyNormalTextView extends RalraViaTextView {
    public VeveyNormalTextView(Context context) {
        super(context);
    }

    public VeveyNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeveyNormalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After the base `init` applies the attribute's font, this sets Vevey, so the `font` attribute
     * is overridden.
     */
    @Override
    public void init() {
        super.init();
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
        setTypeface(tf);
    }
}
