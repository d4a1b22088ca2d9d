/*
 * Draws a compass arrow bitmap centred in the view and turns the whole view toward a bearing with
 * rotate animations. updateDirection computes the initial great-circle bearing from a source
 * coordinate to a destination coordinate and subtracts the device bearing. It then animates about
 * the view centre from the last stored angle to the new one. The angle is kept in qiblaDirection
 * between calls, so each animation starts where the previous one ended.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.RalraVia.R;

public class CompassMapView extends View {

	private Bitmap compassRotatingArrow;
	private double qiblaDirection = 0.0;

	public CompassMapView(Context context) {
		super(context);

		this.init();
	}

	public CompassMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.init();
	}

	public CompassMapView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		this.init();
	}

	private void init(){

		// The bitmap is decoded once per instance, and onDraw only blits it.
		this.compassRotatingArrow = BitmapFactory.decodeResource(getResources(), R.drawable.qiblacompass3);
	}	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The spec sizes are used as they are, in any mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(width, height);		
	}

	@Override
	protected void onDraw(Canvas canvas){

		final int w = this.getMeasuredWidth();
		final int h = this.getMeasuredHeight();

		// center of the view
		int cx = w/2;
		int cy = h/2;

		// draw the compass rotating arrow
		int cxCompass = cx;
		int cyCompass = cy;
		// The bitmap is drawn unrotated; the turning comes from the view animation that
		// updateDirection starts.
		canvas.drawBitmap(compassRotatingArrow, cxCompass-compassRotatingArrow.getWidth()/2, cyCompass-compassRotatingArrow.getHeight()/2, null);
	}


	private double toRadian(double val){
		return (Math.PI/180)*val;
	}

	// convert from radian to degree
	private double toDegrees(double val){
		return (val*180)/Math.PI;
	}

	private double toBearing(double val){
		// The degrees are truncated to an int before wrapping, so atan2's -180 to 180 range maps
		// to whole degrees from 0 to 359; -90.7 becomes 270.
		return ((int)toDegrees(val)+360)%360;
	}

	/**
	 * Uses the standard initial-bearing formula and returns whole degrees clockwise from north,
	 * from 0 to 359.
	 */
	private double calcBearingWithLatitude(double latSrc, double lonSrc, double latDest, double lonDest){
		latSrc  = toRadian(latSrc);
		latDest = toRadian(latDest);
		double dLon = toRadian(lonDest-lonSrc);
		double y = Math.sin(dLon) * Math.cos(latDest);
		double x = Math.cos(latSrc) * Math.sin(latDest) - Math.sin(latSrc) * Math.cos(latDest) * Math.cos(dLon);
		return  toBearing(Math.atan2(y,x));
	}


	public void updateDirection(double latSrc, double lonSrc, double latDest, double lonDest, float bearing){

		// get the new qibla direction
		float tempQiblaDirection = (float)calcBearingWithLatitude(latSrc, lonSrc, latDest, lonDest);

		tempQiblaDirection -=bearing;

		// modify direction so the rotation takes the shorter way
		float newQiblaDirection = tempQiblaDirection;
		// With a stored 350 and a new 10, the difference of -340 takes the +360 branch. The view
		// turns from 350 to 370, a 20-degree step, rather than 340 degrees back.
		if (tempQiblaDirection - qiblaDirection > 180)
			newQiblaDirection -= 360;
		else if (tempQiblaDirection - qiblaDirection < -180)
			newQiblaDirection += 360;

		RotateAnimation animation = 
				new RotateAnimation((float)qiblaDirection,
						newQiblaDirection,
						(getMeasuredWidth() / 2),
						(getMeasuredHeight() / 2));
		animation.setDuration(500);
		animation.setFillAfter(true);

		this.startAnimation(animation);

		// The unadjusted angle is stored. Fill-after leaves the view at 370, which looks the same
		// as 10, so the next animation starts from a matching pose.
		qiblaDirection = tempQiblaDirection;
	}
}
