/*
 * Lays out two children found by the required handle and content ids: the handle sits where
 * openFraction puts it between its closed and open ends, and the content is placed against the
 * handle on the side of its entry edge. Drags, animations and taps all change openFraction through
 * setOpenFraction, which clamps it and requests a new layout. Only gestures that begin on the
 * handle are handled; after a drag the drawer settles to the nearer end.
 */
package online;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.RalraVia.R;

/**
 * A drawer that slides its content in from one edge of the screen: rightToLeft, bottomToTop,
 * leftToRight or topToBottom. The handle stays visible beside the content; tapping it toggles
 * the drawer and dragging it moves the content.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	/**
	 * Any other direction value gives a horizontal drawer entering from the right, as neither
	 * vertical nor fromStart is set.
	 */
	private static final int BOTTOM_TO_TOP = 1;
	private static final int LEFT_TO_RIGHT = 2;
	private static final int TOP_TO_BOTTOM = 3;
	private static final int ANIMATION_DURATION = 250;

	private final int handleId;
	private final int contentId;
	private final boolean vertical;
	/** True when the content comes in from the left or top edge. */
	private final boolean fromStart;
	/**
	 * bottomOffset is the gap at the closed end, and topOffset the gap left at the far end when
	 * fully open.
	 */
	private final int bottomOffset;
	private final int topOffset;
	private final boolean allowSingleTap;
	private final boolean animateOnClick;
	private final int touchSlop;

	private View handle;
	private View content;
	/**
	 * The target state set by open, close and toggle; it can be true while openFraction is still
	 * animating toward 1.
	 */
	private boolean expanded;
	/** 0 when closed, 1 when open. */
	private float openFraction;
	/**
	 * moveTo cancels this before starting another animation or jumping, so only one runs at a
	 * time.
	 */
	private ValueAnimator animator;

	private boolean tracking;
	private boolean moved;
	/**
	 * Position and openFraction at ACTION_DOWN; a drag is measured from these, not from the
	 * previous event.
	 */
	private float downPosition;
	private float downFraction;
	private final Rect hitRect = new Rect();

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, BOTTOM_TO_TOP);
		vertical = direction == BOTTOM_TO_TOP || direction == TOP_TO_BOTTOM;
		fromStart = direction == LEFT_TO_RIGHT || direction == TOP_TO_BOTTOM;
		bottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		topOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		animateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();
		if (handleId == 0 || contentId == 0)
			throw new IllegalArgumentException("The handle and content attributes are required.");
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null || content == null)
			throw new IllegalArgumentException("The handle and content must be children of the drawer.");
	}

	public boolean isOpened() {
		return expanded;
	}

	public void animateOpen() {
		expanded = true;
		moveTo(1f, true);
	}

	public void animateClose() {
		expanded = false;
		moveTo(0f, true);
	}

	private void toggle(boolean animate) {
		expanded = !expanded;
		moveTo(expanded ? 1f : 0f, animate);
	}

	private void moveTo(float fraction, boolean animate) {
		if (animator != null)
			animator.cancel();
		if (!animate) {
			setOpenFraction(fraction);
			return;
		}
		// Starts from the current fraction, so an animation begun mid-drag or mid-animation
		// continues from where the drawer is.
		animator = ValueAnimator.ofFloat(openFraction, fraction);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenFraction((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOpenFraction(float fraction) {
		openFraction = Math.max(0f, Math.min(1f, fraction));
		requestLayout();
	}

	/** Length along the sliding axis of this view and of the handle. */
	private int length() {
		return vertical ? getHeight() : getWidth();
	}

	private int handleLength() {
		return vertical ? handle.getMeasuredHeight() : handle.getMeasuredWidth();
	}

	/** How far the handle travels from closed to open. */
	private int travel() {
		// At least 1, since drags divide by it; length 800, handle 60 and offsets 20 and 40 give
		// 680.
		return Math.max(1, length() - handleLength() - topOffset - bottomOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical) {
			int contentHeight = height - handle.getMeasuredHeight() - topOffset;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY));
		} else {
			int contentWidth = width - handle.getMeasuredWidth() - topOffset;
			content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int handleLength = handleLength();
		int contentLength = vertical ? content.getMeasuredHeight() : content.getMeasuredWidth();
		// Start of the handle along the axis, counted from the edge the content comes in from.
		int handleStart = bottomOffset + (int) (openFraction * travel());
		int contentStart = handleStart - contentLength;
		if (!fromStart) {
			// Mirrors for drawers entering from the right or bottom: in an 800 px view, a 60 px
			// handle 380 px from that edge starts at 360, and the content starts at 420.
			handleStart = length() - handleStart - handleLength;
			contentStart = handleStart + handleLength;
		}
		if (vertical) {
			handle.layout(0, handleStart, handle.getMeasuredWidth(), handleStart + handleLength);
			content.layout(0, contentStart, content.getMeasuredWidth(), contentStart + contentLength);
		} else {
			handle.layout(handleStart, 0, handleStart + handleLength, handle.getMeasuredHeight());
			content.layout(contentStart, 0, contentStart + contentLength, content.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only a press on the handle is taken from the children, so touches on the content still
		// reach its own views.
		return event.getAction() == MotionEvent.ACTION_DOWN && onHandle(event);
	}

	private boolean onHandle(MotionEvent event) {
		handle.getHitRect(hitRect);
		return hitRect.contains((int) event.getX(), (int) event.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float position = vertical ? event.getY() : event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tracking = onHandle(event);
				moved = false;
				downPosition = position;
				downFraction = openFraction;
				// Returning false for a press off the handle lets the rest of that gesture go
				// elsewhere.
				return tracking;
			case MotionEvent.ACTION_MOVE:
				if (tracking) {
					float delta = fromStart ? position - downPosition : downPosition - position;
					// Once the drag passes the touch slop, moved stays true for the rest of the
					// gesture.
					moved |= Math.abs(delta) > touchSlop;
					// A drag of delta pixels changes the fraction by delta over travel: 340 px on
					// a travel of 680 opens it by half.
					if (moved)
						moveTo(downFraction + delta / travel(), false);
				}
				return tracking;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!tracking)
					return false;
				tracking = false;
				if (moved) {
					// After a drag the drawer opens only when more than half open, otherwise it
					// closes.
					if (openFraction > 0.5f)
						animateOpen();
					else
						animateClose();
				} else if (allowSingleTap && event.getAction() == MotionEvent.ACTION_UP) {
					// Reached only for a tap that stayed within the touch slop and ended with
					// ACTION_UP; a cancel never toggles.
					toggle(animateOnClick);
				}
				return true;
		}
		return false;
	}
}
