/*
 * Drives a four-step feedback wizard inside a flipper: choose a type on a tab host, enter an
 * optional email, enter a message, then send. Next and Back clicks route through onClick, and each
 * step validates its input into one shared feedback object, moves the flipper, and refreshes the
 * step title and details by the displayed index. The last page sends the feedback itself and
 * toggles the wizard buttons through the interface this fragment implements. Screen height is read
 * first because the font scale and the sending page depend on it.
 */
package com.RalraVia.ContactUs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.RalraVia.R;
import com.ValreTra.Entity.Download.EFeedbackType;
import com.ValreTra.Entity.Download.MCFeedBack;
import com.ValreTra.MCConst;

public class ContactUsFragment extends Fragment implements OnClickListener, ContactUsInterface
{
	private View view;
	
	private ContactUsViewFlipper viewFlipper;
    /**
     * Step titles and details are indexed by the flipper's displayed child, so each array needs at
     * least four entries.
     */
    private String[] step;
    private String[] step_details;
    
    private int screenHeight;
    
    //FONT
    private Typeface tfHelvetica;
	
	/**
	 * Created once per view creation and then reused, so values set in earlier steps or earlier
	 * sends persist until they are overwritten.
	 */
	MCFeedBack mcFeedBack;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//Get screen size
		getScreenSize();
		
    	if(MCConst.APPLANGARABIC())
    		tfHelvetica = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Arial.ttf");
    	else
    		tfHelvetica = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica.ttf");

		step = getActivity().getResources().getStringArray(R.array.steps_array);
		step_details = getActivity().getResources().getStringArray(R.array.steps_details_array);

		view = inflater.inflate(R.layout.contact_us_tablet, container, false);
		
		setViewListeners();
		
		setViewFlipperContent();
		// Page 0 texts are shown up front, since later updates happen only on navigation.
		setStepsViewContent(0);
      	
      	mcFeedBack = new MCFeedBack();
        
