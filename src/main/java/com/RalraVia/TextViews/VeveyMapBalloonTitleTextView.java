/*
 * Map balloon title text view with the Vevey font, sized by device class.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class VeveyMapBalloonTitleTextView extends RalraViaTextView {

    public VeveyMapBalloonTitleTextView(Context context) {
        super(context);
    }

    public VeveyMapBalloonTitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VeveyMapBalloonTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tablets get `TAB_MAP_BALLOON_TITLE_TEXT_SIZE` (20 + 10 = 30 sp), phones 20 sp. Vevey is
     * applied last, so a `font` attribute has no lasting effect.
     */
    @Override
    public void init() {
        super.init();
        if (isTablet()) {
            setTextSize(TAB_MAP_BALLOON_TITLE_TEXT_SIZE);
        } else {
            setTextSize(PHONE_MAP_BALLOON_TITLE_TEXT_SIZE);
        }

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
        setTypeface(tf);
    }
}
