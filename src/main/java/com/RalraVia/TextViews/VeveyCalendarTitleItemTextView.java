/*
 * Calendar title text view with the Vevey font, sized by device class.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class VeveyCalendarTitleItemTextView extends RalraViaTextView {

    public VeveyCalendarTitleItemTextView(Context context) {
        super(context);
    }

    public VeveyCalendarTitleItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VeveyCalendarTitleItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tablets get `TAB_CALENDAR_TITLE_TEXT_SIZE` (30 sp), phones 25 sp. The Vevey typeface is then
     * set again, overriding any font chosen through the `font` attribute.
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(TAB_CALENDAR_TITLE_TEXT_SIZE);
        } else {
            setTextSize(PHONE_CALENDAR_TITLE_TEXT_SIZE);
        }

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
        setTypeface(tf);
    }
}
