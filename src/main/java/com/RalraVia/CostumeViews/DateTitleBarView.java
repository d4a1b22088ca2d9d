/*
 * Two-line title bar showing a date's Hijri and Gregorian descriptions, inflated from a layout in
 * the two-argument constructor. setDate stores the date and fills both lines. A flag shared by
 * every instance and toggled by flipTitleBarText swaps which line gets which text, but only in
 * instances built with flipping mode on.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;

public class DateTitleBarView extends RelativeLayout {
    /**
     * Static, so one toggle affects every instance; it shows only at each instance's next
     * applyDataToView.
     */
    private static boolean TITLE_BAR_DATE_TEXT_FLIPPED = false;

    private MCDate mcDate;

    private TextView topTextView;
    private TextView bottomTextView;
    private boolean flipping_mode;

    public DateTitleBarView(Context context) {
        // Only the two-argument constructor inflates the layout, so an instance built here has
        // null text views.
        super(context);
    }

    public DateTitleBarView(Context context, boolean flipping_mode) {
        super(context);
        this.flipping_mode = flipping_mode;
        LayoutInflater.from(context).inflate(R.layout.center_date_title_bar_view, this);
        topTextView = (TextView) findViewById(R.id.topTitleBarText);
        bottomTextView = (TextView) findViewById(R.id.bottomTitleBarText);
        setOpacity(0.5f);
    }

    public void setDate(MCDate mcDate) {
        this.mcDate = mcDate;
        applyDataToView();
    }

    public MCDate getDate(){
        return mcDate;
    }

    /**
     * Needs a date to have been set, since it reads both descriptions from mcDate.
     */
    public void applyDataToView() {
        if (TITLE_BAR_DATE_TEXT_FLIPPED && flipping_mode) {
            bottomTextView.setText(mcDate.descriptionHijri());
            topTextView.setText(mcDate.descriptionGregorian());
        } else {
            topTextView.setText(mcDate.descriptionHijri());
            bottomTextView.setText(mcDate.descriptionGregorian());
        }
    }

    public void setOpacity(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            topTextView.setAlpha(alpha);
            bottomTextView.setAlpha(alpha);
        } else {
            // Before API 11 there is no setAlpha, so an instant animation that is kept after its
            // end applies the alpha instead.
            AlphaAnimation animation1 = new AlphaAnimation(0, alpha);
            animation1.setDuration(0);                            // make animation instant
            animation1.setFillAfter(true);                                // keep the alpha after the animation ends
            topTextView.startAnimation(animation1);
            bottomTextView.startAnimation(animation1);
        }
    }

    public void flipTitleBarText() {
        if (TITLE_BAR_DATE_TEXT_FLIPPED) {
            TITLE_BAR_DATE_TEXT_FLIPPED = false;
        } else {
            TITLE_BAR_DATE_TEXT_FLIPPED = true;
        }
    }
}
