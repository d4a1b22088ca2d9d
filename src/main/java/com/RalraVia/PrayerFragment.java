/*
 * Shows one day's prayer times in six cells and a month list, which phones page between with a
 * ViewPager. After the view is created, a background task links each cell back to this fragment
 * and registers two local receivers on the same time-left key. The first broadcast fills in names,
 * times, the selected cell and the month list, and that receiver then removes itself; the other
 * keeps updating the countdowns and the latest date. Page changes and gallery refreshes read the
 * shared date and prayer fields and post Runnables that recompute the day's times from the model
 * and redraw a page.
 */
package com.RalraVia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.RalraVia.Adapters.MyPageAdapter;
import com.RalraVia.Adapters.PrayerMonthAdapter;
import com.RalraVia.CostumeViews.DateTitleBarView;
import com.RalraVia.CostumeViews.PrayerCellViewGroup;
import com.RalraVia.Interfaces.OnViewRefreshedInterface;
import com.RalraVia.Interfaces.PrayerCellViewInterface;
import com.RalraVia.Managers.AlertManager.ReceiverAthanNotification;
import com.RalraVia.Managers.AlertManager.ServiceAthanNotification;
import com.ValreTra.Entity.Date.ETimeFormat;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.ETimeState;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.IC.TimeManagers.ICTimeLeftManager;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;
import com.ValreTra.Model.MCModelPrayerTimes;
import com.ValreTra.SerializedStringHashMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import online.CenterDateTitleBarGallery;
import online.MultiDirectionSlidingDrawer;

public class PrayerFragment extends Fragment implements PrayerCellViewInterface, ViewPager.OnPageChangeListener, OnViewRefreshedInterface {

