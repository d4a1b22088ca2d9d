/*
 * Shows a horizontally scrolling strip of consecutive integers and reports the number the user
 * stops on. The bounds come from the MaxValue and MinValue XML attributes, read before init(). The
 * private adapter recomputes its item count and labels from maxValue and minValue on every call.
 * Each selected position is turned into a value by mapIndexToValue() and passed to the interface
 * given to setInterface().
 */
package online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.RalraVia.R;
import com.RalraVia.Settings.CustomeView.NumberGalleryPreferenceInterface;

public class NumberPickerGallery extends Gallery {


    /**
     * Both stay 0 when the attributes are absent or the one-argument constructor is used, which
     * leaves the adapter with a single item, 0.
     */
    public int maxValue, minValue;
    private NumberPickerGalleryAdapter numberPickerGalleryAdapter;
    private NumberGalleryPreferenceInterface galleryPreferenceInterface;

    public NumberPickerGallery(Context context) {

        super(context);
        init();
    }

    public NumberPickerGallery(Context context, AttributeSet attrs) {

        super(context, attrs);
        setAttr(attrs);
        init();
    }

    public NumberPickerGallery(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setAttr(attrs);
        init();
    }

    private void setAttr(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumberPickerGallery);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // styleable indices: 0 is the maximum value, 1 the minimum value
            switch (attr) {
                case R.styleable.NumberPickerGallery_MaxValue:
                    // The attribute is read as a string and parsed, so a non-numeric value throws
                    // NumberFormatException while the view is inflated.
                    maxValue = Integer.parseInt(a.getString(attr));
                    break;
                case R.styleable.NumberPickerGallery_MinValue:
                    minValue = Integer.parseInt(a.getString(attr));
                    break;
            }
        }
        // Hands the TypedArray back to the system, so it must not be read after this call.
        a.recycle();

    }

    private void init() {

        numberPickerGalleryAdapter = new NumberPickerGalleryAdapter();
        setAdapter(numberPickerGalleryAdapter);

        // Every change of selection, whether by scrolling or flinging, saves the newly selected
        // number straight away.
        this.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // setInterface() must have been called before the first selection, because this
                // listener calls it without a null check.
                galleryPreferenceInterface.saveNumberFromPreference(mapIndexToValue(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the horizontal speed is halved, so a fling moves the strip more slowly and passes
        // fewer numbers.
        return super.onFling(e1, e2, velocityX / 2, velocityY);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public int mapIndexToValue(int index) {

        // Position 0 is the lowest value: with minValue -5, index 0 gives -5 and index 10 gives 5,
        // while with minValue 0 the index is the value itself.
        return minValue != 0 ? index + minValue : index;
    }

    public int mapValueToIndex(int value) {

        return minValue != 0 ? value + maxValue : value;
    }


    public void setInterface(NumberGalleryPreferenceInterface galleryPreferenceInterface) {
        this.galleryPreferenceInterface = galleryPreferenceInterface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private class NumberPickerGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With minValue 0 the range is 0..maxValue; otherwise the range is taken as symmetric,
            // so maxValue 5 gives 11 items, shown as -5..5 when minValue is -5.
            return minValue == 0 ? maxValue + 1 : maxValue * 2 + 1;
        }

        @Override
        public Object getItem(int position) {
            return   mapIndexToValue(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are, and the root of the inflated layout must be a
            // TextView for the cast below.
            if (convertView == null)
                convertView = View.inflate(getContext(), R.layout.numbergallary_textview, null);
            ((TextView) convertView).setText("" + mapIndexToValue(position));
            return convertView;
        }
    }
}
