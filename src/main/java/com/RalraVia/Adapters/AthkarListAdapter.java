/*
 * Supplies the rows of one athkar list, each with an entry's Arabic and English text and a share
 * button, plus on non-tablet screens a button that flips the row between the two languages. The
 * constructor loads the entries for one title from the model and starts every row in Arabic.
 * cellState records each row's language by position, so getView can put a recycled cell back into
 * the right pane. Sharing sends the shown pane's text through an ACTION_SEND chooser, or on
 * tablets first asks which language to send. isTablet decides both the share path and whether the
 * language toggle is wired at all.
 */
package com.RalraVia.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Tathkar.MCTheker;
import com.ValreTra.Model.MCModelAthkar;

public class AthkarListAdapter extends BaseAdapter implements ListAdapter {

	private Context context;
	private MCTheker[] mcThekers;
	/**
	 * One value per row, indexed by position and as long as mcThekers: 0 means the Arabic pane is
	 * shown, 1 means English.
	 */
	private int[] cellState;

	/**
	 * thekkerIndex selects a title from athkarTitles(); an index outside that array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public AthkarListAdapter(Context context, int thekkerIndex) {
		this.context = context;
		MCModelAthkar mcModelAthkar = new MCModelAthkar();
		String[] thekker = mcModelAthkar.athkarTitles();
		mcThekers = mcModelAthkar.athkarForTitle(thekker[thekkerIndex]);
		cellState = new int[mcThekers.length];
		// Every row starts in the Arabic pane (state 0).
		for (int i = 0; i < cellState.length; i++)

		{
			cellState[i] = 0; // ar
		}
	}

	
	/**
	 * Chooses the language from the pane the ViewSwitcher shows now: the Arabic content id shares
	 * Arabic, and any other child shares English.
	 */
	private void shareThekerCurrent(final AthkarCellWrapper wrapper) {

		if (wrapper.getViewSwitcher().getCurrentView().getId() == R.id.athkarCellArabicContent) {
			shareThekerAr(wrapper);
		} else {
			shareThekerEn(wrapper);
		}
	}

	private void shareThekerEn(AthkarCellWrapper wrapper) {
		// Reads the English TextView inside the switcher and turns its CharSequence into a String
		// for the intent extra.
		String message = ""
				+ ((TextView) wrapper
						.getViewSwitcher()
						.findViewById(R.id.detailsEnglishAthkarTextView))
						.getText();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, message);

