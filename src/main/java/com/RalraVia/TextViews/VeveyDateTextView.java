/*
 * Date text view with the Vevey font, sized by device class.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class VeveyDateTextView extends RalraViaTextView {

    public VeveyDateTextView(Context context) {
        super(context);
    }

    public VeveyDateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VeveyDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tablets get `TAB_TITLE_BAR_EVENT_TEXT_SIZE` (30 sp), phones 20 sp. Setting Vevey here
     * replaces whatever font the base `init` picked from the attribute.
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(TAB_TITLE_BAR_EVENT_TEXT_SIZE);
        } else {
            setTextSize(PHONE_TITLE_BAR_EVENT_TEXT_SIZE);
        }

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
        setTypeface(tf);
    }
}
