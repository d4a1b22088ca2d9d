/*
 * A three-page flipper that sends a feedback object and shows progress, success or failure.
 * Setting the feedback starts a send: page 0 is shown, both wizard buttons are disabled through
 * the owner's interface, and a background task submits the feedback. Its result, delivered on the
 * UI thread, selects page 1 on true or page 2 on false, and either way re-enables only Back. The
 * retry button on page 2 repeats the send with the same stored feedback.
 */
package com.RalraVia.ContactUs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.RalraVia.R;
import com.ValreTra.Entity.Download.MCFeedBack;
import com.ValreTra.MCConst;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;

public class ContactUsConfView extends ViewFlipper
{
	private ContactUsInterface contactUsInterface;

    private int screenHeight;
	
    //FONT
    private Typeface tfHelvetica;
	private Typeface tfHelveticaBold;
	
	private MCFeedBack mcFeedBack;
	
	private SVGView sendingSVGView;
	
	public ContactUsConfView(Context context)
	{
		super(context);
	}
	
	/**
	 * Fonts are picked by the app language flag, and the layout is inflated into this flipper
	 * before setViewContent looks up its children.
	 */
	public ContactUsConfView(Context context, ContactUsInterface contactUsInterface, float fontPercentage, int screenHeight)
	{
		super(context);
		
		this.contactUsInterface = contactUsInterface;
		
		this.screenHeight = screenHeight;
		
    	if(MCConst.APPLANGARABIC())
    	{
    		tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
    		tfHelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/ArialBold.ttf");
    	}
    	else
    	{
    		tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
    		tfHelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf");
    	}
		
		LayoutInflater.from(context).inflate(R.layout.contact_us_conf_view, this);
		
		setBackgroundResource(R.color.translucent_black);
		
		setViewContent(fontPercentage);
	}

    private void setViewContent(float fontPercentage)
    {
    	TextView textView;
    	
    	//Sending
    	textView = (TextView) findViewById(R.id.contactUsSendingTextView);
    	textView.setTypeface(tfHelvetica);

    	sendingSVGView = (SVGView) findViewById(R.id.contactUsSendingImageView);
    	SVGParserRenderer svgImage = new SVGParserRenderer(getContext(), R.raw.mail);
    	sendingSVGView.setSVGRenderer(svgImage, null);
    	
    	//Sent
    	textView = (TextView) findViewById(R.id.contactUsSentTextView);
    	textView.setTypeface(tfHelvetica);
    	
    	textView = (TextView) findViewById(R.id.contactUsSentImageView);
    	textView.setTypeface(tfHelveticaBold);
    	// Scales a 150 dip glyph by screen height against 1184 px, e.g. a 592 px screen gives 75
    	// dip.
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 150*(screenHeight/1184f));
    	
    	//Error
    	textView = (TextView) findViewById(R.id.contactUsErrorTextView);
    	textView.setTypeface(tfHelvetica);
    	
    	textView = (TextView) findViewById(R.id.contactUsErrorDetailsTextView);
    	textView.setTypeface(tfHelvetica);
    	
    	Button button = (Button) findViewById(R.id.contactUsErrorRetryButton);
    	button.setTypeface(tfHelveticaBold);
    	// Retry reuses the mcFeedBack stored by setMCFeedBack, so it depends on that call having
    	// happened first.
    	button.setOnClickListener(new OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				sendRequest();
			}
		});
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	super.onLayout(changed, l, t, r, b);
    	
    	// Runs on every layout because the arguments are derived from the measured size, e.g. a
    	// 200 px wide view gives 70 for the width-based value.
    	sendingSVGView.setViewColorAndPosition(202, 202, 201, 0, (int) (0.35f*sendingSVGView.getWidth()), sendingSVGView.getHeight()/2, 0.3f);
    }
    
    public void setMCFeedBack(MCFeedBack mcFeedBack)
    {
    	this.mcFeedBack = mcFeedBack;
    	
    	sendRequest();
    }
    
    private void sendRequest()
    {
    	// A new task is built for each send because an AsyncTask instance can be executed only
    	// once.
    	SendRequest sendRequest = new SendRequest();
		sending();
		contactUsInterface.disableBackButton();
		contactUsInterface.disableNextButton();
		// Both buttons are disabled before execution so the user cannot press Back or Next while
		// the request is running.
		sendRequest.execute();
    }
    
    private void sending()
    {
    	this.setDisplayedChild(0);
    }
    
    private void requestSent()
    {
    	this.setDisplayedChild(1);
    	contactUsInterface.enableBackButton();
		contactUsInterface.disableNextButton();
    }
    
    private void error()
    {
    	this.setDisplayedChild(2);
    	contactUsInterface.enableBackButton();
		contactUsInterface.disableNextButton();
    }

    private class SendRequest extends AsyncTask<Void, Void, Boolean>
    {
    	@Override
		protected Boolean doInBackground(Void... params)
		{
    		// Runs off the UI thread, and the boolean returned by the submit call decides which
    		// page is shown afterwards.
    		return mcFeedBack.submitToURL("http://www.feedback-host.example/feedback.php");
		}
    	
    	@Override
    	protected void onPostExecute(Boolean result)
    	{
    		super.onPostExecute(result);
    		
    		if(result)
    			requestSent();
    		else
    			error();
    	}
    }
}
