package com.RalraVia.ContactUs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Holds the contact form's four steps: feedback type, email, message and sending.
 */
public class ContactUsViewFlipper extends ViewFlipper {

	public ContactUsViewFlipper(Context context) {
		super(context);
	}

	/**
	 * Inflation from a layout comes through this constructor.
	 */
	public ContactUsViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
