/*
 * A Gallery of date title bars that steps through days (mode 0) or months (mode 1). The adapter
 * reports Integer.MAX_VALUE positions but keeps only three dates and three views, and maps each
 * position to slot position mod 3. Selection starts in the middle, so the user can swipe a very
 * long way in either direction. When the gallery comes to rest, the selection listener dims the
 * old view and highlights the new one, reports the selected date through OnViewRefreshedInterface,
 * and calls setNextDate. setNextDate re-derives the two neighbouring slots from the selected
 * view's date, so the next swipe either way finds the right date.
 */
package online;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.RalraVia.CostumeViews.DateTitleBarView;
import com.RalraVia.Interfaces.OnViewRefreshedInterface;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;

public class CenterDateTitleBarGallery extends Gallery
{
	/**
	 * The last view reported as selected. It is dimmed when another view is selected, and
	 * setNextDate reads its date.
	 */
	private View lastSelectedView = null;
	/**
	 * Only the first selection callback is affected: it is recorded but triggers no refresh and no
	 * setNextDate.
	 */
	private boolean firstTime = true;
	/**
	 * Gallery position of the selection, not a slot index. setNewDate and setNextDate derive the
	 * selected slot and both neighbour slots from it.
	 */
	private int lastSelectedPosition;
	
	private OnViewRefreshedInterface onViewRefreshedInterface;
	
	private static final int MAX_VALUE = Integer.MAX_VALUE;
	private CenterDateTitleBarGalleryAdapter centerDateTitleBarGalleryAdapter;
	
	/**
	 * Slot i holds the date shown by every position p with p mod 3 == i. The slots for p-1 and p+1
	 * hold the previous and next date around the selected p.
	 */
	private MCDate[] mcDate				= new MCDate[3];
	/**
	 * Filled by getView as it binds views, and updated directly by setNextDate without a data-set
	 * change.
	 */
	private DateTitleBarView[] dateTitleBarView	= new DateTitleBarView[3];
	
	/**
	 * The operation mode determines the operation of the gallery:
	 * 0: Means the gallery steps day by day.
	 * 1: Means the gallery steps month by month.
	 */
	private int operation_mode;
	
	/**
	 * The flipping mode determines the operation of flipping date in the title bar
	 */
	private boolean flipping_mode;
	 
	public CenterDateTitleBarGallery(Context context)
	{
		super(context);
		
		// With no attributes, operation_mode stays 0 (days) and flipping_mode stays false, so init
		// installs no click listener.
		init();
	}

	public CenterDateTitleBarGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// init runs only after these attributes are read, so mode and isFlipping affect the
		// initial dates and the click listener. A mode string that is not a number throws
		// NumberFormatException.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CenterDateTitleBarGallery);
		
		final int N = a.getIndexCount();
		
		for (int i = 0; i < N; ++i)
		{
			int attr = a.getIndex(i);
		
			switch (attr)
			{
				case R.styleable.CenterDateTitleBarGallery_mode:
					
					this.operation_mode = Integer.parseInt(a.getString(attr));
					break;
					
				case R.styleable.CenterDateTitleBarGallery_isFlipping:

					this.flipping_mode = a.getBoolean(attr, true);
					break;
					
				default:
					break;
			}
		}
		a.recycle();
		