		// The chooser lets the user pick the receiving app, titled by a string resource.
		context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.choose_to_share)));

	}

	/**
	 * Same as shareThekerEn but reads the Arabic TextView.
	 */
	private void shareThekerAr(AthkarCellWrapper wrapper) {

		String message = ""
				+ ((TextView) wrapper
						.getViewSwitcher()
						.findViewById(R.id.detailsArabicAthkarTextView))
						.getText();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, message);

		context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.choose_to_share)));
	}


	@Override
	public int getCount() {
		return mcThekers.length;
	}

	@Override
	public Object getItem(int position) {
		return mcThekers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AthkarCellWrapper wrapper = null;
		
		// A new cell is inflated, gets its wrapper as tag, and has both texts made scrollable with
		// the touch listener below; recycled cells skip all of this.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.athkar_cell_layout, null);
			wrapper = new AthkarCellWrapper(view);
			view.setTag(wrapper);
			TextView tv = wrapper.getDetailsArabicTextView(); 
			tv.setMovementMethod(new ScrollingMovementMethod());
			TextView tvs = wrapper.getDetailsEnglishTextView(); 
			tvs.setMovementMethod(new ScrollingMovementMethod());
			
			// During a move over a text taller than its view, the parent list is told not to
			// intercept, so the text scrolls instead of the list; any other action hands control
			// back. Example: 10 lines of 40px is 400px in a 300px view, so hasLinesToScroll is
			// true. Returning false lets the TextView still handle the event itself.
			View.OnTouchListener onTouch  =  new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int lines =  ((TextView) v).getLineCount();
					boolean hasLinesToScroll = (lines * ((TextView) v).getLineHeight() > v.getHeight());
					
					if (event.getAction() == MotionEvent.ACTION_MOVE ){
						
						if ( hasLinesToScroll )
							v.getParent().requestDisallowInterceptTouchEvent(true);
						else
							v.getParent().requestDisallowInterceptTouchEvent(false);
						
					}else{
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					return false;
				}
			};
			tv.setOnTouchListener(onTouch);
			tvs.setOnTouchListener(onTouch);

		} else {
			// A recycled cell may be scrolled from its last row; both texts go back to the top
			// before new text is set.
			wrapper = (AthkarCellWrapper) view.getTag();
			wrapper.getDetailsArabicTextView().scrollTo(0, 0);
			wrapper.getDetailsEnglishTextView().scrollTo(0, 0);
		}

		wrapper.getDetailsArabicTextView().setText(mcThekers[position].getAr());
		wrapper.getDetailsEnglishTextView().setText(mcThekers[position].getEn());
		// The anonymous listener needs a final reference to capture.
		final AthkarCellWrapper clickWrapper = wrapper;

		// A new listener is built on each bind and captures this position, so a recycled cell's
		// buttons act on the row it now shows.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.shareImageViewButton) {
					// On tablets a dialog asks for the language: the positive button shares
					// Arabic, the negative button English.
					if (isTablet()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage(R.string.chooseLanguage)
								.setPositiveButton(R.string.Arabic,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												shareThekerAr(clickWrapper);
											}
										})
								.setNegativeButton(R.string.English,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												shareThekerEn(clickWrapper);
											}
										});
						builder.show();
					} else {
						shareThekerCurrent(clickWrapper);
					}
				} else if (v.getId() == R.id.athkarCellTextSwitcherButton) {

					((TextSwitcher) v).showNext();
					clickWrapper.getViewSwitcher().showNext();

					if (cellState[position] == 0) {
						cellState[position] = 1;
					} else {
						cellState[position] = 0;
					}

				}
			}

		};
		wrapper.getShareButton().setOnClickListener(onClickListener);

		// On tablets neither the toggle listener nor the pane restoration below runs.
		if (!isTablet()) {
			wrapper.getTextSwitcher().setOnClickListener(onClickListener);
			// A recycled cell may still show the pane of its previous row. If the shown pane
			// differs from cellState, both switchers flip once with animations cleared, so the
			// restore is instant, then the grow and shrink animations are put back for user taps.
			// Example: row 3 left in English is recycled for row 8 in state 0, so the English pane
			// is shown and showNext moves it to Arabic.
			if (cellState[position] == 1) {
				// English

				if (wrapper.getViewSwitcher().getCurrentView().getId() == R.id.athkarCellArabicContent) {

					wrapper.getViewSwitcher().setInAnimation(null);
					wrapper.getViewSwitcher().setOutAnimation(null);
					wrapper.getViewSwitcher().showNext();
					wrapper.getTextSwitcher().showNext();
					wrapper.getViewSwitcher().setInAnimation(
							AnimationUtils.loadAnimation(context,
									R.anim.grow_from_middle));
					wrapper.getViewSwitcher().setOutAnimation(
							AnimationUtils.loadAnimation(context,
									R.anim.shrink_to_middle));

				}

			} else {
				// Arabic

				if (wrapper.getViewSwitcher().getCurrentView().getId() == R.id.athkarCellEnglishContent) {

					wrapper.getViewSwitcher().setInAnimation(null);
					wrapper.getViewSwitcher().setOutAnimation(null);
					wrapper.getViewSwitcher().showNext();
					wrapper.getTextSwitcher().showNext();
					wrapper.getViewSwitcher().setInAnimation(
							AnimationUtils.loadAnimation(context,
									R.anim.grow_from_middle));
					wrapper.getViewSwitcher().setOutAnimation(
							AnimationUtils.loadAnimation(context,
									R.anim.shrink_to_middle));

				}

			}
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return mcThekers.length;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Returning false marks every row as disabled for list selection; only the buttons inside a
	 * row respond to taps.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * From Android 3.2 a smallest screen width of 600dp or more counts as a tablet, so a 360dp
	 * phone gives false. Older releases use the screen-layout size bucket, where 4 is the xlarge
	 * size.
	 */
	public boolean isTablet() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			// 3.2+
			
			
			Configuration config = context.getResources().getConfiguration();
			  if (config.smallestScreenWidthDp < 600) {
			    return false;
			  } else {
			    return true;
			  }
			
		}else
		{
			
			// Older than 3.2
			
			boolean xlarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4;
		    if (xlarge) {
		    	return true;
		    } else {
		    	return false;
		    }
		}
	}

}