    	return view;
    }
	
	private void setViewListeners()
	{
		view.findViewById(R.id.contactUsBackButton).setOnClickListener(this);
		view.findViewById(R.id.contactUsNextButton).setOnClickListener(this);
	}
	
	private void setStepsViewContent(int stepNumber)
	{
		TextView textView;
		
		textView = (TextView) view.findViewById(R.id.contactUsStepTextView);
		textView.setText(step[stepNumber]);
		
		textView = (TextView) view.findViewById(R.id.contactUsDetailsTextView);
		textView.setTypeface(tfHelvetica);
		textView.setText(step_details[stepNumber]);
	}
	
    private void setViewFlipperContent()
    {
		viewFlipper = (ContactUsViewFlipper) view.findViewById(R.id.contactUsViewFlipper);
		
		// Pages are added in wizard order, and next and back rely on indices 0 to 3 matching the
		// type, email, message and send pages.
		ContactUsMainTabFlipView contactUsMainTabView = new ContactUsMainTabFlipView(getActivity(), getFontPercentage());
		contactUsMainTabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		viewFlipper.addView(contactUsMainTabView);
		
		ContactUsInfoEmailView contactUsInfoEmailView = new ContactUsInfoEmailView(getActivity(), getFontPercentage());
		contactUsInfoEmailView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		viewFlipper.addView(contactUsInfoEmailView);
		
		ContactUsInfoMessageView contactUsInfoMessageView = new ContactUsInfoMessageView(getActivity(), getFontPercentage());
		contactUsInfoMessageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		viewFlipper.addView(contactUsInfoMessageView);
		
		// The send page gets this fragment as its interface so it can toggle the Back and Next
		// buttons.
		ContactUsConfView contactUsConfView = new ContactUsConfView(getActivity(), this, getFontPercentage(), screenHeight);
		contactUsConfView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		viewFlipper.addView(contactUsConfView);
    }
	
    public void next(View v)
    {
    	if(viewFlipper.getDisplayedChild() == 0)
    	{
    		TabHost tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
    		
    		int position = tabHost.getCurrentTab();
    		// Tab positions are zero-based while feedback types are looked up from one, so the
    		// first tab gives type 1.
    		mcFeedBack.type = EFeedbackType.getEFeedbackType(position+1);

    		viewFlipper.showNext();
    		
    		setStepsViewContent(viewFlipper.getDisplayedChild());
    		
    		Button button = (Button) view.findViewById(R.id.contactUsBackButton);
    		// Back becomes usable once the user is past the first page.
    		button.setEnabled(true);
    	}
    	else if(viewFlipper.getDisplayedChild() == 1)
    	{
    		EditText editText = (EditText) viewFlipper.getCurrentView().findViewById(R.id.contactUsEmailEditText);

    		mcFeedBack.email = editText.getText().toString();
    		
    		// An empty email is allowed; otherwise it must pass validation, and a failure shows a
    		// centred toast.
    		if(mcFeedBack.email.equals("") || mcFeedBack.validateEmail())
    		{
    			viewFlipper.showNext();
    			
    			setStepsViewContent(viewFlipper.getDisplayedChild());
    			
    			TextView textView = (TextView) v;
    			// On the message page Next acts as submit, so its label changes.
    			textView.setText(getResources().getString(R.string.Submit));
    		}
    		else if(!mcFeedBack.validateEmail())
    		{
    			Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.email_error_message), Toast.LENGTH_LONG);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
    		}
    	}
    	else if(viewFlipper.getDisplayedChild() == 2)
    	{
    		EditText editText = (EditText) viewFlipper.getCurrentView().findViewById(R.id.contactUsMessageEditText);
     		mcFeedBack.message = editText.getText().toString();
     		
     		// A message is required, and an empty one keeps the user on this page.
     		if(mcFeedBack.message.equals(""))
     		{
     			Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.message_error_message), Toast.LENGTH_LONG);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
     		}
     		else
     		{
     			viewFlipper.showNext();
     			
     			setStepsViewContent(viewFlipper.getDisplayedChild());
     			
    			ContactUsConfView contactUsConfView = (ContactUsConfView) viewFlipper.getCurrentView();
    			// Handing over the feedback starts the send and disables both buttons until it
    			// finishes.
    			contactUsConfView.setMCFeedBack(mcFeedBack);
     		}
    	}
    }
    
    public void back(View v)
    {
    	// From the send page, Back restarts the wizard at page 0 rather than returning to the
    	// message, and restores Next, which the send page left disabled.
    	if(viewFlipper.getCurrentView() instanceof ContactUsConfView)
    	{
    		viewFlipper.setDisplayedChild(0);
    		
    		Button button = (Button) view.findViewById(R.id.contactUsNextButton);
    		button.setEnabled(true);
    		button.setText(getResources().getString(R.string.next));
    	}
    	else
    		viewFlipper.showPrevious();

		// Buttons are set for the page now shown: Back is turned off on page 0, Next is relabelled
		// on page 1, and Next is re-enabled on page 2.
		if(viewFlipper.getDisplayedChild() == 0)
		{
			Button button = (Button) view.findViewById(R.id.contactUsBackButton);
			button.setEnabled(false);
		}
		else if(viewFlipper.getDisplayedChild() == 1)
		{
			TextView textView = (TextView) view.findViewById(R.id.contactUsNextButton);
			textView.setText(getResources().getString(R.string.next));
		}
		else if(viewFlipper.getDisplayedChild() == 2)
		{
			Button button = (Button) view.findViewById(R.id.contactUsNextButton);
			button.setEnabled(true);
		}
		
		setStepsViewContent(viewFlipper.getDisplayedChild());
    }
    
	@Override
	public void onClick(View v)
	{
		// Dispatches by view id, so only the two wizard buttons registered in setViewListeners
		// have any effect.
		if(v.getId() == R.id.contactUsBackButton)
			back(v);
		else if(v.getId() == R.id.contactUsNextButton)
			next(v);
	}

	@Override
	public void disableBackButton()
	{
		Button button = (Button) view.findViewById(R.id.contactUsBackButton);
		button.setEnabled(false);
	}

	@Override
	public void disableNextButton()
	{
		Button button = (Button) view.findViewById(R.id.contactUsNextButton);
		button.setEnabled(false);
	}

	@Override
	public void enableBackButton()
	{
		Button button = (Button) view.findViewById(R.id.contactUsBackButton);
		button.setEnabled(true);
	}

	@Override
	public void enableNextButton()
	{
		Button button = (Button) view.findViewById(R.id.contactUsNextButton);
		button.setEnabled(true);
	}
	
	@SuppressLint("NewApi")
	public boolean isTablet()
	{
		boolean xlarge = false;
		
		// From Android 3.2 a tablet is a device whose smallest width is at least 600 dp; older
		// releases fall back to the extra-large screen size class.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) // Honeycomb 3.2
		{
			xlarge = (this.getResources().getConfiguration().smallestScreenWidthDp >= 600);
		}
		else
		{
			int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			xlarge = (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
		}
		
		return xlarge;
	}
	
	public void getScreenSize() {
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Height in pixels of the default display, which getFontPercentage and the send page scale
		// against.
		screenHeight = metrics.heightPixels;
	}
	
	public float getFontPercentage()
	{
		float fontPercentage;
		
		// Tablets scale against an 800 px reference and phones against 1184 px, e.g. a 1600 px
		// tablet gives 2.0 and a 1184 px phone gives 1.0.
		if(isTablet())
			fontPercentage = screenHeight/800f;
		else
			fontPercentage = screenHeight/1184f;
		
		return fontPercentage;
	}
}
