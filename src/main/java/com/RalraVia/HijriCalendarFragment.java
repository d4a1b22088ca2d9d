/*
 * Shows a Hijri calendar table with an event panel and share button for the selected day. onCreate
 * builds the table once, passing the fragment as its callback. onCreateView inflates the layout,
 * builds the events popup, wires the phone tab bar, attaches the table and resets the event panel.
 * The table, the events popup adapter and the title-bar gallery then call back into this fragment
 * to select cells, show a day's first event, move the title bar or redraw the table. The fragment
 * keeps the current date and the selected cell, which the share button reads.
 */
package com.RalraVia;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.RalraVia.Adapters.HijriCalendarEventsAdapter;
import com.RalraVia.CostumeViews.HijriCalendarCell;
import com.RalraVia.CostumeViews.HijriCalendarTable;
import com.RalraVia.Interfaces.HijriCalendarTableInterface;
import com.RalraVia.Interfaces.OnViewRefreshedInterface;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Model.MCModelEvents;

import online.CenterDateTitleBarGallery;
import online.MultiDirectionSlidingDrawer;

public class HijriCalendarFragment extends Fragment implements HijriCalendarTableInterface, OnViewRefreshedInterface, View.OnClickListener {

	/*---------------------------------------------------Instanse variables---------------------------------------------------*/
	private View view;
	/**
	 * The selected cell. setSelectedCalendarCell replaces it, and the share button reads its date
	 * to find the event to share.
	 */
	public HijriCalendarCell oldDay = null;
	private TextView topTextView;
	private TextView bottomTextView;
	private TextView eventTitleTextView;
	private TextView eventDetailsTextView;
	private HijriCalendarTable hijriCalendarTable;
	private PopupWindow popupWindow;
	/**
	 * The date the table was last reset to. onCreate, onResume and the Today button set it to now.
	 */
	private MCDate mcDate;
	/**
	 * Queried by date in postCellEvents and onClick; index 0 of its result is the event that is
	 * shown and shared.
	 */
	MCModelEvents mcModelEvents;
	/*---------------------------------------------------Instanse variables end---------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mcDate = MCDate.dateNow();
		mcModelEvents = new MCModelEvents();
		// Keeps a table that already exists, so the same instance can be re-added by
		// setViewProperties.
		if (hijriCalendarTable == null) {
			// The application context outlives the activity; the fragment is the table's
			// HijriCalendarTableInterface.
			hijriCalendarTable = new HijriCalendarTable(this.getActivity().getApplicationContext(), this, mcDate);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is not attached here; the framework adds the returned view to the container.
		view = inflater.inflate(R.layout.hijri_calendar_tablet, container, false);
		setHijriCalendarPopWindowProperties();
		if (isTablet()) {
			setTabBarProperties();
		} else {
			setTabBarPropertiesPhone();
		}
		// setEventViewProperties comes after inflation because postCellEvents needs the event text
		// views it looks up.
		setViewProperties();
		setEventViewProperties();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the date is reset here; the table and event panel keep showing what they showed
		// before.
		mcDate = MCDate.dateNow();
		if (!isTablet()) {
			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
			if (menuDrawer.isOpened())
				menuDrawer.animateClose();
		}
	}

	/*---------------------------------------------------Setting Methods---------------------------------------------------*/

	private void setTabBarProperties() {

	}

