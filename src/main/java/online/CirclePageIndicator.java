/*
 * Registers itself as the ViewPager's page-change listener and forwards every callback to an
 * optional second listener. Scroll callbacks store the page and fractional offset, which onDraw
 * uses to place the filled dot among outlined dots spaced three radii apart. setViewPager must run
 * before setCurrentItem, and nothing is drawn until the pager has an adapter with pages.
 */
package online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.RalraVia.R;

/**
 * A row of dots, one for each page of a ViewPager, with the current page filled. The filled dot
 * follows the pager while it scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final boolean centered;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 3 dp, converted to pixels with the screen density.
		radius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
		centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
		// Defaults to 0, fully transparent, so dot interiors stay unfilled unless a colour is
		// given.
		pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0));
		strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		a.recycle();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This replaces any listener already on the pager; code wanting page events should
		// register through this indicator so they get forwarded.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		// Dragging from page 1 halfway to page 2 gives position 1 and offset 0.5, so the filled
		// dot sits midway between dots 1 and 2.
		pageOffset = positionOffset;
		invalidate();
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Reset so the dot snaps onto the selected page instead of keeping the last scroll offset.
		pageOffset = 0;
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().getCount();
		if (count == 0)
			return;
		float spacing = radius * 3;
		float left = getPaddingLeft() + radius;
		// Shifts the row so the count dots, three radii apart, sit near the middle of the padded
		// width.
		if (centered)
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing) / 2f + radius / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * spacing;
			// Skips the fill pass when the page colour is transparent.
			if (pagePaint.getAlpha() > 0)
				canvas.drawCircle(x, y, radius, pagePaint);
			canvas.drawCircle(x, y, radius, strokePaint);
		}
		canvas.drawCircle(left + (currentPage + pageOffset) * spacing, y, radius, fillPaint);
	}
}
