/*
 * Lists reminders from MCModelTathker and lets each row change its time and turn its notification
 * on or off. getView reuses rows through the TathkeerCellWrapper kept in the view tag and fills
 * title, details and time from the model. Tapping the time area opens an inline TimePicker whose
 * changes write back to the model and the row. Turning the toggle on marks the reminder on and
 * schedules ServiceTathkerNotification through AlarmManager. Rows are not enabled as list items,
 * so only the controls inside them react to touches.
 */
package com.RalraVia.Adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.RalraVia.CostumeViews.CustomeToggleButton;
import com.RalraVia.Managers.AlertManager.ReceiverTathkerNotification;
import com.RalraVia.Managers.AlertManager.ServiceTathkerNotification;
import com.RalraVia.R;
import com.ValreTra.Model.MCModelTathker;

import java.util.Calendar;

public class TathkeerListAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * Created by the adapter itself, and every read and write in the row listeners goes through
     * this instance by position.
     */
    private MCModelTathker mcModelTathker;

    public TathkeerListAdapter(Context context) {
        this.context = context;
        this.mcModelTathker = new MCModelTathker();
    }

    @Override
    public int getCount() {
        return this.mcModelTathker.count();
    }

    @Override
    public Object getItem(int position) {
        return this.mcModelTathker.tathkerAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final TathkeerCellWrapper wrapper;

        // New rows get a wrapper stored as the tag; recycled rows reuse it, so their children are
        // not looked up again.
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.tathkeer_cell_layout, null);
            wrapper = new TathkeerCellWrapper(view);
            view.setTag(wrapper);
        } else {
            wrapper = (TathkeerCellWrapper) view.getTag();
        }

        // A recycled row may still show the picker from the row it held before, so it starts
        // collapsed.
        if (wrapper.getTathkeerTimePickerView().getVisibility() == View.VISIBLE)
            wrapper.getTathkeerTimePickerView().setVisibility(View.GONE);

        final int index = position;
        final TathkeerCellWrapper wrapper1 = wrapper;
        // A new listener is set on every bind, so the click acts on this position and not on the
        // recycled row's earlier one.
        wrapper.getTimeRelativeLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                View tathkeerTimePickerView = wrapper1.getTathkeerTimePickerView();
                TimePicker timePicker = (TimePicker) tathkeerTimePickerView.findViewById(R.id.tathkeerTimePicker);
                timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
                if (tathkeerTimePickerView.getVisibility() == View.VISIBLE) {
                    tathkeerTimePickerView.setVisibility(View.GONE);
                    // On close, an empty listener replaces the writing one, so later changes on
                    // the hidden picker write nothing to the model.
                    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                        @Override
                        public void onTimeChanged(TimePicker view, int hour, int minute) {

                        }
                    });
                } else {
                    tathkeerTimePickerView.setVisibility(View.VISIBLE);
                    // The picker is filled with no listener attached, neither the one below nor a
                    // recycled row's earlier one, so this filling does not write a time back.
                    timePicker.setOnTimeChangedListener(null);
                    timePicker.setCurrentHour(TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).get_FireDate().gregorianDate.hour());
                    timePicker.setCurrentMinute(TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).get_FireDate().gregorianDate.minute());
                    TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {

                        @Override
                        public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                            // Stores the time as a four digit string, for example hour 9 and
                            // minute 5 give "0905", then shows the model's formatted time.
                            TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).setTime(
                                    TathkeerListAdapter.this.checkTimeToAddZero(hour) + TathkeerListAdapter.this.checkTimeToAddZero(minute));
                            wrapper1.getTimeTextView().setText(TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).stringifyTime());
                        }
                    };

                    timePicker.setOnTimeChangedListener(timeChangedListener);
                    TextView timePickerTitleTextview = (TextView) tathkeerTimePickerView.findViewById(R.id.tathkeerTimePickerTitle);
                    timePickerTitleTextview.setText(TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).stringifyFrequency());
                }
            }
        });

        wrapper.getTitleTextView().setText(this.mcModelTathker.tathkerAtIndex(position).getTitle());
        wrapper.getDetailsTextView().setText(this.mcModelTathker.tathkerAtIndex(position).getDetails());
        wrapper.getTimeTextView().setText(this.mcModelTathker.tathkerAtIndex(position).stringifyTime());

        wrapper.getNotifyToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomeToggleButton toggleButton = (CustomeToggleButton) v;
                // The toggle's checked state is read at click time; turning it off only marks the
                // reminder off in the model.
                if (!toggleButton.isChecked()) {
                    TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).setOn(false);
                } else {
                    TathkeerListAdapter.this.mcModelTathker.tathkerAtIndex(index).setOn(true);
                    Intent sch = new Intent(v.getContext().getApplicationContext(), ServiceTathkerNotification.class);
                    sch.putExtra(ReceiverTathkerNotification.NOTIFICATION_TYPE, ReceiverTathkerNotification.NOTIFICATION_TATHKEER_TYPE);
                    // Fixed request code 2 and no flags give every toggle the same pending intent,
                    // so each new alarm replaces the one set before.
                    PendingIntent pi = PendingIntent.getService(v.getContext().getApplicationContext(), 2, sch, 0);
                    AlarmManager amg = (AlarmManager) v.getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                    // Calendar.getInstance holds the current moment, so the alarm is due at once
                    // and the service starts right away.
                    Calendar cal_alarm = Calendar.getInstance(); // creates calendar

                    amg.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(), pi);
                }
            }
        });

        ((CustomeToggleButton) wrapper.getNotifyToggleButton()).setChecked(this.mcModelTathker.tathkerAtIndex(position).isOn());

        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false, rows do not react as list items, while buttons
        // inside a row still get their clicks.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Every row reports type 0, so there is one view type.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty whatever getCount returns, so a list empty view is not shown by this
        // adapter.
        return false;
    }

    /**
     * Pads single digits with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private String checkTimeToAddZero(int time) {
        String timeString = "" + time;

        if (time < 10) {
            timeString = "0" + timeString;
        }

        return timeString;
    }
}