	private void setTabBarPropertiesPhone() {

		final RadioButton todayButton = (RadioButton) view.findViewById(R.id.calendarTodayIcon);
		final RadioButton eventsButton = (RadioButton) view.findViewById(R.id.calendarEventsListIcon);
		CenterDateTitleBarGallery centerDateTitleBarGallery = (CenterDateTitleBarGallery) view.findViewById(R.id.gallery1);
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// One listener serves both buttons and branches on which view was clicked.
				if (v.equals(todayButton)) {
					// Today rebuilds the table for now, then refreshes the event panel and the
					// title bar with the same date.
					mcDate = MCDate.dateNow();
					hijriCalendarTable.resetCalendar(mcDate);
					postCellEvents(mcDate);
					changeTitleBarTo(mcDate);
				} else if (v.equals(eventsButton)) {
					// Opens the events list below the button; its adapter got this fragment and
					// can close it through dismissHijriCalendarEventsPopupWindow.
					popupWindow.showAsDropDown(v);
				}
			}
		};
		todayButton.setOnClickListener(onClickListener);
		eventsButton.setOnClickListener(onClickListener);
		// Lets the gallery call back into this fragment through OnViewRefreshedInterface.
		centerDateTitleBarGallery.setOnViewRefreshedInterface(this);
	}

	private void setViewProperties() {
		ViewGroup calendarContent = (ViewGroup) view.findViewById(R.id.calendarTableContent);
		// A table kept from an earlier view leaves that view's container first.
		if (hijriCalendarTable.getParent() != null)
			((ViewGroup) hijriCalendarTable.getParent()).removeView(hijriCalendarTable);
		// Index 0 places the table before the container's other children.
		calendarContent.addView(hijriCalendarTable, 0);
	}

	private void setEventViewProperties() {
		view.findViewById(R.id.shareImageViewButton).setOnClickListener(this);
		eventTitleTextView = (TextView) view.findViewById(R.id.eventTitleTextView);
		eventDetailsTextView = (TextView) view.findViewById(R.id.eventDetailsTextView);
		// Null takes the else branch: the "no events" text, with details and share hidden.
		postCellEvents(null);
	}

	private void setHijriCalendarPopWindowProperties() {
		popupWindow = new PopupWindow(this.getActivity());
		// Inflated with no parent because the popup, not the layout, holds this view.
		View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.hijri_calendar_events_popupwindow_layout, null);
		ListView listView = (ListView) view.findViewById(R.id.hijriCalendarEventsListView);
		listView.setAdapter(new HijriCalendarEventsAdapter(this.getActivity(), this));
		// The adapter doubles as the click listener; the cast fails if the adapter does not
		// implement OnItemClickListener.
		listView.setOnItemClickListener((AdapterView.OnItemClickListener) listView.getAdapter());
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Focusable and outside-touchable, so the list takes input and the popup reacts to touches
		// outside it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/*---------------------------------------------------Setting Methods end---------------------------------------------------*/

	/*---------------------------------------------------Private Methods---------------------------------------------------*/

	private String getHijriMonthNameWith(int month) { // Input 1 to 12
		// Month 1 to 12 maps to index 0 to 11; month 9 reads index 8, and 0 or 13 throws.
		String[] name = getResources().getStringArray(R.array.hijriMonthNames);
		return name[month - 1];
	}

	/*---------------------------------------------------Private Methods end---------------------------------------------------*/

	/*---------------------------------------------------Interface methods---------------------------------------------------*/

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shareImageViewButton) {
			// Only the first event for the selected day is shared, as text built by
			// stringifyShare.
			String message =  mcModelEvents.eventsForDate(oldDay.getMCDate())[0].stringifyShare();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			// The chooser title is a localized string; the intent carries plain text only.
			startActivity(Intent.createChooser(share, getActivity().getResources().getString(R.string.choose_to_share)));
		}
	}

	@Override
	public void postCellEvents(MCDate mcDate) {
		// Only the first event is shown. A null date or an empty result both fall to the else
		// branch.
		if (mcDate != null && mcModelEvents.eventsForDate(mcDate).length > 0) {
			eventTitleTextView.setText(mcModelEvents.eventsForDate(mcDate)[0].title());
			eventDetailsTextView.setText(mcModelEvents.eventsForDate(mcDate)[0].details());
			eventDetailsTextView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.shareImageViewButton).setVisibility(View.VISIBLE);
		} else {
			eventTitleTextView.setText(getResources().getString(R.string.NoEventsToDisplay));
			eventDetailsTextView.setVisibility(View.GONE);
			view.findViewById(R.id.shareImageViewButton).setVisibility(View.GONE);
		}
	}

	@Override
	public void changeTitleBarTo(MCDate mcDate) {

		// Tablets write into topTextView and bottomTextView where a layout gives them; otherwise,
		// as on phones, the date goes to the gallery, which the layout holds on every device.
		if (isTablet() && topTextView != null) {
			// Both lines read "<month name> <day>, <year>", Hijri on top and Gregorian below.
			String month = getHijriMonthNameWith(mcDate.getHijriCalendar().getMonthOfYear());
			topTextView.setText(month + " " + mcDate.getHijriCalendar().getDayOfMonth() + ", " + mcDate.getHijriCalendar().getYear());
			bottomTextView.setText(mcDate.getGregorianCalendar().monthOfYear().getAsText() + " " + mcDate.getGregorianCalendar().getDayOfMonth() + ", "
					+ mcDate.getGregorianCalendar().getYear());
		} else {
			CenterDateTitleBarGallery centerDateTitleBarGallery = (CenterDateTitleBarGallery) view.findViewById(R.id.gallery1);
			centerDateTitleBarGallery.setNewDate(mcDate);
		}
	}

	@Override
	public void setSelectedCalendarCell(HijriCalendarCell newDay) {
		// At most one cell is marked selected; on the first call there is no earlier cell to
		// clear.
		if (oldDay != null) {
			oldDay.setAsUnselectedCalendarCell();
		}
		newDay.setAsSelectedCalendarCell();
		oldDay = newDay;
	}

	@Override
	public void dismissHijriCalendarEventsPopupWindow() {
		popupWindow.dismiss();
	}

	/*---------------------------------------------------Interface methods end---------------------------------------------------*/

	/*----------------------------------------------------interface methods-----------------------------------*/
	@Override
	public void refreshView(MCDate mcDate) {
		// Redraws the table and the event panel; setHijriCalendarDay redraws only the table and
		// leaves the panel and mcDate unchanged.
		hijriCalendarTable.resetCalendar(mcDate);
		postCellEvents(mcDate);
	}

	@Override
	public void setHijriCalendarDay(MCDate mcDate) {
		hijriCalendarTable.resetCalendar(mcDate);
	}

	public boolean isTablet() {
		// API 13 and later use the smallest width, 600dp or more; older versions compare the
		// screen size class against XLARGE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return (getResources().getConfiguration().smallestScreenWidthDp >= 600);
		} else {
			return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
		}
	}
	/*----------------------------------------------------interface methods-----------------------------------*/
}
