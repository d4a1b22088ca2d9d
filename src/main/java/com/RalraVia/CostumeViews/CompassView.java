/*
 * Draws a layered qibla compass from seven bitmap resources. onSizeChanged decodes every layer,
 * subsampled to fit the view size, and onDraw stacks them centred on the view. updateDirection
 * stores the device heading, computes the bearing from a source to a destination coordinate with
 * calcBearingWithLatitude, and invalidates the view. The turning dial and the arrow are drawn only
 * after the first updateDirection call. onDraw relies on onSizeChanged having filled every bitmap
 * field first.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.RalraVia.R;

public class CompassView extends View {

    /**
     * Layer bitmaps, null until the first onSizeChanged; onDraw paints them in a fixed order so
     * that later layers cover earlier ones.
     */
    private Bitmap compassToppings;
    private Bitmap compassGloss;
    private Bitmap compassRotatingBase;
    private Bitmap compassRotatingArrow;
    private Bitmap compassTopLayer;
    private Bitmap compassBackground;
    private Bitmap compassMiddleLayer;

    /**
     * Stays true until updateDirection is first called; while it is true, onDraw skips the
     * rotating base, the middle layer and the qibla arrow.
     */
    private boolean firstDraw;

    /**
     * Device heading in degrees as passed to updateDirection; the dial is turned by its negative.
     */
    private float direction = 0;
    /**
     * Bearing to the destination in whole degrees, 0 to 359, as returned by
     * calcBearingWithLatitude.
     */
    private double qiblaDirection = 0;

    /**
     * Fraction of the view height at which the inner layers are centred, while the background is
     * centred at h/2; on a 1000 px tall view the inner layers sit at y = 509 against 500.
     */
    private static final float heightOfInnerViews = 0.5092736f;

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        firstDraw = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size from both specs whatever their mode, so the view fills whatever the
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each layer is subsampled from its resource but not scaled to exactly w by h, and onDraw
        // centres each one at its own decoded size.
        compassBackground = getAspectRatioSizedBitmap(R.drawable.qiblacompassbase, w, h);
        compassTopLayer = getAspectRatioSizedBitmap(R.drawable.qiblacompass4, w, h);
        compassMiddleLayer = getAspectRatioSizedBitmap(R.drawable.qiblacompass2, w, h);
        compassGloss = getAspectRatioSizedBitmap(R.drawable.qiblacompass5, w, h);
        compassRotatingArrow = getAspectRatioSizedBitmap(R.drawable.qiblacompass3, w, h);
        compassRotatingBase = getAspectRatioSizedBitmap(R.drawable.qiblacompass1, w, h);
        compassToppings = getAspectRatioSizedBitmap(R.drawable.qiblacompass6, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int cx = w / 2;
        int cy = h / 2;
        int cxCompass;
        int cyCompass;
        cxCompass = cx;
        cyCompass = (int) (h * heightOfInnerViews);

        canvas.drawBitmap(compassBackground, cx - (compassBackground.getWidth() / 2), cy - (compassBackground.getHeight() / 2), null);
        if (!firstDraw) {
            drawCompassRotating(canvas, cxCompass, cyCompass);
        }
        canvas.drawBitmap(compassTopLayer, cxCompass - (compassTopLayer.getWidth() / 2), cyCompass - (compassTopLayer.getHeight() / 2), null);
        canvas.drawBitmap(compassGloss, cxCompass - (compassGloss.getWidth() / 2), cyCompass - (compassGloss.getHeight() / 2), null);
        canvas.drawBitmap(compassToppings, cxCompass - (compassToppings.getWidth() / 2), cyCompass - (compassToppings.getHeight() / 2), null);

    }

    private void drawCompassRotating(Canvas canvas, int cxCompass, int cyCompass) {
        canvas.save();
        // Rotating by the negative heading keeps the dial's north fixed while the device turns; at
        // heading 30 the base turns 30 degrees counter-clockwise.
        canvas.rotate(-direction, cxCompass, cyCompass);
        canvas.drawBitmap(compassRotatingBase, cxCompass - (compassRotatingBase.getWidth() / 2), cyCompass - (compassRotatingBase.getHeight() / 2), null);
        canvas.restore();
        // Drawn unrotated between the two rotated layers, so the arrow lies on top of it.
        canvas.drawBitmap(compassMiddleLayer, cxCompass - (compassMiddleLayer.getWidth() / 2), cyCompass - (compassMiddleLayer.getHeight() / 2), null);
        canvas.save();
        // The arrow turns by bearing minus heading: bearing 120 at heading 30 rotates it 90
        // degrees clockwise, so it points along the bearing on screen.
        canvas.rotate((float) (qiblaDirection - direction), cxCompass, cyCompass);
        canvas.drawBitmap(compassRotatingArrow, cxCompass - (compassRotatingArrow.getWidth() / 2), cyCompass - (compassRotatingArrow.getHeight() / 2), null);
        canvas.restore();

    }

    private double toRadian(double val) {
        return ((Math.PI / 180) * val);
    }

    /**
     * Converts radians to degrees
     *
     * @param val in radians
     * @return angle in degrees
     */
    private double toDegrees(double val) {
        return ((180 * val) / Math.PI);
    }

    /**
     * Normalize bearing angle in range of 360 degrees
     *
     * @param val bearing angle in radians
     * @return normalized bearing angle in degrees
     */
    private double toBearing(double val) {
        // atan2 yields -180 to 180 degrees, and the int cast truncates toward zero before
        // wrapping; -28.6 becomes -28, and (-28 + 360) % 360 = 332.
        return ((int) toDegrees(val) + 360) % 360;
    }

    /**
     * Calculates bearing angle with latitude
     *
     * @param latSrc  latitude of source point
     * @param lonSrc  longitude of source point
     * @param latDest latitude of destination point
     * @param lonDest longitude of destination point
     * @return calculated bearing angle in degrees
     */
    private double calcBearingWithLatitude(double latSrc, double lonSrc,
                                           double latDest, double lonDest) {

        latSrc = toRadian(latSrc);
        latDest = toRadian(latDest);

        double lonDiff = toRadian(lonDest - lonSrc);

        // Initial great-circle bearing: y and x are the east and north components, so atan2(y, x)
        // measures clockwise from north.
        double y = Math.sin(lonDiff) * Math.cos(latDest);
        double x = (Math.cos(latSrc) * Math.sin(latDest) - Math.sin(latSrc) * Math.cos(latDest) * Math
                .cos(lonDiff));

        return toBearing(Math.atan2(y, x));
    }

    public void updateDirection(float dir, double sensitiveToQibla, double lon_src, double lat_des, double lon_des) {
        firstDraw = false;
        this.direction = dir;
        // The parameter named sensitiveToQibla is passed as the source latitude; the bearing is
        // recomputed on every call, and invalidate schedules onDraw.
        this.qiblaDirection = calcBearingWithLatitude(sensitiveToQibla, lon_src, lat_des, lon_des);

        invalidate();
    }

    public boolean isTablet(){
        // From API 13 on, a tablet means a smallest width of at least 600dp; below that, it falls
        // back to the screenLayout size class, where 4 is xlarge.
        boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);

        boolean istablet;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            istablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }else{
            istablet = xlarge;
        }
        return istablet;
    }

    private Bitmap getAspectRatioSizedBitmap(int bitmap, int w, int h) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds into options, without allocating pixels, so
        // the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), bitmap, options);

        options.inSampleSize = calculateInSampleSize(options, w, h);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), bitmap, options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int
            reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Picks the smaller of the two rounded ratios: a 1200x600 image requested at 400x400 gives
        // heightRatio 2 and widthRatio 3, so 2. An image already within the bounds keeps 1, and
        // BitmapFactory may round the value down to a power of two.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
