/*
 * Text view for Gregorian dates in the calendar: the base class sets the font, then `init` sets a
 * fixed text size.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.util.AttributeSet;

public class HelveticaCalnedarGregorianTextView extends RalraViaTextView {
    public HelveticaCalnedarGregorianTextView(Context context) {
        super(context);
    }

    public HelveticaCalnedarGregorianTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HelveticaCalnedarGregorianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the base constructor after the base typeface is chosen. Phone and tablet both get
     * `PHONE_GREGORIAN_DATE_TEXT_SIZE`, 15 sp.
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(PHONE_GREGORIAN_DATE_TEXT_SIZE);
        } else {
            setTextSize(PHONE_GREGORIAN_DATE_TEXT_SIZE);
        }
    }
}
