/*
 * Date text view whose size depends on the device class: tablets get 15 sp, phones get 5 sp.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.util.AttributeSet;

public class NormalDateTextView extends RalraViaTextView {

    public NormalDateTextView(Context context) {
        super(context);
    }

    public NormalDateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NormalDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tablets use `PHONE_GREGORIAN_DATE_TEXT_SIZE` (15); phones use
     * `PHONE_TITLE_BAR_DATE_TEXT_SIZE` (5).
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(PHONE_GREGORIAN_DATE_TEXT_SIZE);
        } else {
            setTextSize(PHONE_TITLE_BAR_DATE_TEXT_SIZE);
        }
    }
}
