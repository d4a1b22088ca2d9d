/*
 * Shows a list of tweets, each row with its content and date text in a font loaded from assets.
 * Rows come from add, which appends one tweet, or setList, which replaces the whole list, and
 * getView reads them by position. Neither method notifies observers, so the caller must call
 * notifyDataSetChanged for the list to redraw. New rows get layout params using the width set
 * through setParentWidth, so that width should be set before the first rows are created; recycled
 * rows keep the width they were made with.
 */
package com.RalraVia.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Download.MCTweet;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsFeedListAdapter extends BaseAdapter {

	private List<MCTweet> feedList = new ArrayList<MCTweet>();
	private Context context;
	/**
	 * Row width in pixels for new rows; it stays 0 until setParentWidth is called.
	 */
	private int parentWidth ;
	
	private Typeface tfHelvetica;

	public HomeNewsFeedListAdapter(Context context) {
		this.context = context;

		// install types
		tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
	}

	// Helpers
	public void add(MCTweet tweet) {
		feedList.add(tweet);
	}

	/**
	 * Replaces the list with the elements of the array, in order; a null array throws.
	 */
	public void setList(MCTweet[] tweetList) {

		feedList.clear();
		for (int i = 0; i < tweetList.length; i++) {
			feedList.add(tweetList[i]);
		}
	}

	@Override
	public int getCount() {
		return feedList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getParentWidth() {
		return parentWidth;
	}

	public void setParentWidth(int parentWidth) {
		this.parentWidth = parentWidth;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A new row gets the typeface on both TextViews and a fixed width with wrapped height;
		// recycled rows already have these.
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.home_newsfeed_list_item, null);

			TextView txtView = (TextView) view.findViewById(R.id.tweet);
			txtView.setTypeface(tfHelvetica);
			txtView = (TextView) view.findViewById(R.id.tweetTime);
			txtView.setTypeface(tfHelvetica);
			
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(this.getParentWidth(),
					AbsListView.LayoutParams.WRAP_CONTENT);

			view.setLayoutParams(layoutParams);
			
		}


		
		// Text is set on every bind, for new and recycled rows alike; the views are looked up
		// again each time because no holder is kept.
		TextView txtView = (TextView) view.findViewById(R.id.tweet);

		txtView.setText(feedList.get(position).content);

		txtView = (TextView) view.findViewById(R.id.tweetTime);

		txtView.setText(feedList.get(position).dateString);
		return view;
	}

}
