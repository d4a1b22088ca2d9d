/*
 * Text view for calendar event text: the base class sets the font, then `init` sets a fixed text
 * size.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.util.AttributeSet;

public class HelveticaCalendarEventTextView extends RalraViaTextView {
    public HelveticaCalendarEventTextView(Context context) {
        super(context);
    }

    public HelveticaCalendarEventTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HelveticaCalendarEventTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the base constructor. `setTextSize(float)` is in sp, and both branches apply
     * `PHONE_EVENT_TEXT_SIZE` (15).
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(PHONE_EVENT_TEXT_SIZE);
        } else {
            setTextSize(PHONE_EVENT_TEXT_SIZE);
        }
    }
}
