/*
 * Text view for Hijri dates in the calendar: the base class sets the font, then `init` sets a
 * fixed text size.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.util.AttributeSet;

public class HelveticaCalendarHijriTextView extends RalraViaTextView {
    public HelveticaCalendarHijriTextView(Context context) {
        super(context);
    }

    public HelveticaCalendarHijriTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HelveticaCalendarHijriTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the base constructor after the base `init` sets the typeface. Both branches apply
     * `PHONE_HIJRI_DATE_TEXT_SIZE`, which is 20 sp.
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(PHONE_HIJRI_DATE_TEXT_SIZE);
        } else {
            setTextSize(PHONE_HIJRI_DATE_TEXT_SIZE);
        }
    }
}