		//end of userdefined attributes
		init();
	}

	public CenterDateTitleBarGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init()
	{
		// Fills slots 0 to 2 with today, tomorrow and yesterday before the adapter exists. The
		// start position maps to slot 0, so today is shown centred.
		setSelectedItem(MCDate.dateNow());
		
		this.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Called when a new item is selected (when the Gallery has come to rest after a fling/ swipe etc)
				if (lastSelectedView != null) {
					((DateTitleBarView)lastSelectedView).setOpacity(.5f);
				}
				if(view!=null)
				((DateTitleBarView)view).setOpacity(1f);
				// lastSelectedView must be assigned before setNextDate, which reads the date from
				// it.
				lastSelectedView = view;
				lastSelectedPosition = position;
				if (!firstTime)
				{
					if (onViewRefreshedInterface != null)
						onViewRefreshedInterface.refreshView(mcDate[getPositionFromBigToSmall(getSelectedItemPosition())]);
					setNextDate();
				}
				else firstTime = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				// Called when no new item is selected (for example touching the background of the gallery) 
			}
			});
		
		// flipping_mode is checked once here, so a later change has no effect on the click
		// listener.
		if (this.flipping_mode) {
		this.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// Flips the tapped view's text, then reapplies data to every child the gallery
			// currently holds.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((DateTitleBarView)view).flipTitleBarText();
				//Apply the change for the other view possibly showed on the screen
				for (int viewCount = 0; viewCount < parent.getChildCount(); viewCount++)
				{
					((DateTitleBarView)parent.getChildAt(viewCount)).applyDataToView();	
				}
			}
			});
		}
		
		centerDateTitleBarGalleryAdapter = new CenterDateTitleBarGalleryAdapter();
		setAdapter(centerDateTitleBarGalleryAdapter);
	}
	
    /**
     * The fling is not passed on to Gallery, so a fast swipe does not carry the gallery onward by
     * momentum.
     */
    @Override
    public boolean onFling ( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
    {
        return false;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter)
    {
        super.setAdapter(adapter);
        // MAX_VALUE / 2 is 1073741823, which leaves about a billion positions on each side.
        // 1073741823 % 3 is 0, so the start maps to slot 0, where setSelectedItem put the current
        // date.
        setSelection(getPositionFromSmallToBig(0));
        // The selection callback comes later, at layout; until then setNewDate works from here.
        lastSelectedPosition = getPositionFromSmallToBig(0);
    }
	
	private class CenterDateTitleBarGalleryAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// The huge count makes the three-slot list behave as if it had no end.
			return MAX_VALUE;
		}

		@Override
		public Object getItem(int position)
		{
			// Item and id are both the slot index, from 0 to 2.
			return getPositionFromBigToSmall(position);
		}

		@Override
		public long getItemId(int position)
		{
			return getPositionFromBigToSmall(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int index = getPositionFromBigToSmall(position);
			// The view, recycled or new, is stored in its slot so that setNextDate can update it
			// later.
			dateTitleBarView[index] = (DateTitleBarView)convertView;
			if (dateTitleBarView[index]==null) dateTitleBarView[index] = new DateTitleBarView(getContext(), flipping_mode);
			
			// Only the currently selected position is drawn at full opacity.
			if (lastSelectedPosition == position) dateTitleBarView[index].setOpacity(1f);
			else dateTitleBarView[index].setOpacity(.5f);
			
			dateTitleBarView[index].setDate(mcDate[index]);
			return dateTitleBarView[index];
		}
	}
	
	public void setOnViewRefreshedInterface(OnViewRefreshedInterface onViewRefreshedInterface)
    {
    	this.onViewRefreshedInterface = onViewRefreshedInterface;
    }
	
	public void setSelectedItem(MCDate mcDate) {
		// Slot 1 gets the next step and slot 2 the previous one, which matches the neighbours of
		// the start position (slot 0). Any other mode leaves the slots unchanged.
		if (operation_mode == 0) {
			this.mcDate[0] = mcDate;
			this.mcDate[1] = this.mcDate[0].offsetDayBy(1);
			this.mcDate[2] = this.mcDate[0].offsetDayBy(-1);
		} else if (operation_mode == 1) {
			this.mcDate[0] = mcDate;
			this.mcDate[1] = this.mcDate[0].offsetHijriMonthBy(1);
			this.mcDate[2] = this.mcDate[0].offsetHijriMonthBy(-1);
		}
	}
	
	/**
	 * Places the date in the selected slot and its neighbours around it, then notifyDataSetChanged
	 * makes getView rebind the views. For example, at position 1073741824 (slot 1) the date goes
	 * to slot 1, the previous step to slot 0 and the next step to slot 2.
	 */
	public void setNewDate(MCDate mcDate) {
		if (operation_mode == 0) {
			this.mcDate[getPositionFromBigToSmall(lastSelectedPosition)] = mcDate;
			this.mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)] = mcDate.offsetDayBy(-1);
			this.mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)] = mcDate.offsetDayBy(1);
		} else if (operation_mode == 1) {
			// In month mode, flipping picks Gregorian month offsets and otherwise Hijri month
			// offsets.
			if (flipping_mode) {
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition)] = mcDate;
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)] = mcDate.offsetGregorianMonthBy(-1);
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)] = mcDate.offsetGregorianMonthBy(1);
			} else {
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition)] = mcDate;
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)] = mcDate.offsetHijriMonthBy(-1);
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)] = mcDate.offsetHijriMonthBy(1);
			}
		}
		((BaseAdapter)this.getAdapter()).notifyDataSetChanged();
	}
	
	public void setNextDate()
	{
		// The base date comes from the selected view itself, not from the mcDate slots.
		MCDate lastDate = ((DateTitleBarView)lastSelectedView).getDate();
		if (operation_mode == 0) {
			this.mcDate[getPositionFromBigToSmall(lastSelectedPosition)] = lastDate;
			this.mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)] = lastDate.offsetDayBy(-1);
			this.mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)] = lastDate.offsetDayBy(1);
		} else if (operation_mode == 1) {
			if (flipping_mode) {
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition)] = lastDate;
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)] = lastDate.offsetGregorianMonthBy(-1);
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)] = lastDate.offsetGregorianMonthBy(1);
			} else {
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition)] = lastDate;
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)] = lastDate.offsetHijriMonthBy(-1);
				this.mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)] = lastDate.offsetHijriMonthBy(1);
			}
		}
		// The three stored views are updated in place, so each slot must already hold a view
		// created by getView.
		dateTitleBarView[getPositionFromBigToSmall(lastSelectedPosition)].setDate(mcDate[getPositionFromBigToSmall(lastSelectedPosition)]);
		dateTitleBarView[getPositionFromBigToSmall(lastSelectedPosition - 1)].setDate(mcDate[getPositionFromBigToSmall(lastSelectedPosition - 1)]);
		dateTitleBarView[getPositionFromBigToSmall(lastSelectedPosition + 1)].setDate(mcDate[getPositionFromBigToSmall(lastSelectedPosition + 1)]);
	}
	
	private int getPositionFromBigToSmall(int position) {
		 // Any position of 0 or more maps to a slot from 0 to 2. For example, 1073741825 % 3 = 2,
		 // so 1073741825 maps to slot 2.
		 if (position >= this.mcDate.length) return position % this.mcDate.length;
		 else return position;
	}
	
	private int getPositionFromSmallToBig(int position) {
		// Integer division gives 1073741823.
		int first = MAX_VALUE / 2;
		return first + position;
	}
	
	public void setMode(int operation_mode) {
		// Only the mode changes here. The slots keep their dates until setSelectedItem, setNewDate
		// or the next selection recomputes them.
		this.operation_mode = operation_mode;
	}
}