    /**
     * Root layout holding the radio group, the ViewPager and the date gallery; it stays null until
     * onCreateView runs.
     */
    private View view;
    /**
     * The day and month pages are inflated on their own and only handed to the pager in
     * addToPageViewer.
     */
    private View prayerDayLayout;
    private View prayerMonthLayout;
    /**
     * Index of the cell now drawn as selected, so that setSelectedPrayerCell can unselect it
     * before it selects another cell.
     */
    private int oldPrayer;
    /**
     * Index of the next prayer from the latest broadcast. It splits the cells into since, current
     * and till, and it is passed to the month adapter.
     */
    private int currentPrayer;
    /**
     * Subtitle for the current cell, refreshed by every periodic broadcast and read in
     * setCurrentTime; it is null until the first broadcast arrives.
     */
    private String currentPrayerSubTitle;
    private MCPrayerTime[] mcPrayerTime;
    /**
     * Date whose times are shown. The one-shot receiver, gallery refreshes and page selection set
     * it.
     */
    private MCDate mcDate;
    /**
     * Latest date from the periodic broadcast; page changes copy it back into mcDate so the pager
     * returns to the current day.
     */
    private MCDate recent_mcDate;
    /**
     * Maps prayer index 0 to 5 onto cell ids. Every loop below walks these six ids, so prayer and
     * counter arrays must hold at least six entries.
     */
    private final int[] prayerCellViewID = new int[]{
            R.id.prayerCell1, R.id.prayerCell2, R.id.prayerCell3, R.id.prayerCell4, R.id.prayerCell5, R.id.prayerCell6
    };
    /**
     * Runs on every time-left broadcast: stores the latest date and next prayer, then redraws each
     * cell's countdown.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recent_mcDate = (MCDate) intent.getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerObject);
            SerializedStringHashMap serializedStringHashMap = (SerializedStringHashMap) intent.getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerUserInfo);
            HashMap<String, Object> userInfo = serializedStringHashMap.data;

            PrayerFragment.this.setCurrentPrayer(((MCPrayerTime) userInfo.get(MCTimeLeftManager.kMCTimeLeftNextPrayerKey)).getPrayer());
            // The counter list is copied into boxed Integers and then unboxed, for example [3600,
            // 120, …] becomes int[]{3600, 120, …}; a null element would throw while unboxing.
            Integer[] array = new Integer[((ArrayList<Integer>) userInfo.get(MCTimeLeftManager.kMCTimeLeftCounterArray)).size()];
            array = ((ArrayList<Integer>) userInfo.get(MCTimeLeftManager.kMCTimeLeftCounterArray)).toArray(array);
            int[] newXarray = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                newXarray[i] = array[i];
            }
            // currentPrayer is set just above because this call compares each cell index against
            // it.
            PrayerFragment.this.setPrayerTimesDayViewCountTimesProperties((ETimeState) userInfo.get(MCTimeLeftManager.kMCTimeLeftPrayerTimeState), newXarray);

            PrayerFragment.this.currentPrayerSubTitle = (String) userInfo.get(ICTimeLeftManager.kICTimeLeftHomeSubTitleString);
        }
    };
    /**
     * Handles only the first broadcast, which sets the date, the selection, names, times and the
     * month list once.
     */
    private BroadcastReceiver oneTimeCalledPrayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mcDate = (MCDate) intent.getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerObject);
            SerializedStringHashMap serializedStringHashMap = (SerializedStringHashMap) intent.getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerUserInfo);
            HashMap<String, Object> userInfo = serializedStringHashMap.data;

            PrayerFragment.this.setCurrentPrayer(((MCPrayerTime) userInfo.get(MCTimeLeftManager.kMCTimeLeftNextPrayerKey)).getPrayer());
            // oldPrayer starts equal to the current prayer, so the first selection change
            // unselects the cell that was selected here.
            PrayerFragment.this.setOldPrayer(PrayerFragment.this.getCurrentPrayer());
            PrayerFragment.this.setPrayerTimesDayViewSelectionProperties(PrayerFragment.this.getCurrentPrayer());
            MCPrayerTime[] prayerTimes = (MCPrayerTime[]) userInfo.get(MCTimeLeftManager.kMCTimeLeftPrayersArray);
            PrayerFragment.this.setPrayerTimesDayViewPrayerTimeProperties(prayerTimes);
            PrayerFragment.this.setPrayerTimesDayViewPrayerNameProperties(prayerTimes);
            PrayerFragment.this.setPrayerTimesMonthViewProperties();
            // It removes itself, so later broadcasts reach only mMessageReceiver.
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(this);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; the Runnables below are
     * posted to it.
     */
    public Handler viewHandler = new Handler();
    /**
     * Recomputes the day's times for mcDate and rebuilds the month list; the month adapter takes
     * mcDate, not the recomputed array.
     */
    Runnable updateMonthView = new Runnable() {
        public void run() {
            PrayerFragment.this.setMCPrayerTimeWithMCDate(PrayerFragment.this.mcDate);
            PrayerFragment.this.setPrayerTimesMonthViewProperties();
        }
    };
    /**
     * Redraws the day cells' times for mcDate, for example after the gallery picks another date.
     */
    Runnable updateDayView = new Runnable() {
        public void run() {
            PrayerFragment.this.setMCPrayerTimeWithMCDate(PrayerFragment.this.mcDate);
            PrayerFragment.this.setPrayerTimesDayViewPrayerTimeProperties(PrayerFragment.this.mcPrayerTime);
        }
    };
    /**
     * Used when the pager comes to rest on the month page: it resets mcDate to the latest
     * broadcast date and then redraws the day cells from it.
     */
    Runnable updateDayViewWithRecentMCPrayerTime = new Runnable() {
        public void run() {
            PrayerFragment.this.mcDate = PrayerFragment.this.recent_mcDate;
            PrayerFragment.this.setMCPrayerTimeWithMCDate(PrayerFragment.this.mcDate);
            PrayerFragment.this.setPrayerTimesDayViewPrayerTimeProperties(PrayerFragment.this.mcPrayerTime);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root does not get layout params from the container.
        view = inflater.inflate(R.layout.prayer_tablet, null);
        prayerDayLayout = inflater.inflate(R.layout.prayer_day_layout, null);
        prayerMonthLayout = inflater.inflate(R.layout.prayer_month_layout, null);

        // Tablets fill the month list at once and skip the pager wiring; phones wire the radio
        // group, the pager listener and the gallery callback.
        if(this.isTablet())
        {
            setTabBarProperties();
        	setPrayerTimesMonthViewProperties();
            this.addToViewSwitcher();
        }        
        else
        	setTabBarPropertiesPhone();
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Started here because the task uses the layouts inflated in onCreateView.
        new prayersAsyncTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones the menu drawer is closed whenever the screen comes back.
        if(!this.isTablet())
	        {
		        // Close the menu drawer...
				 MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) getView().findViewById(R.id.drawer);
				    if (drawer.isOpened()) drawer.animateClose();
	        }       
    }

    /**
     * Links the cells and registers both receivers off the main thread, then installs the pager
     * adapter on the main thread.
     */
    private class prayersAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // Cell callbacks are set before the receivers are registered, so updates driven by a
            // broadcast can call back into this fragment.
            PrayerFragment.this.setPrayerTimesDayViewInterfaceProperties();
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext())
                                 .registerReceiver(mMessageReceiver, new IntentFilter(MCTimeLeftManager.kMCTimeLeftManagerObserverKey));
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext())
                                 .registerReceiver(oneTimeCalledPrayerReceiver, new IntentFilter(MCTimeLeftManager.kMCTimeLeftManagerObserverKey));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Page 0 is the day layout and page 1 the month layout.
            PrayerFragment.this.addToPageViewer();
        }
    }

    @Override
    public void onDestroy() {
        // oneTimeCalledPrayerReceiver removes itself after its first broadcast; it is removed here
        // too in case the screen goes before that broadcast comes.
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(oneTimeCalledPrayerReceiver);
        super.onDestroy();
    }

    private void setTabBarProperties() {
    }

    private void setTabBarPropertiesPhone() {
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.prayerRadioGroup);
        final ViewPager prayerViewSwitcher = (ViewPager) view.findViewById(R.id.prayerViewPager);
        CenterDateTitleBarGallery gallery = (CenterDateTitleBarGallery) view.findViewById(R.id.gallery1);
        // Swipes reach onPageSelected, which keeps the radio buttons in step with the page.
        prayerViewSwitcher.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio taps move the pager, and the pager then toggles the matching button in
                // onPageSelected.
                if (checkedId == R.id.dayIcon) {
                     prayerViewSwitcher.setCurrentItem(0);
                    
                } else if (checkedId == R.id.monthIcon)
                {
                    prayerViewSwitcher.setCurrentItem(1);
                }
            }
        });
        // Date picks in the gallery come back through refreshView.
        gallery.setOnViewRefreshedInterface(this);
    }

    private void addToPageViewer(){
        // The order fixes page indexes: 0 is the day view and 1 is the month view, matching the
        // radio ids and the checks in onPageSelected.
        View[] pageViews = new View[]{prayerDayLayout,prayerMonthLayout };
        MyPageAdapter adapter =  new MyPageAdapter(pageViews);
        ViewPager myPager = (ViewPager) view.findViewById(R.id.prayerViewPager);
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(0);
    }
    private void addToViewSwitcher() {
    }

    /**
     * Cells before the current prayer show time since athan, the current one its own countdown,
     * and later ones time till athan. For example, with currentPrayer 2, cells 0 and 1 show since,
     * cell 2 shows current, and cells 3 to 5 show till.
     */
    private void setPrayerTimesDayViewCountTimesProperties(ETimeState mcTimeState, int[] newXarray) {    // MCTimeLeftPrayerTimeState
        for (int i = 0; i < prayerCellViewID.length; i++) {
            PrayerCellViewGroup prayer = (PrayerCellViewGroup) prayerDayLayout.findViewById(prayerCellViewID[i]);
            if (i < this.currentPrayer)
            {
                prayer.setPrayerSinceAthanTime(newXarray[i]);
            } else if (i == this.currentPrayer)
            {
                prayer.setPrayerCurrentTime(newXarray[i]);
            } else
            {
                prayer.setPrayerTillAthanTime(newXarray[i]);
            }
        }
    }

    private void setPrayerTimesDayViewSelectionProperties(int prayerNumber) 
    {
        // prayerNumber must lie in 0 to 5, or the id lookup throws.
        PrayerCellViewGroup prayer = (PrayerCellViewGroup) prayerDayLayout.findViewById(prayerCellViewID[prayerNumber]);
        prayer.setAsSelectedPrayerCell();
    }
    private void setPrayerTimesDayViewPrayerNameProperties(MCPrayerTime[] prayerTimeArray) 
    {
     for (int i = 0; i < prayerCellViewID.length; i++) {
         PrayerCellViewGroup prayer = (PrayerCellViewGroup) prayerDayLayout.findViewById(prayerCellViewID[i]);
            prayer.setPrayerPrayerName(prayerTimeArray[i].prayerName());
                	
            }
    }

    /**
     * Reads the time-format setting on each call, so a change shows on the next redraw: FORMAT12
     * keeps the suffix, and any other format drops it.
     */
    private void setPrayerTimesDayViewPrayerTimeProperties(MCPrayerTime[] prayerTimeArray)  
    {
        for (int i = 0; i < prayerCellViewID.length; i++)
        {
            PrayerCellViewGroup prayer = (PrayerCellViewGroup) prayerDayLayout.findViewById(prayerCellViewID[i]);
            if (MCSettingsManager.generalSettings().timeFormat() == ETimeFormat.FORMAT12){
                prayer.setPrayerPrayerTimes(prayerTimeArray[i].prayerTime());
            } else {
                prayer.setPrayerPrayerTimes(prayerTimeArray[i].prayerTimeWithoutSuffix());
            }
        }
    }
    private void setPrayerTimesDayViewInterfaceProperties()  
    {
        for (int i = 0; i < prayerCellViewID.length; i++)
        {
            PrayerCellViewGroup prayer = (PrayerCellViewGroup) prayerDayLayout.findViewById(prayerCellViewID[i]);
            prayer.setPrayerCellViewInterface(this);
        }
    }
    /**
     * A new adapter is built on each call from mcDate and currentPrayer, and the list is scrolled
     * to the adapter's position for today.
     */
    private void setPrayerTimesMonthViewProperties() 
    {
        ListView monthListView = (ListView) prayerMonthLayout.findViewById(R.id.monthListView);
        PrayerMonthAdapter prayerMonthAdapter = new PrayerMonthAdapter(RalraViaApplication
                                                                       .getAppContext(), mcDate, currentPrayer);
        monthListView.setAdapter(prayerMonthAdapter);
        monthListView.setSelection(prayerMonthAdapter.getTodayPosition());
    }

    /**
     * Replaces mcPrayerTime with a fresh array from the model for the given date.
     */
    private void setMCPrayerTimeWithMCDate(MCDate mcdate){

        MCModelPrayerTimes mcModelPrayerTimes = new MCModelPrayerTimes();
        this.mcPrayerTime = mcModelPrayerTimes.prayerTimesDayForDate(mcdate);
    }
   public void setOldPrayer(int mOldPrayer) {
     this.oldPrayer = mOldPrayer;
   }
   public int getOldPrayer() {
        return oldPrayer;
    }
    public void setCurrentPrayer(int mCurrentPrayer) {

        this.currentPrayer = mCurrentPrayer;
    }
    public int getCurrentPrayer() {

        return currentPrayer;
    }

    /**
     * Saves the alert setting for the chosen prayer. When it is turned on, an RTC_WAKEUP alarm is
     * set for the current time, so the notification service runs right away. Request code 1 and
     * flags 0 make every call reuse the same PendingIntent. Turning it off only changes the
     * setting.
     */
    @Override
    public void soundToggle(int prayerNum, boolean value) {
        Intent intentAC = new Intent(getActivity().getApplicationContext(),ServiceAthanNotification.class);
        intentAC.putExtra(ReceiverAthanNotification.NOTIFICATION_TYPE, ReceiverAthanNotification.NOTIFICATION_PRAYER_TYPE);
        PendingIntent piAC = PendingIntent.getService(getActivity().getApplicationContext(), 1, intentAC, 0);
        AlarmManager amgAC = (AlarmManager) getActivity().getApplicationContext().getSystemService(
                Context.ALARM_SERVICE);

        MCSettingsManager.athanSettings().changeAthanAlert(value,EPrayer.getEPrayer(prayerNum));

        if(value)
        {
            Calendar cal_alarm = Calendar.getInstance();
            amgAC.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(), piAC);

        }   
    }

    @Override
    public void setCurrentTime(PrayerCellViewGroup prayerCell, int time) 
    {
        // All three countdown styles use the same colour and differ only in their title text.
        int color = getResources().getColor(R.color.icons_color);
        prayerCell.setTextRemainingTitleTextView(this.currentPrayerSubTitle,color);
        prayerCell.setTextRemainingTimeTextView(MCDate.stringifyCounterWithSeconds(time),color);
    }

    @Override
    public void setSinceAthanTime(PrayerCellViewGroup prayerCell, int time) 
    { 
        int color = getResources().getColor(R.color.icons_color);
        prayerCell.setTextRemainingTitleTextView(getResources().getString(R.string.Time_since_athan),color);
        prayerCell.setTextRemainingTimeTextView(MCDate.stringifyCounterWithSeconds(time),color);
    }

    @Override
    public void setTillAthanTime(PrayerCellViewGroup prayerCell, int time) 
    {
        int color = getResources().getColor(R.color.icons_color);
        String text = getResources().getString(R.string.Time_till_athan);
        prayerCell.setTextRemainingTitleTextView(text,color);
        prayerCell.setTextRemainingTimeTextView(MCDate.stringifyCounterWithSeconds(time),color);
    }

    @Override
    public void setPrayerName(PrayerCellViewGroup prayerCell,
                              String prayerName) {

        prayerCell.setPrayerNameText(prayerName);
        
    }

    @Override
    public void setPrayerTime(PrayerCellViewGroup prayerCell, String prayerTime) 
    {
        prayerCell.setPrayerTimeText(prayerTime);
    }

    /**
     * Moves the selection highlight from the cell at oldPrayer to newPrayerNumber and records the
     * new cell as oldPrayer.
     */
    @Override
    public void setSelectedPrayerCell(int newPrayerNumber) 
    {
        PrayerCellViewGroup oldPrayer = (PrayerCellViewGroup) view.findViewById(prayerCellViewID[getOldPrayer()]);
        oldPrayer.setAsUnselectedPrayerCell();
        PrayerCellViewGroup currentPrayer = (PrayerCellViewGroup) view.findViewById(prayerCellViewID[newPrayerNumber]);
        currentPrayer.setAsSelectedPrayerCell();
        this.setOldPrayer(newPrayerNumber);

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The page that is not showing is rebuilt once scrolling stops: the month list while on
        // the day page, and the day cells from the latest date while on the month page.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            final ViewPager prayerViewSwitcher = (ViewPager) view.findViewById(R.id.prayerViewPager);

            if(prayerViewSwitcher.getCurrentItem() == 0){viewHandler.post(updateMonthView);}
            else {viewHandler.post(updateDayViewWithRecentMCPrayerTime);}
        }
    }

    @Override
    public void onPageSelected(int onPageSelected) {
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.prayerRadioGroup);
        // Each page change resets the shown date to the latest broadcast date.
        mcDate = recent_mcDate;

        CenterDateTitleBarGallery gallery = (CenterDateTitleBarGallery) view.findViewById(R.id.gallery1);
        // This local shadows the field, so this.view is used below.
        DateTitleBarView view = (DateTitleBarView) gallery.getSelectedView();
        view.setDate(mcDate);

        // The selected cell's flipper runs only while the day page is showing and stops on the
        // month page.
        PrayerCellViewGroup prayer = (PrayerCellViewGroup) this.view.findViewById(prayerCellViewID[oldPrayer]);
        ViewFlipper viewFlipper = (ViewFlipper) prayer.findViewById(R.id.prayerCellViewFlipper);

        if (onPageSelected == 0) {
            gallery.setMode(0);
            ((RadioButton) radioGroup.findViewById(R.id.dayIcon)).toggle();
            viewFlipper.startFlipping();

        } else if (onPageSelected == 1) {
            gallery.setMode(1);
            ((RadioButton) radioGroup.findViewById(R.id.monthIcon)).toggle();
            viewFlipper.stopFlipping();
        }

        // The gallery is given the reset date after its mode is changed.
        gallery.setNewDate(mcDate);
    }

    @Override
    public void refreshView(MCDate mcDate) {
        // Called by the gallery with a chosen date; only the page now showing is redrawn, through
        // the handler.
        this.mcDate = mcDate;

        final ViewPager prayerViewSwitcher = (ViewPager) view.findViewById(R.id.prayerViewPager);

        if (prayerViewSwitcher.getCurrentItem() == 0)
        {
            this.viewHandler.post(this.updateDayView);
        } else
        {
            this.viewHandler.post(this.updateMonthView);
        }
    }

    /**
     * A tablet has a smallest width of at least 600dp on API 13 and up; older versions fall back
     * to the XLARGE screen-size bucket.
     */
    public boolean isTablet()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            int size =  getResources().getConfiguration().smallestScreenWidthDp;
            return  (size >= 600);
        }
        else
        {
            int size = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            return (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
        }
    }
}
