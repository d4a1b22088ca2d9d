/*
 * Builds the home screen as a vertical LinearLayout holding, in child order, an animated
 * sky-and-hills banner, a next-prayer text panel, a horizontally scrolling 24-hour timeline and a
 * decorative image. observerMethod copies the reference date, prayer list, counters and display
 * strings from an intent into fields that the inner views read when they draw, then asks the panel
 * to redraw and the timeline to publish its current-prayer text. The timeline's scroll offset
 * becomes seconds of the day in timePercentage, which the banner turns into a sky colour and sun
 * and moon positions. pauseEventPosts and resumeEventPosts stop and restart the timeline's
 * auto-scroll and the banner animations.
 */
package com.RalraVia.HomeView.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.IC.TimeManagers.ICTimeLeftManager;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;
import com.ValreTra.Model.MCModelPrayerTimes;
import com.ValreTra.SerializedStringHashMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Children are looked up by index in onMeasure and onLayout, so the add order in the constructor
 * (banner, prayer panel, timeline, image) decides which sizing and placement rules each child
 * gets; inserting or reordering a view shifts those rules onto other children.
 */
public class HomeMain extends LinearLayout {
    /**
     * Selects between two separate sets of measuring, layout and drawing rules; the layout and
     * drawing code throughout the inner classes branches on it through isTablet().
     */
    private boolean isTablet;
    /**
     * Reference height: text sizes and vertical offsets are multiplied by screenHeight /
     * baseHeight, so a size written as 39 becomes 78 px on a screen twice the reference height.
     */
    private float baseHeight;
    /**
     * Reference width, used the same way as baseHeight for stroke widths and horizontal offsets
     * through screenWidth / baseWidth, and in aspectRatio.
     */
    private float baseWidth;
    private int screenWidth;
    private int screenHeight;
    /**
     * Created in the constructor and asked for the seconds from midnight to the last third of the
     * night of referenceDate_mcCalendar, both for the timeline's marker and for the current-prayer
     * text.
     */
    private MCModelPrayerTimes mcModelPrayerTimes;
    // home values
    private String HomePrayerNameString = "";
    /**
     * This and the neighbouring Home* strings are ready-made display texts copied from the intent
     * in observerMethod; HomePrayerTimeView draws them only in its phone layout, and they stay
     * empty until the first update arrives.
     */
    private String HomePrayerTimeString = "";
    private String HomePrayerPrevTitleString = "";
    private String HomePrayerPrevCountString = "";
    private String HomePrayerSubTitleString = "";
    private String HomePrayerSubCountString = "";
    //-------------------------------------------------//
	/* ##layout sizes and factors */
    static final float[] topOfViews = new float[]{0.12583333f, 0.3625f, 0.6354167f};
    static final float heighthomeAnimationBorderViewPts_tablet = 0.92078733f;
    static final float widthhomeAnimationBorderViewPts_tablet = 0.36621314f;
    /**
     * Phone heights of the four children as fractions of screenHeight, indexed in add order; with
     * screenHeight 1920, index 0 gives 0.22395833 × 1920 = 430 px. onMeasure reads one entry per
     * child, so the array needs at least as many entries as there are children.
     */
    static final float[] heightOfInnerViews = new float[]{0.22395833f, 0.2375f, 0.35f, 0.15f};
    /**
     * Tablet heights as fractions of this layout's current height, one per child in add order;
     * onMeasure lets children past the third reuse the third entry.
     */
    static final float[] heightOfInnerViews_tablet = new float[]{0.46258503f, 0.53741497f, 0.53741497f};
    /**
     * Tablet widths as fractions of this layout's current width, paired index by index with
     * heightOfInnerViews_tablet.
     */
    static final float[] widthOfInnerViews_tablet = new float[]{1f, 0.5444071f, 0.41094574f};
    /**
     * Tablet bounds of the banner as {left, top, right, bottom}, each a fraction of this layout's
     * width or height; its bottom, 0.46258503, equals the top of the prayer panel and of the
     * timeline, so the two rows stack without overlap.
     */
    static final float[] homeAnimationViewPts_tablet = new float[]{0.014882381f, 0f, 0.97839653f, 0.46258503f};
    /**
     * Tablet bounds of the prayer panel in the same {left, top, right, bottom} form, on the left
     * from the banner's bottom down to the full height.
     */
    static final float[] homePrayerTimeViewPts_tablet = new float[]{0.014882381f, 0.46258503f, 0.5592895f, 1f};
    /**
     * Tablet bounds used for the timeline and for every later child, to the right of the prayer
     * panel with a gap from 0.5592895 to 0.5674508 of the width.
     */
    static final float[] homeScrollTimeViewPts_tablet = new float[]{0.5674508f, 0.46258503f, 0.97839653f, 1f};
    /**
     * Tablet bounds of the sky layer inside the banner, as fractions of the banner's own width and
     * height.
     */
    static final float[] homeAnimationSkyAndMoonSunInnerViewPts_tablet = new float[]{0.022432702f, 0.09603921f, 0.9785643f, 0.8897059f};
    //--------------------------------------------------//
    private HomeScrollTimeView homeScrollTimeView;
    private HomeAnimationView homeAnimationView;
    private HomePrayerTimeView homePrayerTimeView;
    private ImageView homeMisbaah;

    //--------------------------------------------------//
    private MCDate referenceDate_mcCalendar;
    /**
     * Index of the next prayer, read from the MCPrayerTime stored under kMCTimeLeftNextPrayerKey;
     * on tablets it indexes timesLeft together with prev_prayer_Index, its predecessor in a cycle
     * of six.
     */
    private int prayerIndex;
    private int prev_prayer_Index;
    private MCPrayerTime prayerTime;
    /**
     * The day's prayers, read in order by the timeline's marker loop and by
     * sendCurrentPrayerBroadCast, which use index 0 as the first prayer after midnight and index 5
     * as the one still current before it.
     */
    private MCPrayerTime[] prayerTimes;
    /**
     * Counters copied from the intent's integer list; tablets draw the entries at prayerIndex and
     * prev_prayer_Index through MCDate.stringifyCounterWithSeconds.
     */
    private int timesLeft[];

    /**
     * Pixels per hour on the timeline, set in HomeScrollScroller.onMeasure to a third of the
     * scroller's width so three hours fit the visible band; a 660 px scroller gives 220 px per
     * hour. It stays 0 until the scroller is first measured.
     */
    private float hourToXPos;
    /**
     * Pixels per minute, hourToXPos / 60; with 220 px per hour one minute is about 3.67 px.
     */
    private float minToXPos;
    float oldSectionsWidth;

    /**
     * Seconds of the day at the timeline's scroll position despite its name, so 7:30 is 27000.
     * Only onScrollChanged writes it; setSkyColor and setSkyAndMoonSunAnimation divide it by 3600
     * to get hours.
     */
    private float timePercentage = 0f;
    /**
     * Display face for the large prayer name; tf and tfBold are the regular and bold faces for
     * labels and counters, and all three come from asset fonts chosen by MCConst.APPLANGARABIC().
     */
    private Typeface tfMain;
    private Typeface tf;
    private Typeface tfBold;

    /**
     * Ratio of the screen's width-to-height to the reference width-to-height; a 300 × 500 screen
     * against a 100 × 200 reference gives (300 × 200) / (500 × 100) = 1.2. It is only passed on to
     * the location overlay.
     */
    float aspectRatio;

    /**
     * Stores the screen and reference sizes, loads the fonts and creates the four children in a
     * fixed order. The children are inner classes that read these fields in their own constructors
     * (Clouds draws random start positions from screenWidth, the panels pick backgrounds from
     * isTablet), so the assignments must come before the children are built.
     */
    public HomeMain(Context context, int screenWidth, int screenHeight,
                    boolean isTablet, float baseWidth, float baseHeight) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isTablet = isTablet;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.mcModelPrayerTimes = new MCModelPrayerTimes();
        aspectRatio = (screenWidth * baseHeight) / (screenHeight * baseWidth);

        if (MCConst.APPLANGARABIC()) {
            tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/aeSharjah.ttf");
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial.ttf");
            tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/ArialBold.ttf");
        } else {
            tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");
            tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaBold.ttf");
        }
        this.homeAnimationView = new HomeAnimationView(context);
        this.homePrayerTimeView = new HomePrayerTimeView(context);
        this.homeScrollTimeView = new HomeScrollTimeView(context);
        homeMisbaah = new ImageView(getContext());
        homeMisbaah.setImageDrawable(getResources().getDrawable(R.drawable.homemisbaah));
        setOrientation(LinearLayout.VERTICAL);
        // Top padding of 0.10458333 of the screen height pushes the stacked children down on
        // phones; on tablets onLayout replaces every child's bounds with fractions of this
        // layout's size, so the padding has no effect there.
        setPadding(0, (int) (0.10458333f * screenHeight), 0, 0);
        addView(homeAnimationView);
        addView(homePrayerTimeView);
        addView(homeScrollTimeView);
        addView(homeMisbaah);
    }

    /**
     * Layout-inflation constructor: it creates no children and leaves the model, fonts and screen
     * sizes unset, so it does not build the home screen.
     */
    public HomeMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives a time-left update: the reference date plus a SerializedStringHashMap whose data
     * map carries the next prayer, the counter list, the prayer array and six display strings.
     * Values are cast without checks, so a missing extra fails with NullPointerException and a key
     * holding another type with ClassCastException. The fields are written on the calling thread,
     * while the panel's redraw is posted to the thread that created the panel.
     */
    public void observerMethod(Intent intent) {

        this.referenceDate_mcCalendar = (MCDate) intent.
                getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerObject);
        SerializedStringHashMap serializedStringHashMap;
        serializedStringHashMap = (SerializedStringHashMap)
                intent.getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerUserInfo);
        HashMap<String, Object> userInfo = serializedStringHashMap.data;
        prayerIndex = ((MCPrayerTime) userInfo.get(MCTimeLeftManager.kMCTimeLeftNextPrayerKey)).getPrayer();
        // Previous prayer in a cycle of six: Java's % keeps the sign, so prayerIndex 0 gives -1,
        // which the next line turns into 5, while prayerIndex 3 gives 2.
        prev_prayer_Index = (prayerIndex - 1) % 6;
        prev_prayer_Index = prev_prayer_Index < 0 ? 5 : prev_prayer_Index;
        // Copies the counter list into an int[] in two steps, toArray into an Integer[] of
        // matching size and then unboxing each element, which throws NullPointerException on a
        // null entry.
        Integer[] array = new Integer[
                ((ArrayList<Object>) userInfo.get(MCTimeLeftManager.kMCTimeLeftCounterArray)).size()];
        array = ((ArrayList<Integer>) userInfo.get(MCTimeLeftManager.kMCTimeLeftCounterArray)).toArray(array);
        int[] times = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            times[i] = array[i];
        }
        // Same map entry prayerIndex came from; the tablet panel draws this object's name and
        // time.
        prayerTime = (MCPrayerTime) userInfo.get(MCTimeLeftManager.kMCTimeLeftNextPrayerKey);
        timesLeft = times;
        prayerTimes = (MCPrayerTime[]) userInfo.get(MCTimeLeftManager.kMCTimeLeftPrayersArray);

        HomePrayerNameString = (String) userInfo
                .get(ICTimeLeftManager.kICTimeLeftHomePrayerNameString);
        HomePrayerTimeString = (String) userInfo
                .get(ICTimeLeftManager.kICTimeLeftHomePrayerTimeString);
        HomePrayerPrevTitleString = (String) userInfo
                .get(ICTimeLeftManager.kICTimeLeftHomePrevTitleString);
        HomePrayerPrevCountString = (String) userInfo
                .get(ICTimeLeftManager.kICTimeLeftHomePrevCountString);
        HomePrayerSubTitleString = (String) userInfo
                .get(ICTimeLeftManager.kICTimeLeftHomeSubTitleString);
        HomePrayerSubCountString = (String) userInfo
                .get(ICTimeLeftManager.kICTimeLeftHomeSubCountString);


        // The redraw goes through the panel's Handler, so invalidate runs on the thread that built
        // the panel rather than the caller's.
        homePrayerTimeView.viewHandler.post(homePrayerTimeView.updateView);
        // Refreshes the now/starts/ends text only while the timeline follows the clock; while the
        // user drags, onScrollChanged sends that text itself.
        homeScrollTimeView.invalidateHomeCurrentPrayer();

    }

    /**
     * Phones size each child from fixed fractions of the screen, tablets from fractions of this
     * layout's current size. The numbers are handed straight to child.measure as measure specs;
     * the three custom children set their measured size to the spec value they receive, so these
     * pixel counts become their sizes. On phones this layout keeps the size LinearLayout measured
     * above.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        // if it is a tablet display or not
        if (!this.isTablet()) {
            // Phone children share one width, 0.9703125 of the screen; a 1080 px screen gives
            // 1047.94, truncated to 1047 px.
            int widthOfScreen = (int) (0.97031250f * screenWidth);
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // The height fraction is chosen by child index, e.g. 0.2375 of the screen for the
                // prayer panel at index 1.
                view.measure(widthOfScreen, (int) (heightOfInnerViews[i] * screenHeight));
            }
        } else {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // On tablets, the sizes come from the current width and height, which are 0 on the
                // first pass. Children past the third (the misbaah) take the third's size, as
                // onLayout gives them its bounds.
                int j = Math.min(i, widthOfInnerViews_tablet.length - 1);
                view.measure((int) (widthOfInnerViews_tablet[j] * getWidth()),
                        (int) (heightOfInnerViews_tablet[j] * getHeight()));
            }
            // Takes the incoming specs as this layout's own size, replacing the size LinearLayout
            // measured above.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        }


    }

    /**
     * LinearLayout first stacks the children vertically, then this code moves them. On tablets
     * each child gets an absolute box from the *_tablet fractions, and every child from index 2 on
     * uses the timeline's box. On phones the banner, panel and timeline shift right by 0.016944444
     * of the width (17 px on a 1000 px layout), the timeline is stretched to the bottom, and the
     * image at index 3 is placed separately.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // if it is a tablet display or not
        if (isTablet()) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (i == 0) {
                    view.layout((int) (homeAnimationViewPts_tablet[0] * getWidth()),
                            (int) (homeAnimationViewPts_tablet[1] * getHeight()),
                            (int) (homeAnimationViewPts_tablet[2] * getWidth()),
                            (int) (homeAnimationViewPts_tablet[3] * getHeight()));

                } else if (i == 1) {
                    view.layout((int) (homePrayerTimeViewPts_tablet[0] * getWidth()),
                            (int) (homePrayerTimeViewPts_tablet[1] * getHeight()),
                            (int) (homePrayerTimeViewPts_tablet[2] * getWidth()),
                            (int) (homePrayerTimeViewPts_tablet[3] * getHeight()));
                } else {
                    view.layout((int) (homeScrollTimeViewPts_tablet[0] * getWidth()),
                            (int) (homeScrollTimeViewPts_tablet[1] * getHeight()),
                            (int) (homeScrollTimeViewPts_tablet[2] * getWidth()),
                            (int) (homeScrollTimeViewPts_tablet[3] * getHeight()));
                }
            }
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // The image keeps its measured height, starts 0.60341670 of the way down, and
                // spans from 0.11735334 of its own width left of where LinearLayout put it to a
                // right edge 0.016944444 of the width short of this layout's right side.
                if (i == 3) {
                    view.layout((int) (view.getLeft() -
                                    (0.11735334f * view.getWidth())),
                            (int) (0.60341670f * getHeight()),
                            (int) (getWidth() -
                                    (getWidth() * 0.016944444f)),
                            (int) (0.60341670f * getHeight()) + view.getHeight());
                } else if (i == 2) {
                    // The timeline's top comes from topOfViews[2], 0.6354167 of this layout's
                    // height, and its bottom is pinned to the layout's bottom, so it takes
                    // whatever height is left.
                    view.layout((int) (view.getLeft() + 0.016944444f * getWidth()),
                            (int) (topOfViews[2] * getHeight()),
                            (int) (view.getRight() + 0.016944444f * getWidth()),
                            getHeight());
                } else {
                    // The banner and prayer panel keep the top and bottom LinearLayout gave them
                    // and only move sideways.
                    view.layout((int) (view.getLeft() + 0.016944444f * getWidth()),
                            view.getTop(),
                            (int) (view.getRight() + 0.016944444f * getWidth()),
                            view.getBottom());
                }
            }
        }
    }

    /**
     * Cancels the timeline's pending auto-scroll and clears the hill and cloud animations; the sky
     * layer and the prayer panel's handler are left as they are. A scroll change after this call
     * queues the auto-scroll again through onScrollChanged.
     */
    public void pauseEventPosts() {
        homeScrollTimeView.homeScrollScroller.
                viewHandler.removeCallbacks(homeScrollTimeView.homeScrollScroller.updateView);
        homeAnimationView.hillsAndBorder.stopAnimations();
        homeAnimationView.clouds.stopAnimations();

    }

    /**
     * Queues the timeline's auto-scroll two seconds out and restarts the hill and cloud
     * animations. For the clouds this restarts whatever animation each field holds, which is the
     * looping one once the first pass has ended.
     */
    public void resumeEventPosts() {
        homeScrollTimeView.homeScrollScroller.
                viewHandler.
                postDelayed(homeScrollTimeView.homeScrollScroller.updateView, 2000);
        homeAnimationView.hillsAndBorder.startAnimations();
        homeAnimationView.clouds.startAnimations();

    }

    /**
     * Makes the location overlay inside the banner visible and hands it the state; the overlay is
     * created with GONE.
     */
    public void showLocationView(int state) {

        homeAnimationView.locationUpdateView.setVisibility(VISIBLE);
        homeAnimationView.locationUpdateView.setState(state);
    }

    /**
     * Decodes a bitmap resource, downsampled toward the specified width and height.
     */
    private Bitmap getAspectRatioSizedBitmap(int resourceID, int sizewidth, int sizeheight) {
        // Decodes in two passes: the first only fills outWidth and outHeight, so no pixels are
        // allocated, and the second decodes with the sample size derived from them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resourceID, options);
        options.inSampleSize = calculateInSampleSize(options, sizewidth,
                sizeheight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), resourceID, options);
    }

    /**
     * Rounds both ratios and keeps the smaller one: a 400 × 300 image asked for 100 × 100 gives
     * ratios 4 and 3 and a sample size of 3, which BitmapFactory may round down to a power of two,
     * here 2. A requested size of 0 makes its ratio Infinity, which Math.round turns into
     * Integer.MAX_VALUE, so the other ratio is chosen.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in either dimension keeps sample size 1, i.e. full
        // resolution.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private boolean isTablet() {
        return isTablet;
    }

    /**
     * INNER CLASSES **********************************************************
     */
    // home animation
    private class HomeAnimationView extends ViewGroup {
        /**
         * The banner's children are, in add order, the sky with sun and moon (0), clouds (1),
         * hills with border (2) and the location overlay (3); onLayout picks bounds by these
         * indices. The drawables below are loaded once per banner and shared with the children, so
         * the bounds onLayout sets on the border drawable are the ones Border draws with.
         */
        private SkyAndMoonSun skyAndMoonSun;
        public HillsAndBorder hillsAndBorder;
        public Clouds clouds;
        private Rect rect = new Rect();
        private HomeLocationUpdateView locationUpdateView;
        // sky and moon sun images
        Drawable homeBannerskyDrawable = getResources().getDrawable(R.drawable.homebannersky);
        // hills and border images
        Drawable homeBannerBorderDrawable = getResources().getDrawable(R.drawable.homebannerborder);
        Drawable homeBannerCloudsDrawable_1 = getResources().getDrawable(R.drawable.homebannerclouds_0);
        Drawable homeBannerCloudsDrawable_2 = getResources().getDrawable(R.drawable.homebannerclouds_1);
        Drawable homeBannerCloudsDrawable_3 = getResources().getDrawable(R.drawable.homebannerclouds_2);
        Drawable homeBannerhillsrightDrawable = getResources().getDrawable(R.drawable.homebannerhills_right);
        Drawable homeBannerhillsCenterLeftDrawable = getResources().getDrawable(R.drawable.homebannerhills_centerleft);
        Drawable homeBannerhillsleftDrawable = getResources().getDrawable(R.drawable.homebannerhills_left);
        Drawable homeBannerhillsBottomDrawable = getResources().getDrawable(R.drawable.homebannerhills_bottom);

        /**
         * Phones get a background image, tablets none. The children are added in the index order
         * onLayout relies on, and the location overlay starts GONE until showLocationView is
         * called.
         */
        public HomeAnimationView(Context context) {
            super(context);
            if (!isTablet()) {
                setBackgroundResource(R.drawable.homemainbg1_1);
            }
            setDrawingCacheEnabled(true);
            setAnimationCacheEnabled(true);

            skyAndMoonSun = new SkyAndMoonSun(context);
            skyAndMoonSun.setDrawingCacheEnabled(true);
            skyAndMoonSun.setAnimationCacheEnabled(true);
            addView(skyAndMoonSun);

            clouds = new Clouds(getContext());
            clouds.setDrawingCacheEnabled(true);
            clouds.setAnimationCacheEnabled(true);
            addView(clouds);

            hillsAndBorder = new HillsAndBorder(context);
            hillsAndBorder.setDrawingCacheEnabled(true);
            hillsAndBorder.setAnimationCacheEnabled(true);
            addView(hillsAndBorder);

            locationUpdateView = new HomeLocationUpdateView(context, screenWidth, screenHeight,
                    isTablet(), baseWidth, baseHeight, aspectRatio);
            locationUpdateView.setDrawingCacheEnabled(true);
            locationUpdateView.setVisibility(GONE);
            addView(locationUpdateView);
        }

        /**
         * On tablets the sky gets its inner box and the other children are laid out from the
         * top-left corner to (r, height). On phones the sky, clouds and overlay are inset by
         * 0.107317075 of the height at the top, 0.10243902 at the bottom and 0.03752039 of the
         * banner width at each side, the box shifted left by 0.016944444 of the screen width,
         * while the hills fill the banner. Drawable bounds are set only in the phone branch.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int count = getChildCount();
            // if it is a tablet display or not
            if (isTablet()) {
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    if (i == 0) {
                        view.layout(
                                (int) (homeAnimationSkyAndMoonSunInnerViewPts_tablet[0] * getWidth()),
                                (int) (homeAnimationSkyAndMoonSunInnerViewPts_tablet[1] * getHeight()),
                                (int) (homeAnimationSkyAndMoonSunInnerViewPts_tablet[2] * getWidth()),
                                (int) (homeAnimationSkyAndMoonSunInnerViewPts_tablet[3] * getHeight()));
                    } else {
                        view.layout(0, 0, r, getHeight());
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    if (i == 3 || i == 0 || i == 1) {
                        view.layout((int) ((l + 0.03752039f * getWidth()) - 0.016944444f * screenWidth),
                                (int) (0 + (0.107317075f * getHeight())),
                                (int) ((r - 0.03752039f * getWidth()) - 0.016944444f * screenWidth),
                                (int) (getHeight() - (0.10243902f * getHeight())));
                    } else {
                        view.layout(0, 0, r, getHeight());
                    }
                }
                homeBannerBorderDrawable.setBounds(0,
                        0,
                        getWidth(),
                        getHeight());
                homeBannerskyDrawable.setBounds(0, 0, getWidth(), getHeight());

            }
        }

        /**
         * Measures every child at the banner's current size, which is 0 before the first layout,
         * then takes the incoming specs as its own size.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            rect.set(0, 0, getWidth(), getHeight());
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                view.measure(getWidth(), getHeight());
            }
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Four hill images and a border in the index order onLayout uses: right (0), centre (1),
         * left (2), bottom (3), border (4). The border is added last, so it is drawn over the
         * hills.
         */
        private class HillsAndBorder extends ViewGroup {
            private ImageView hillsRight = new ImageView(getContext());
            private ImageView hillsCenter;
            private ImageView hillsLeft;
            private ImageView hillsBottom;
            private Border border;

            public HillsAndBorder(Context context) {
                super(context);
                hillsRight.setImageDrawable(homeBannerhillsrightDrawable);
                hillsRight.setDrawingCacheEnabled(true);
                addView(hillsRight);

                hillsCenter = new ImageView(getContext());
                hillsCenter.setImageDrawable(homeBannerhillsCenterLeftDrawable);
                hillsCenter.setDrawingCacheEnabled(true);
                addView(hillsCenter);

                hillsLeft = new ImageView(getContext());
                hillsLeft.setImageDrawable(homeBannerhillsleftDrawable);
                hillsLeft.setDrawingCacheEnabled(true);
                addView(hillsLeft);

                hillsBottom = new ImageView(getContext());
                hillsBottom.setImageDrawable(homeBannerhillsBottomDrawable);
                hillsBottom.setDrawingCacheEnabled(true);
                addView(hillsBottom);
                // border
                border = new Border(getContext());
                addView(border);
            }

            /**
             * Animations start on every attach, so a banner that is detached and attached again
             * moves without a call to resumeEventPosts.
             */
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                startAnimations();
            }

            /**
             * Builds a pair of endlessly reversing translations: horizontal from s_x to e_x, then
             * vertical from s_y to e_y starting after one period of time + 500 ms. Offsets are
             * scaled by screenWidth / 720 and screenHeight / 1184; for hillsLeft on a 1440 px wide
             * screen, 0 to 12 becomes 0 to 24 px over 2500 ms.
             */
            public AnimationSet animationSet(int time, int s_x, int e_x, int s_y, int e_y) {
                TranslateAnimation horizontalAnim;
                TranslateAnimation verticalAnim;
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setFillEnabled(true);
                horizontalAnim = new TranslateAnimation(s_x * (screenWidth / 720f), e_x * (screenWidth / 720f), 0, 0);
                horizontalAnim.setRepeatCount(TranslateAnimation.INFINITE);
                horizontalAnim.setRepeatMode(TranslateAnimation.REVERSE);
                horizontalAnim.setInterpolator(new AccelerateInterpolator());
                horizontalAnim.setDuration(time + 500);
                animationSet.addAnimation(horizontalAnim);
                verticalAnim = new TranslateAnimation(
                        0,
                        0,
                        s_y * (screenHeight / 1184f),
                        e_y * (screenHeight / 1184f));
                verticalAnim.setDuration(time + 500);
                verticalAnim.setStartOffset(time + 500);
                horizontalAnim.setInterpolator(new AccelerateInterpolator());
                verticalAnim.setRepeatCount(TranslateAnimation.INFINITE);
                verticalAnim.setRepeatMode(TranslateAnimation.REVERSE);
                animationSet.addAnimation(verticalAnim);
                return animationSet;
            }

            /**
             * Same pair as animationSet with the vertical part added first; the start offset is
             * again set on the vertical part, so both builders delay vertical motion by one
             * period.
             */
            public AnimationSet animationSetY(int time, int s_x, int e_x, int s_y, int e_y) {
                TranslateAnimation horizontalAnim;
                TranslateAnimation verticalAnim;
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setFillEnabled(true);
                verticalAnim = new TranslateAnimation(0, 0,
                        s_y * (screenHeight / 1184f), e_y * (screenHeight / 1184f));
                verticalAnim.setDuration(time + 500);
                verticalAnim.setInterpolator(new AccelerateInterpolator());
                verticalAnim.setRepeatCount(TranslateAnimation.INFINITE);
                verticalAnim.setRepeatMode(TranslateAnimation.REVERSE);
                animationSet.addAnimation(verticalAnim);
                horizontalAnim = new TranslateAnimation(s_x * (screenWidth / 720f), e_x * (screenWidth / 720f), 0, 0);
                horizontalAnim.setRepeatCount(TranslateAnimation.INFINITE);
                horizontalAnim.setRepeatMode(TranslateAnimation.REVERSE);
                horizontalAnim.setDuration(time + 500);
                horizontalAnim.setInterpolator(new AccelerateInterpolator());
                verticalAnim.setStartOffset(time + 500);
                animationSet.addAnimation(horizontalAnim);
                return animationSet;
            }

            /**
             * Each hill gets its own period and travel, so the layers drift out of step;
             * hillsRight moves left because its end x, -9, is negative.
             */
            public void startAnimations() {
                hillsLeft.startAnimation(animationSet(2000, 0, 12, 0, 10));
                hillsCenter.startAnimation(animationSetY(1520, 0, 9, 0, 8));
                hillsRight.startAnimation(animationSet(2500, 0, -9, 0, 10));
                hillsBottom.startAnimation(animationSetY(2820, 0, 7, 0, 14));
            }

            /**
             * clearAnimation drops the running animations; startAnimations builds fresh ones, so
             * no animation object is reused after a stop.
             */
            public void stopAnimations() {
                hillsLeft.clearAnimation();
                hillsCenter.clearAnimation();
                hillsRight.clearAnimation();
                hillsBottom.clearAnimation();
            }

            /**
             * Each hill is anchored to the bottom edge and sized from its drawable's current
             * bounds rather than by measuring. The right hill sits in the bottom-right corner, the
             * centre hill starts half its width left of the middle and runs to the right edge, and
             * the left hill's left edge is its drawable width minus the banner width, so a 400 px
             * drawable in a 600 px banner starts at -200. The border covers the whole group.
             */
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    if (i == 0) {
                        view.layout(getWidth() - homeBannerhillsrightDrawable.getBounds().width(),
                                getHeight() - homeBannerhillsrightDrawable.getBounds().height(),
                                getWidth(),
                                getHeight());
                    } else if (i == 1) {
                        view.layout(
                                (getWidth() / 2) - (homeBannerhillsCenterLeftDrawable.getBounds().width() / 2),
                                getHeight() - homeBannerhillsCenterLeftDrawable.getBounds().height(),
                                getWidth(),
                                getHeight());
                    } else if (i == 2) {
                        view.layout(homeBannerhillsleftDrawable.getBounds().width() - getWidth(),
                                getHeight() - homeBannerhillsleftDrawable.getBounds().height(),
                                getWidth(),
                                getHeight());
                    } else if (i == 3) {
                        view.layout(0,
                                getHeight() - homeBannerhillsBottomDrawable.getBounds().height(),
                                getWidth(),
                                getHeight());
                    } else if (i == 4) {
                        view.layout(0, 0, getWidth(), getHeight());
                    }
                }
            }
        }

        /**
         * Three cloud images drifting right. Start offsets, extra durations and row order are
         * drawn once at construction, so each banner keeps its own arrangement. random.nextInt
         * needs a positive bound, so (int)(screenWidth × 0.8703125) must be at least 1 when this
         * is built.
         */
        private class Clouds extends RelativeLayout {
            private ImageView cloud_1;
            private ImageView cloud_2;
            private ImageView cloud_3;
            int random_time1;
            int random_time2;
            int random_time3;
            TranslateAnimation animation1;
            TranslateAnimation animation2;
            TranslateAnimation animation3;
            int random_startX1;
            int random_startX2;
            int random_startX3;
            int random_index;

            public Clouds(Context context) {
                super(context);
                Random random = new Random();
                random_time1 = random.nextInt(30000);
                random_time2 = random.nextInt(10000);
                random_time3 = random.nextInt(20000);
                random_startX1 = random.nextInt((int) (screenWidth * 0.8703125f));
                random_startX2 = random.nextInt((int) (screenWidth * 0.8703125f));
                random_startX3 = random.nextInt((int) (screenWidth * 0.8703125f));
                // Picks one of three orders in which the clouds take the rows at 0.05, 0.45 and
                // 0.25 of the height; onLayout applies it.
                random_index = random.nextInt(3);
                cloud_1 = new ImageView(getContext());
                cloud_1.setImageDrawable(homeBannerCloudsDrawable_1);
                addView(cloud_1);
                cloud_2 = new ImageView(getContext());
                cloud_2.setImageDrawable(homeBannerCloudsDrawable_2);
                addView(cloud_2);
                cloud_3 = new ImageView(getContext());
                cloud_3.setImageDrawable(homeBannerCloudsDrawable_3);
                addView(cloud_3);
                setCloudsAnimation();
            }

            /**
             * The animations begin once the view is in a window, not in the constructor where they
             * are only built.
             */
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                startAnimations();
            }

            public void startAnimations() {
                cloud_1.startAnimation(animation1);
                cloud_2.startAnimation(animation2);
                cloud_3.startAnimation(animation3);
            }

            public void stopAnimations() {
                cloud_1.clearAnimation();
                cloud_2.clearAnimation();
                cloud_3.clearAnimation();
            }

            /**
             * Each cloud runs a one-shot slide first, then a looping one built in its end
             * listener. The first slide is built here, where getLeft() is still 0 because no
             * layout has happened, so it moves the cloud random_startX to the right over 35100 +
             * random_time1 ms (35500 and 35200 bases for the others). The looping slide is created
             * after layout, so its getLeft() and getRight() are the laid-out edges; it starts off
             * to the left and restarts endlessly.
             */
            private void setCloudsAnimation() {
                animation1 = new TranslateAnimation(0, random_startX1 + cloud_1.getLeft(), 0, 0);
                animation1.setDuration(35100 + random_time1);
                animation1.setAnimationListener(new TranslateAnimation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing before starting the replacement detaches the finished one-shot
                        // slide; the field is reassigned, so later calls to startAnimations run
                        // the looping version.
                        cloud_1.clearAnimation();
                        animation1 = new TranslateAnimation(-((int) ((0.8703125f * screenWidth) - random_startX1) + cloud_1.getRight()),
                                random_startX1 + cloud_1.getLeft(),
                                0, 0);
                        animation1.setDuration(35100 + random_time1);
                        animation1.setRepeatCount(TranslateAnimation.INFINITE);
                        animation1.setRepeatMode(TranslateAnimation.RESTART);
                        animation1.setAnimationListener(new TranslateAnimation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                        cloud_1.startAnimation(animation1);
                    }
                });

                animation2 = new TranslateAnimation(0, random_startX2 + cloud_2.getLeft(), 0, 0);
                animation2.setDuration(35500 + random_time2);
                animation2.setAnimationListener(new TranslateAnimation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cloud_2.clearAnimation();
                        animation2 = new TranslateAnimation(-((int) ((0.8703125f * screenWidth) - random_startX2) + cloud_2.getRight()),
                                random_startX2 + cloud_2.getLeft(),
                                0, 0);

                        animation2.setDuration(35500 + random_time2);
                        animation2.setRepeatCount(TranslateAnimation.INFINITE);
                        animation2.setRepeatMode(TranslateAnimation.RESTART);
                        animation2.setAnimationListener(new TranslateAnimation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                        cloud_2.startAnimation(animation2);
                    }
                });

                animation3 = new TranslateAnimation(0, random_startX3 + cloud_3.getLeft(), 0, 0);
                animation3.setDuration(35200 + random_time3);
                animation3.setAnimationListener(new TranslateAnimation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cloud_3.clearAnimation();
                        animation3 = new TranslateAnimation(-((int) ((0.8703125f * screenWidth) - random_startX3 + cloud_3.getLeft()) + cloud_3.getRight()),
                                random_startX3, 0, 0);
                        animation3.setDuration(35200 + random_time3);
                        animation3.setRepeatCount(TranslateAnimation.INFINITE);
                        animation3.setRepeatMode(TranslateAnimation.RESTART);
                        animation3.setAnimationListener(new TranslateAnimation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                        cloud_3.startAnimation(animation3);
                    }
                });

            }

            /**
             * RelativeLayout lays the clouds out first, then each is moved so its left edge is
             * 0.8703125 × screenWidth minus its random start, and its top is its row fraction of
             * the height; width and height are added from the edges RelativeLayout just gave. With
             * screenWidth 1000 and a start of 300, cloud 1 lands at x 570 and its first slide of
             * 300 ends at 870.
             */
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                int count = getChildCount();
                float[] height = new float[3];
                // Row fractions by random_index: 0 gives clouds 1, 2, 3 the rows 0.05, 0.45, 0.25;
                // 1 gives 0.45, 0.25, 0.05; 2 gives 0.25, 0.05, 0.45.
                if (random_index == 0) {
                    height[0] = 0.05f;
                    height[1] = 0.45f;
                    height[2] = 0.25f;
                } else if (random_index == 1) {
                    height[2] = 0.05f;
                    height[0] = 0.45f;
                    height[1] = 0.25f;
                } else {
                    height[1] = 0.05f;
                    height[2] = 0.45f;
                    height[0] = 0.25f;
                }
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    if (i == 0) {
                        view.layout((int) (0.8703125f * screenWidth) - random_startX1, (int) (height[0] * getHeight()),
                                (int) ((0.8703125f * screenWidth) - random_startX1) + view.getRight(),
                                (int) (view.getBottom() + height[0] * getHeight()));
                    } else if (i == 1) {
                        view.layout((int) (0.8703125f * screenWidth) - random_startX2, (int) (height[1] * getHeight()),
                                (int) ((0.8703125f * screenWidth) - random_startX2) + view.getRight(),
                                (int) (view.getBottom() + height[1] * getHeight()));
                    } else if (i == 2) {
                        view.layout((int) (0.8703125f * screenWidth) - random_startX3, (int) (height[2] * getHeight()),
                                (int) ((0.8703125f * screenWidth) - random_startX3) + view.getRight(),
                                (int) (view.getBottom() + height[2] * getHeight()));
                    }
                }
            }
        }

        /**
         * Sky layer: a translucent colour background behind the sky image, with sun and moon
         * ViewFlippers that each alternate two images every 500 ms. setSkyColor sets the colour
         * and setSkyAndMoonSunAnimation the sun and moon positions; both read timePercentage and
         * are rerun through updateSkyAndMoonSunView whenever the timeline scrolls.
         */
        private class SkyAndMoonSun extends RelativeLayout {

            private ViewFlipper moon;
            private ViewFlipper sun;

            /**
             * Last offsets given to the sun and moon animations, kept so the next animation starts
             * where the previous one ended; both start at 0.
             */
            private float oldX_sun;
            private float oldY_sun;
            private float oldX_moon;
            private float oldY_moon;
            /**
             * Number of colour stages; setSkyColor gives each 24 / SKY_COLORS = 3 hours and
             * compares the stage index with 8 directly, so the table and that check must change
             * together.
             */
            int SKY_COLORS = 8;

            public SkyAndMoonSun(Context context) {
                super(context);
                // colors is declared further down without an initializer, so this allocation is
                // what fills it; each row holds red, green and blue for the stage starting at hour
                // 0, 3, 6 and so on up to 21.
                colors = new int[SKY_COLORS][3];

                // red
                colors[0][0] = 0;
                // green
                colors[0][1] = 40;
                // blue
                colors[0][2] = 80;

                colors[1][0] = 0;
                colors[1][1] = 79;
                colors[1][2] = 103;

                colors[2][0] = 3;
                colors[2][1] = 101;
                colors[2][2] = 110;

                colors[3][0] = 104;
                colors[3][1] = 192;
                colors[3][2] = 193;

                colors[4][0] = 70;
                colors[4][1] = 191;
                colors[4][2] = 236;

                colors[5][0] = 0;
                colors[5][1] = 147;
                colors[5][2] = 231;

                colors[6][0] = 0;
                colors[6][1] = 40;
                colors[6][2] = 140;

                colors[7][0] = 0;
                colors[7][1] = 60;
                colors[7][2] = 116;

                // Set before timePercentage has moved from 0, so the first colour is stage 0, (0,
                // 40, 80), at alpha 178.
                setSkyColor();

                ImageView background = new ImageView(getContext());
                background.setImageDrawable(homeBannerskyDrawable);
                addView(background);

                moon = new ViewFlipper(getContext());
                sun = new ViewFlipper(getContext());

                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.homebannermoon_0));
                moon.addView(imageView);

                imageView = new ImageView(getContext());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.homebannermoon_1));
                moon.addView(imageView);

                imageView = new ImageView(getContext());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.homebannersun_0));
                sun.addView(imageView);
                imageView = new ImageView(getContext());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.homebannersun_1));
                sun.addView(imageView);

                moon.setFlipInterval(500);
                sun.setFlipInterval(500);

                moon.setDrawingCacheEnabled(true);
                sun.setDrawingCacheEnabled(true);

                addView(moon);
                addView(sun);
                moon.startFlipping();
                sun.startFlipping();
                setSkyAndMoonSunAnimation();
            }

            /**
             * Positions depend on getWidth() and getHeight(), which are 0 before the first layout;
             * later calls through updateSkyAndMoonSunView use the laid-out size.
             */
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                setSkyAndMoonSunAnimation();
            }

            int[][] colors;

            /**
             * Sets the sky color for the current time, given in seconds of the
             * day, by blending two neighbouring color stages.
             */
            public void setSkyColor() {
                // Convert seconds of the day to hours
                float normalizedHour = timePercentage / 3600;
                // Stage length in hours. At 7:30 (27000 s) the hour is 7.5, floatPart = (7 % 3 +
                // 0.5) / 3 = 0.5 and lowerCol = 7 / 3 = 2, so stages 2 and 3 are mixed half and
                // half: red (3 + 104) / 2 = 53.5, green 146.5 and blue 151.5, truncated to 53,
                // 146, 151.
                int x = 24 / SKY_COLORS;

                // Blend factor within the current color stage
                float floatPart = (float) (((int) normalizedHour % x
                        + (normalizedHour - Math.floor(normalizedHour))) / x);
                // At the end of the timeline, 86400 s, the hour is 24 and lowerCol is 8, which the
                // check below wraps to stage 0; the (lowerCol + 1) % SKY_COLORS lookups likewise
                // blend stage 7 into stage 0.
                int lowerCol = (int) normalizedHour / x;
                // Wrap the end of the day back to the first stage
                if (lowerCol == 8) {
                    lowerCol = 0;
                }

                // Linear blend per channel: floatPart 0 gives the lower stage exactly and values
                // near 1 approach the next stage.
                float red = (1f - floatPart) * colors[lowerCol][0]
                        + colors[(lowerCol + 1) % SKY_COLORS][0] * floatPart;
                float grn = (1f - floatPart) * colors[lowerCol][1]
                        + colors[(lowerCol + 1) % SKY_COLORS][1] * floatPart;
                float blu = (1f - floatPart) * colors[lowerCol][2]
                        + colors[(lowerCol + 1) % SKY_COLORS][2] * floatPart;
                // Apply the linear interpolation and update the color
                setBackgroundColor(Color.argb(178, (int) red, (int) grn,
                        (int) blu));
            }

            /**
             * Places sun and moon on an ellipse centred at the middle of the bottom edge (h =
             * width / 2, k = height) with horizontal half-axis a = width / 2.1 and vertical
             * half-axis b = height / 1.125. Each body maps the hour through its own
             * piecewise-linear curve and adds 6 hours modulo 24; x then runs from minX to maxX and
             * back as that hour goes 0 to 12 to 24, and y is the matching point on the ellipse, on
             * one side of k or the other by the arc flag.
             */
            public void setSkyAndMoonSunAnimation() {
                // get the current time in hours
                float day_percent = timePercentage / 3600;
                /* code used to calculate the sun's position */
                float a = getWidth() / 2.1f;
                float b = getHeight() / 1.125f;
                float h = getWidth() / 2f;
                float k = getHeight();
                float minX = h - Math.abs(a);
                float maxX = h + Math.abs(a);

                float var_day_percent = day_percent;

                // depending on the time in the day, different time equations will
                // be used.
                if (day_percent <= 4) { // night time
                    // Sun curve: hours 0–4 map to 0–8, 4–12 to 8–12, 12–18 to about 12–16 and
                    // 18–24 to about 16–24, so the segments join; at 12:00 the result is 8 + 0.5 ×
                    // 8 = 12.
                    var_day_percent = day_percent * 2;
                } else if (day_percent <= 12) { // morning
                    var_day_percent = 8 + (0.5f * (day_percent - 4.0f));
                } else if (day_percent <= 18) { // noon
                    var_day_percent = 12 + (0.667f * (day_percent - 12.0f));
                } else { // evening
                    var_day_percent = 16 + (1.333f * (day_percent - 18.0f));
                }
                // adjust the sun position to be from East to West (Left and
                // right)
                var_day_percent = (float) (((int) var_day_percent + 6)
                        % 24 + (var_day_percent - Math.floor(var_day_percent)));
                // The sun is on the upper arc while the adjusted time is
                // between 0 and 12
                boolean upper_arc = (var_day_percent > 0) && (var_day_percent < 12);
                // Calculate the sun position using the equation of the ellipse
                float x = minX + ((12.0f - Math.abs(var_day_percent - 12)) / 12.0f)
                        * (maxX - minX);
                // adjust the y-coordinates to match the top and bottom arcs of the
                // ellipses
                float y = (float) ((upper_arc ? 1 : -1) * Math.sqrt((1.0 - Math
                        .pow(x - h, 2) / Math.pow(a, 2))
                        * Math.pow(b, 2))
                        + k);
                // Setup an animation to make the sun/moon travel from the previous
                // coordinates to the new one
                TranslateAnimation animation = new TranslateAnimation(oldX_sun,
                        x, oldY_sun, y);
                // At 12:00 in a 420 × 225 view, a = 200, b = 200, h = 210, k = 225; the sun's
                // mapped hour 12 plus 6 is 18, so upper_arc is false, x = 10 + (12 − 6) / 12 × 400
                // = 210 and y = −200 + 225 = 25. The values are offsets from the flipper's
                // laid-out position and are kept as the start of the next slide.
                oldX_sun = x;
                oldY_sun = y;
                animation.setDuration(500);
                // fillAfter keeps the body at the end point once the 500 ms slide finishes instead
                // of returning to its laid-out position.
                animation.setFillAfter(true);
                // Start the translation
                sun.startAnimation(animation);
                // Moon curve: hours 0–4 map to 0–2, 4–12 to 2–12, 12–16 to 12–18 and 16–24 to
                // 18–24, followed by the same 6-hour shift as the sun.
                var_day_percent = day_percent;
                if (day_percent <= 4) { // night time
                    var_day_percent = day_percent / 2;
                } else if (day_percent <= 12) { // morning
                    var_day_percent = 2 + (1.25f * (day_percent - 4.0f));
                } else if (day_percent <= 16) { // noon
                    var_day_percent = 12 + (1.5f * (day_percent - 12.0f));
                } else { // evening
                    var_day_percent = 18 + (0.75f * (day_percent - 16.0f));
                }
                var_day_percent = (float) (((int) var_day_percent + 6)
                        % 24 + (var_day_percent - Math.floor(var_day_percent)));

                // At 12:00 the moon's adjusted hour is also 18, but its x uses |v − 12| / 12
                // instead of the sun's (12 − |v − 12|) / 12 and its arc sign is reversed, so in
                // the 420 × 225 example it lands at x = 210, y = 225 + 200 = 425, the opposite
                // side of the ellipse from the sun.
                upper_arc = (var_day_percent > 0) && (var_day_percent < 12);
                // Calculate the moon position using the equation of the ellipse
                x = minX + (Math.abs(var_day_percent - 12) / 12.0f)
                        * (maxX - minX);
                // adjust the y-coordinates to match the top and bottom arcs of the
                // ellipses
                y = (float) ((upper_arc ? -1 : 1) * Math.sqrt((1.0 - Math
                        .pow(x - h, 2) / Math.pow(a, 2))
                        * Math.pow(b, 2))
                        + k);
                animation = new TranslateAnimation(oldX_moon, x, oldY_moon, y);
                oldX_moon = x;
                oldY_moon = y;
                animation.setDuration(500);
                animation.setFillAfter(true);
                moon.startAnimation(animation);
            }
        }

        /**
         * Posted from the timeline's onScrollChanged so the sky colour and the sun and moon follow
         * the scroll position through timePercentage.
         */
        public Runnable updateSkyAndMoonSunView = new Runnable() {

            @Override
            public void run() {
                skyAndMoonSun.setSkyColor();
                skyAndMoonSun.setSkyAndMoonSunAnimation();
            }
        };

        /**
         * Draws the shared border drawable with whatever bounds it holds; on phones
         * HomeAnimationView.onLayout sets them to the full banner.
         */
        private class Border extends View {

            public Border(Context context) {
                super(context);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                homeBannerBorderDrawable.draw(canvas);

            }
        }
    }

    // home scroll time
    private class HomeScrollTimeView extends ViewGroup {
        /**
         * The timeline strip's children, in index order, are the scroller (0), a pointer image (1)
         * and the current-prayer text (2); onLayout puts the first two in the same band so the
         * pointer sits over the scrolling scale, with the text below.
         */
        public HomeScrollScroller homeScrollScroller;
        private HomeCurrentPrayerImageView homeCurrentPrayerImageView;

        public HomeScrollTimeView(Context context) {
            super(context);
            if (!isTablet()) {
                setBackgroundResource(R.drawable.homemainbg1_3);
            }
            this.homeScrollScroller = new HomeScrollScroller(context);
            addView(homeScrollScroller);

            ImageView homeTimelinePointerImageView = new ImageView(context);

            homeTimelinePointerImageView.setImageResource(R.drawable.hometimelinepointer);
            addView(homeTimelinePointerImageView);

            this.homeCurrentPrayerImageView = new HomeCurrentPrayerImageView(context);
            addView(homeCurrentPrayerImageView);
        }

        /**
         * Called from observerMethod after new data arrives, so the text for the current scroll
         * position is worked out again against the new prayerTimes.
         */
        public void invalidateHomeCurrentPrayer() {
            if (homeScrollScroller.state == 0) {
                homeScrollScroller.sendCurrentPrayerBroadCast();
            }
        }

        /**
         * On phones the scroller and pointer share the band from 0.24350649 to 0.53571427 of the
         * height and the text fills the rest below; on tablets the band is 0.10759494 to
         * 0.47257385 and both non-text children use it.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (!isTablet()) {
                    if (i == 0 || i == 1) {
                        view.layout((int) (.03588907f * (getWidth())),
                                (int) (.24350649f * (getHeight())),
                                (int) (.96084833f * getWidth()),
                                (int) (.53571427f * getHeight()));
                    } else if (i == 2) {
                        view.layout((int) (0.03588907f * getWidth()),
                                (int) (0.53571427f * getHeight()),
                                (int) (0.96084833f * getWidth()),
                                getHeight());
                    }

                } else {
                    if (i == 2) {
                        view.layout((int) (0.05724299f * getWidth()),
                                (int) (0.47257385f * getHeight()),
                                (int) (0.94626170f * getWidth()),
                                getHeight());

                    } else {
                        view.layout((int) (0.05724299f * getWidth()),
                                (int) (0.10759494f * getHeight()),
                                (int) (0.94626170f * getWidth()),
                                (int) (0.47257385f * getHeight()));
                    }

                }

            }

        }

        /**
         * Phones give the scroller and pointer a height of 0.09791667 of the screen height rather
         * than of this strip; every other size is a fraction of the strip's current size, which is
         * 0 on the first pass.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (!isTablet()) {
                    if (i == 2) {
                        view.measure((int) (getWidth() * 0.92495924f), (int) (0.96084833f * getHeight()));
                    } else {
                        view.measure((int) (getWidth() * 0.92495924f), (int) (0.09791667f * screenHeight));
                    }
                } else {
                    if (i == 2) {
                        view.measure((int) (getWidth() * 0.8890187f), (int) (0.5274262f * getHeight()));

                    } else {
                        view.measure((int) (getWidth() * 0.8890187f), (int) (0.3649789f * getHeight()));
                    }
                }
            }
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Shows three labels with values: the period the timeline position falls in, when it
         * starts and when it ends. The values arrive only by local broadcast from
         * sendCurrentPrayerBroadCast, each arrival posting an invalidate; until the first one they
         * are empty strings.
         */
        private class HomeCurrentPrayerImageView extends View {
            private static final String kScrollBroadcastReceiver = "kScrollBroadcastReceiver";
            private Paint paint = new Paint();
            private String now = "";
            private String starts = "";
            private String ends = "";
            /**
             * onReceive uses viewHandler, declared further down; all field initializers run during
             * construction and the receiver is registered only on attach, so the handler exists
             * before any broadcast can arrive.
             */
            private BroadcastReceiver scrollBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    now = intent.getStringExtra("now");
                    starts = intent.getStringExtra("starts");
                    ends = intent.getStringExtra("ends");
                    viewHandler.post(updateViewByScrolling);
                }
            };

            public HomeCurrentPrayerImageView(Context context) {
                super(context);
                paint.setAntiAlias(true);

            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // The receiver is registered on every attach and unregistered on detach.
                LocalBroadcastManager
                        .getInstance(getContext())
                        .registerReceiver(
                                scrollBroadcastReceiver,
                                new IntentFilter(
                                        kScrollBroadcastReceiver));
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                        scrollBroadcastReceiver);
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                        scrollBroadcastReceiver);
            }
            private Handler viewHandler = new Handler();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // The paint is kept between draws, so each pass sets typeface and colour again
                // before drawing labels in bold and values in the regular face.
                paint.setTypeface(tfBold);
                paint.setColor(getResources().getColor(R.color.icons_color));

                // Arabic mirrors the English layout: the Now label and value are right-aligned at
                // 0.95 of the width, Starts and Ends labels start at 0.28 with values
                // right-aligned to 0.25, where English puts Now at 0.025, right-aligns the labels
                // to 0.75 and starts values at 0.78.
                if (MCConst.APPLANGARABIC()) {
                    paint.setTextSize(39 * (screenHeight / baseHeight));
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(getResources().
                                    getString(R.string.Now) + ":",
                            getWidth() * .95f,
                            getHeight() * .33f,
                            paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(getResources().
                                    getString(R.string.Starts) + ":",
                            getWidth() * .28f,
                            getHeight() * .33f,
                            paint);
                    canvas.drawText(getResources().
                                    getString(R.string.Ends) + ":",
                            getWidth() * .28f,
                            getHeight() * .63f,
                            paint);
                    paint.setTypeface(tf);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    paint.setColor(getResources().getColor(R.color.dimer_gray));
                    canvas.drawText(now,
                            getWidth() * .95f,
                            getHeight() * .63f,
                            paint);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(starts,
                            getWidth() * .25f,
                            getHeight() * .33f,
                            paint);
                    canvas.drawText(ends,
                            getWidth() * .25f,
                            getHeight() * .63f,
                            paint);

                } else {
                    paint.setTextSize(33 * (screenHeight / baseHeight));
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(getResources().
                                    getString(R.string.Now) + ":",
                            getWidth() * .025f,
                            getHeight() * .33f,
                            paint);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(getResources().
                                    getString(R.string.Starts) + ":",
                            getWidth() * .75f,
                            getHeight() * .33f,
                            paint);
                    canvas.drawText(getResources().
                                    getString(R.string.Ends) + ":",
                            getWidth() * .75f,
                            getHeight() * .63f,
                            paint);
                    paint.setTypeface(tf);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setColor(getResources().getColor(R.color.dimer_gray));
                    canvas.drawText(now,
                            getWidth() * .025f,
                            getHeight() * .63f,
                            paint);
                    canvas.drawText(starts,
                            getWidth() * .78f,
                            getHeight() * .33f,
                            paint);
                    canvas.drawText(ends,
                            getWidth() * .78f,
                            getHeight() * .63f,
                            paint);

                }

            }

            @Override
            protected void onMeasure(int widthMeasureSpec,
                                     int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            }

            Runnable updateViewByScrolling = new Runnable() {

                @Override
                public void run() {
                    invalidate();

                }
            };
        }

        /**
         * Horizontal scroller over a 24-hour scale. state 0 means it follows the clock by posting
         * updateView; a touch move sets state 1 and cancels the pending post. Every scroll change
         * converts the position to seconds in timePercentage, refreshes the sky, then returns to
         * state 0 with updateView queued three seconds out, so the scale returns to the current
         * time after the user lets go.
         */
        private class HomeScrollScroller extends HorizontalScrollView {

            public Handler viewHandler = new Handler();
            public int state = 0;
            HomeScrollImageView homeScrollImageView;

            public HomeScrollScroller(Context context) {
                super(context);
                setFadingEdgeLength(0);

                setOverScrollMode(OVER_SCROLL_NEVER);
                setHorizontalScrollBarEnabled(false);

                homeScrollImageView = new HomeScrollImageView(
                        context);
                addView(homeScrollImageView);

            }

            /**
             * For a scroller of width w the scale is 2 × w / 6 + 26 × w / 3 = 9w wide and one hour
             * is w / 3, so the largest scroll, 9w − w = 8w, equals exactly 24 hours; with w = 660
             * the scale is 5940 px and scroll 5280 maps to 86400 s. Before the first layout w is
             * 0, so both are measured at 0.
             */
            @Override
            protected void onMeasure(int widthMeasureSpec,
                                     int heightMeasureSpec) {
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    view.measure(
                            (int) (((getWidth() / 6f) * 2) + ((getWidth() / 3f) * 26)),
                            getHeight());

                }
                hourToXPos = getWidth() / 3f;
                minToXPos = hourToXPos / 60f;
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {

                // Cancels every queued auto-scroll first, so after this method only the posts made
                // below remain.
                viewHandler.removeCallbacks(updateView);
                super.onScrollChanged(l, t, oldl, oldt);
                // Scroll offset to seconds: x / (hourToXPos / 3600). With 220 px per hour, scrollX
                // 1650 gives 1650 × 3600 / 220 = 27000 s, i.e. 7:30; the int cast drops fractions
                // of a second.
                timePercentage = (int) (getScrollX() / (hourToXPos / 3600));
                // While following the clock the next auto-scroll is queued after SEC_DELAY; while
                // dragging the current-prayer text is broadcast at once so it tracks the finger.
                // onTouchEvent sets state 1 before the scroll it causes, so drag scrolls take the
                // second branch.
                if (state == 0) {
                    viewHandler.postDelayed(updateView, SEC_DELAY);
                    viewHandler.post(homeAnimationView.updateSkyAndMoonSunView);
                } else {
                    viewHandler.post(homeAnimationView.updateSkyAndMoonSunView);
                    sendCurrentPrayerBroadCast();
                }
                // Runs in both branches, so state is 0 again after every scroll change until the
                // next move event sets it back to 1.
                restartScrollerEventPosts();
            }

            /**
             * Delay before the next auto-scroll: 2000 ms at first, then set by updateView to the
             * milliseconds left in the current minute, e.g. 40000 at 10:15:20, so the scale moves
             * on each new minute.
             */
            private int SEC_DELAY = 2000;
            static final int DELAY = 2000;

            /**
             * Scrolls the scale to the current wall-clock time; when the position changes,
             * smoothScrollTo leads to onScrollChanged, which queues this runnable again and so
             * keeps the loop going. At 7:30 with 220 px per hour the target is 7 × 220 + 30 × 3.67
             * = 1650.
             */
            Runnable updateView = new Runnable() {

                @Override
                public void run() {
                    Calendar ca = Calendar.getInstance();
                    int hour = ca.get(Calendar.HOUR_OF_DAY);
                    int min = ca.get(Calendar.MINUTE);
                    // At exactly 00:00 the scale jumps to 0 without animation and SEC_DELAY keeps
                    // its previous value.
                    if (hour == 0 && min == 0) {
                        scrollTo(0, 0);
                    } else {
                        float x = (hour * hourToXPos) + (min * minToXPos);
                        SEC_DELAY = (60 - ca.get(Calendar.SECOND)) * 1000;
                        smoothScrollTo((int) x, 0);
                    }

                }
            };

            /**
             * Turns the scroll position into seconds, clamped to 0..86399, and finds the prayer
             * period containing it. The loop assumes prayerTimes is in time order: each prayer
             * whose athan is at or before that second becomes the candidate for now and starts,
             * and the first later one supplies ends. At 27000 s with athans at 18000, 21600 and
             * 43200 s, the second prayer is now and the third's time is the end.
             */
            public void sendCurrentPrayerBroadCast() {
                int time = (int) (getScrollX() / (hourToXPos / 3600));
                // 86400 is one day in seconds; the upper clamp keeps the last second of the day,
                // 86399.
                time = time < 0 ? 0 : (time < 86400 ? time : 86400 - 1);
                String displayStart = null;
                String displayEnd = null;
                String displayNow = null;
                for (MCPrayerTime pTime : prayerTimes) {
                    if (pTime.athanMinutes() * 60 > time) {
                        displayEnd = pTime.prayerTime();
                        break;
                    }
                    displayNow = pTime.timelineString();
                    displayStart = pTime.prayerTime();
                }
                // No prayer has started yet, so the second is before the first prayer. From the
                // start of the last third of the night the period is that third, ending at prayer
                // 0; before it the period is still prayer 5, also ending at prayer 0. The fixed
                // indices 0 and 5 need at least six prayers.
                if (displayNow == null) {
                    // must be tahajjud..
                    int secs = mcModelPrayerTimes.secondsTillLastThirdOfNightOfDate(referenceDate_mcCalendar);
                    // secs counts from midnight; 10800 displays as hour (10800 / 3600) % 24 = 3
                    // and minute (10800 / 60) % 60 = 0.
                    if (secs <= time) {
                        displayNow = getResources().getString(R.string.LastThirdPeriod);
                        displayStart = MCDate.stringifyTimeWithHourMinute(
                                (secs / 3600) % 24, (secs / 60) % 60);
                        displayEnd = prayerTimes[0].prayerTime();
                    } else {
                        displayNow = prayerTimes[5].timelineString();
                        displayStart = prayerTimes[5].prayerTime();
                        displayEnd = prayerTimes[0].prayerTime();
                    }

                } else if (displayEnd == null) {
                    // must be fajr [next day]
                    displayEnd = prayerTimes[0].prayerTime();
                }
                // The action string must equal kScrollBroadcastReceiver, or
                // HomeCurrentPrayerImageView will not receive the update.
                Intent scrollBroadcastIntent = new Intent(
                        HomeCurrentPrayerImageView.kScrollBroadcastReceiver);
                // Extras are keyed "now", "starts" and "ends", the same keys
                // HomeCurrentPrayerImageView's receiver reads.
                scrollBroadcastIntent.putExtra("now", displayNow);
                scrollBroadcastIntent.putExtra("starts", displayStart);
                scrollBroadcastIntent.putExtra("ends", displayEnd);
                // LocalBroadcastManager.sendBroadcast queues delivery on the main thread, so the
                // text view changes after this method returns.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                        scrollBroadcastIntent);
            }

            /**
             * Only ACTION_MOVE switches to manual mode; a tap without movement leaves the queued
             * auto-scroll in place.
             */
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    stopScrollerEventPosts();
                }
                return super.onTouchEvent(ev);
            }

            /**
             * Switching back is not done here but in restartScrollerEventPosts, which every scroll
             * change calls.
             */
            private void stopScrollerEventPosts() {
                state = 1;
                viewHandler.removeCallbacks(updateView);
            }

            /**
             * Since onScrollChanged cancels earlier posts before calling
             * restartScrollerEventPosts, auto-scroll resumes 3000 ms after the last scroll change.
             */
            static final int RESTART_DELAY = 3000;

            private void restartScrollerEventPosts() {
                state = 0;
                viewHandler.postDelayed(updateView, RESTART_DELAY);
            }

            /**
             * Draws the scale itself: 25 hour labels with major ticks, minor ticks every ten
             * minutes with a longer one at the half hour, and a flag marker for each prayer in its
             * hour, plus on phones a marker for the start of the last third of the night. Drawing
             * reads prayerTimes and referenceDate_mcCalendar, which observerMethod sets.
             */
            private class HomeScrollImageView extends View {
                /**
                 * Running x of the current hour while drawing; it shadows HomeMain's field of the
                 * same name.
                 */
                float oldSectionsWidth;
                int space;
                int spaceBetween;
                private Paint paint = new Paint();
                private Path path = new Path();
                /**
                 * prayerNames.length sets how many prayerTimes entries are read per hour, so the
                 * prayer array must be at least that long.
                 */
                private String prayerNames[] = getResources().getStringArray(
                        R.array.prayers_Small_letters);
                private String hours_12[] = getResources().getStringArray(
                        R.array.hours_12);
                private String hours_24[] = getResources().getStringArray(
                        R.array.hours_24);
                /**
                 * hours needs 25 entries: indices 0–23 label the hours and index 24 the closing
                 * tick.
                 */
                private String hours[];
                private Paint.FontMetrics metrics;
                float textWidth;
                float fontHeight;

                public HomeScrollImageView(Context context) {
                    super(context);

                    if (isTablet()) {
                        paint.setTextSize(15 * (screenHeight / baseHeight));

                    } else {
                        if (MCConst.APPLANGARABIC()) {
                            paint.setTextSize(27 * (screenHeight / baseHeight));

                        } else {
                            paint.setTextSize(25 * (screenHeight / baseHeight));

                        }
                    }
                    // The label set follows the system 12/24-hour setting as it is when this view
                    // is constructed.
                    if (DateFormat
                            .is24HourFormat(context)) {
                        hours = hours_24;
                    } else {
                        hours = hours_12;
                    }
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setAntiAlias(true);

                    paint.setTypeface(tf);

                    metrics = paint.getFontMetrics();
                    textWidth = paint.measureText(hours[0]);
                    // Font metrics top is negative (above the baseline), so -fontHeight plus the
                    // centre places hour labels below the centre line, and fontHeight plus the
                    // centre places prayer markers above it.
                    fontHeight = metrics.top;
                }

                @Override
                protected void onMeasure(int widthMeasureSpec,
                                         int heightMeasureSpec) {
                    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    // if it is a tablet display or not
                    if (isTablet()) {
                        // Tablet start x: half of 567 reference units scaled to the screen, minus
                        // a sixth of one label's width, plus a fixed space of 0.026266417 of the
                        // screen width. spaceBetween is truncated to whole pixels, so each hour
                        // advances by 6 × (int)(minToXPos × 10).
                        oldSectionsWidth = ((567 * (screenWidth / baseWidth)) * 0.5f)
                                - (textWidth / 6f);
                        space = (int) (0.026266417f * screenWidth);
                        // The sub-ticks are ten minutes apart, on the scale of the prayer marks.
                        spaceBetween = (int) (minToXPos * 10);
                        // Per hour: label in dimer_gray, major tick in icons_color, the prayer
                        // markers for that hour, then five minor ticks at ten-minute steps, of
                        // which the third, at 30 minutes, reaches lower than the rest.
                        for (int i = 0; i < 24; i++) {
                            paint.setStrokeWidth(4f);
                            paint.setColor(getResources().getColor(R.color.dimer_gray));
                            canvas.drawText(hours[i], (textWidth / 2f) + space + oldSectionsWidth, -fontHeight
                                    + (getHeight() / 2) + (12 * (screenHeight / baseHeight)), paint);
                            paint.setColor(getResources().getColor(R.color.icons_color));

                            canvas.drawLine((textWidth / 2f) +
                                    space +
                                    oldSectionsWidth,
                                    (getHeight() / 2)
                                            - 10 * (screenHeight / baseHeight),
                                    (textWidth / 2f) + space + oldSectionsWidth,
                                    (getHeight() / 2)
                                            + 12 * (screenHeight / baseHeight),
                                    paint);

                            // A prayer is drawn in the hour its hour() equals, offset by its
                            // minute: x = hour start + minute × minToXPos.
                            for (int j = 0; j < prayerNames.length; j++) {
                                if (prayerTimes[j].hour() == i) {

                                    float x =
                                            (textWidth / 2f) + space + oldSectionsWidth + minToXPos * prayerTimes[j].minute();
                                    float y = fontHeight + (getHeight() / 2);

                                    paint.setColor(getResources().getColor(R.color.dimer_gray));
                                    paint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(prayerNames[j], x + (7 * minToXPos), y, paint);
                                    paint.setColor(getResources().getColor(R.color.icons_color));
                                    paint.setTextAlign(Paint.Align.CENTER);
                                    // Marker shape: a downward triangle seven minutes wide whose
                                    // tip is 3 px below y, a stem up to y − 17 scaled units and a
                                    // flag five minutes long to the right; the name is written
                                    // seven minutes right of the mark.
                                    path.reset();
                                    path.moveTo(x + (3.5f * minToXPos), y - (7 * (screenHeight / baseHeight)));
                                    path.lineTo(x, 3 + y);
                                    path.lineTo(x - (3.5f * minToXPos), y - (7 * (screenHeight / baseHeight)));
                                    path.close();
                                    canvas.drawPath(path, paint);
                                    canvas.drawLine(x, y - (7 * (screenHeight / baseHeight)),
                                            x, y - (17 * (screenHeight / baseHeight)), paint);
                                    canvas.drawLine(x - (1.5f * (screenWidth / baseWidth)),
                                            y - (17 * (screenHeight / baseHeight)),
                                            x + (5f * minToXPos),
                                            y - (17 * (screenHeight / baseHeight)), paint);

                                }
                            }

                            paint.setStrokeWidth(2f);
                            canvas.drawLine((textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            spaceBetween,
                                    (getHeight() / 2)
                                            - (10 * (screenHeight / baseHeight)),
                                    (textWidth / 2f) + space + oldSectionsWidth
                                            + spaceBetween, (getHeight() / 2), paint);

                            canvas.drawLine((textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 2),
                                    (getHeight() / 2)
                                            - (10 * (screenHeight / baseHeight)),
                                    (textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 2), (getHeight() / 2), paint);
                            canvas.drawLine((textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 3),
                                    (getHeight() / 2)
                                            - (10 * (screenHeight / baseHeight)),
                                    (textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 3),
                                    (getHeight() / 2)
                                            + (6 * (screenHeight / baseHeight)), paint);
                            canvas.drawLine((textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 4),
                                    (getHeight() / 2)
                                            - (10 * (screenHeight / baseHeight)),
                                    (textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 4), (getHeight() / 2), paint);
                            canvas.drawLine((textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 5),
                                    (getHeight() / 2)
                                            - (10 * (screenHeight / baseHeight)),
                                    (textWidth / 2f) +
                                            space +
                                            oldSectionsWidth +
                                            (spaceBetween * 5), (getHeight() / 2), paint);
                            // for the next hour
                            oldSectionsWidth += (spaceBetween * 6);

                        }
                        // After 24 hours the closing label hours[24] and its tick are drawn at the
                        // running x, the label in dim_gray rather than dimer_gray.
                        paint.setStrokeWidth(4f * (screenWidth / baseWidth));
                        paint.setColor(getResources().getColor(R.color.dim_gray));
                        canvas.drawText(hours[24],
                                (textWidth / 2f) + space + oldSectionsWidth, -fontHeight
                                        + (getHeight() / 2) + (12 * (screenHeight / baseHeight)), paint);
                        paint.setColor(getResources().getColor(R.color.icons_color));
                        canvas.drawLine((textWidth / 2f) +
                                        space +
                                        oldSectionsWidth,
                                (getHeight() / 2)
                                        - (10 * (screenHeight / baseHeight)),
                                (textWidth / 2f) + space + oldSectionsWidth,
                                (getHeight() / 2)
                                        + (12 * (screenHeight / baseHeight)), paint);
                    } else {
                        // phone handset display
                        float sectionWidth = ((View) getParent()).getWidth() / 3f;
                        // Phone geometry from the scroller's width w: one hour is w / 3 and the
                        // shift is w / 6, so hour h's tick sits at (h + 1) × w / 3 + w / 6 = h × w
                        // / 3 + w / 2. Scrolling by h hours (h × w / 3) therefore brings that tick
                        // to the middle of the visible band; with w = 660, hour 0 sits at 330.
                        float shiftingWidthBy = ((View) getParent()).getWidth() / 6f;
                        float minToXPos = sectionWidth / 60f;
                        float spaceBetween = sectionWidth / 6f;
                        for (int i = 0; i < 24; i++) {

                            // With w = 660, hour 7 starts at 220 × 8 + 110 = 1870, and a prayer at
                            // 7:30 is marked at 1870 + 30 × 3.67 = 1980.
                            oldSectionsWidth = (sectionWidth * (i + 1))
                                    + shiftingWidthBy;
                            paint.setStrokeWidth(4 * (screenWidth / baseWidth));
                            paint.setColor(getResources().getColor(R.color.dimer_gray));
                            canvas.drawText(hours[i], oldSectionsWidth, -fontHeight
                                    + (getHeight() / 2) + (24 * (screenHeight / baseHeight)), paint);
                            paint.setColor(getResources().getColor(R.color.icons_color));
                            canvas.drawLine(oldSectionsWidth,
                                    (getHeight() / 2)
                                            - (20 * (screenHeight / baseHeight)),
                                    oldSectionsWidth,
                                    (getHeight() / 2)
                                            + (24 * (screenHeight / baseHeight)), paint);

                            // The loop runs one step past the prayers; the else branch, reached
                            // for that extra step and for any prayer not in hour i, draws the
                            // last-third marker when its hour from midnight equals i.
                            for (int j = 0; j < prayerNames.length + 1; j++) {

                                if (j < prayerNames.length && prayerTimes[j].hour() == i) {


                                    float x =
                                            oldSectionsWidth + (prayerTimes[j].minute() * minToXPos);
                                    float y = fontHeight + (getHeight() / 2);

                                    paint.setColor(getResources().getColor(R.color.dimer_gray));
                                    paint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(prayerNames[j], x + (7 * minToXPos), y, paint);
                                    paint.setColor(getResources().getColor(R.color.icons_color));
                                    paint.setTextAlign(Paint.Align.CENTER);
                                    path.reset();
                                    path.moveTo(x + (3.5f * minToXPos), y - (7 * (screenHeight / baseHeight)));
                                    path.lineTo(x, 3 + y);
                                    path.lineTo(x - (3.5f * minToXPos), y - (7 * (screenHeight / baseHeight)));
                                    path.close();
                                    canvas.drawPath(path, paint);
                                    canvas.drawLine(x, y - (7 * (screenHeight / baseHeight))
                                            ,
                                            x, y - (17 * (screenHeight / baseHeight)), paint);
                                    canvas.drawLine(x - (1.5f * (screenWidth / baseWidth))
                                            ,
                                            y - (17 * (screenHeight / baseHeight)),
                                            x + (5f * minToXPos),
                                            y - (17 * (screenHeight / baseHeight)), paint);


                                } else {

                                    // secs is the seconds from midnight to the last third of the
                                    // night; 10800 puts the marker in hour 3 at minute 0.
                                    int secs = mcModelPrayerTimes.secondsTillLastThirdOfNightOfDate(referenceDate_mcCalendar);
                                    if (((secs / 3600) % 24) == i) {
                                        float x =
                                                oldSectionsWidth + (((secs / 60) % 60) * minToXPos);
                                        float y = fontHeight + (getHeight() / 2);

                                        paint.setColor(getResources().getColor(R.color.dimer_gray));
                                        paint.setTextAlign(Paint.Align.LEFT);
                                        canvas.drawText(getResources().
                                                        getString(R.string.LastThird),
                                                x + (7 * minToXPos), y, paint);
                                        paint.setColor(getResources().getColor(R.color.icons_color));
                                        paint.setTextAlign(Paint.Align.CENTER);
                                        path.reset();
                                        path.moveTo(x + (3.5f * minToXPos), y
                                                - (7 * (screenHeight / baseHeight)));
                                        path.lineTo(x, 3 + y);
                                        path.lineTo(x - (3.5f * minToXPos), y
                                                - (7 * (screenHeight / baseHeight)));
                                        path.close();
                                        canvas.drawPath(path, paint);
                                        canvas.drawLine(x, y - (7 * (screenHeight / baseHeight)),
                                                x, y - (17 * (screenHeight / baseHeight)), paint);
                                        canvas.drawLine(x - (1.5f * (screenWidth / baseWidth)),
                                                y - (17 * (screenHeight / baseHeight)),
                                                x + (5f * minToXPos),
                                                y - (17 * (screenHeight / baseHeight)), paint);
                                    }

                                }
                            }

                            // Minor ticks sit w / 18 apart, a sixth of an hour, i.e. ten minutes;
                            // the third, at 30 minutes, extends 6 scaled units below the centre
                            // line.
                            paint.setStrokeWidth(2 * (screenWidth / baseWidth));
                            canvas.drawLine(oldSectionsWidth + spaceBetween,
                                    (getHeight() / 2)
                                            - (20 * (screenHeight / baseHeight)),
                                    oldSectionsWidth + spaceBetween,
                                    (getHeight() / 2), paint);
                            canvas.drawLine(
                                    oldSectionsWidth
                                            + (spaceBetween * 2),
                                    (getHeight() / 2)
                                            - (20 * (screenHeight / baseHeight)),
                                    oldSectionsWidth
                                            + (spaceBetween * 2),
                                    (getHeight() / 2), paint);
                            canvas.drawLine(
                                    oldSectionsWidth
                                            + (spaceBetween * 3),
                                    (getHeight() / 2)
                                            - (20 * (screenHeight / baseHeight)),
                                    oldSectionsWidth
                                            + (spaceBetween * 3),
                                    (getHeight() / 2)
                                            + (6 * (screenHeight / baseHeight)), paint);
                            canvas.drawLine(oldSectionsWidth
                                            + (spaceBetween * 4),
                                    (getHeight() / 2)
                                            - (20 * (screenHeight / baseHeight)),
                                    oldSectionsWidth
                                            + (spaceBetween * 4),
                                    (getHeight() / 2), paint);
                            canvas.drawLine(oldSectionsWidth
                                            + (spaceBetween * 5),
                                    (getHeight() / 2)
                                            - (20 * (screenHeight / baseHeight)),
                                    oldSectionsWidth
                                            + (spaceBetween * 5),
                                    (getHeight() / 2), paint);
                            // for the next hour
                            oldSectionsWidth += (spaceBetween * 6);

                        }
                        // The closing tick for 24:00 sits at 25 sections plus the shift, 24 × w /
                        // 3 + w / 2 = 8.5w, the point the maximum scroll of 8w brings to the
                        // middle of the band.
                        oldSectionsWidth = (sectionWidth * (25)) + shiftingWidthBy;
                        paint.setStrokeWidth(4 * (screenWidth / baseWidth));
                        paint.setColor(getResources().getColor(R.color.dim_gray));
                        canvas.drawText(hours[24], oldSectionsWidth, -fontHeight
                                + (getHeight() / 2) + (24 * (screenHeight / baseHeight)), paint);
                        paint.setColor(getResources().getColor(R.color.icons_color));
                        canvas.drawLine(oldSectionsWidth,
                                (getHeight() / 2)
                                        - (20 * (screenHeight / baseHeight)),
                                oldSectionsWidth,
                                (getHeight() / 2)
                                        + (24 * (screenHeight / baseHeight)), paint);
                    }
                }
            }
        }
    }

    // home prayer time
    private class HomePrayerTimeView extends View {
        /**
         * Next-prayer panel. Tablets draw from the prayerTime object, prayerTimes and timesLeft;
         * phones draw the preformatted Home* strings and a separator bitmap, mirrored left to
         * right for Arabic. Both read state that observerMethod fills in, which then requests a
         * redraw through updateView on viewHandler.
         */
        private Paint paint = new Paint();
        /**
         * Decoded only on phones, in onSizeChanged; the phone drawing code uses it from then on.
         */
        Bitmap prayerSeparatorBitmap;

        public HomePrayerTimeView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            if (!isTablet()) {
                setBackgroundResource(R.drawable.homemainbg1_2);
            }

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the spec value given by HomeMain.onMeasure directly as its size.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }



        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Decodes the separator again, downsampled toward the new panel size, each time the
            // size changes; tablets never load it.
            if (!isTablet())
                prayerSeparatorBitmap = getAspectRatioSizedBitmap(R.drawable.homeprayerseparator, w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Tablet layout: prayer name in the main face with its time below, left-aligned; on
            // the right the time-till label with the counter at prayerIndex, then the time-since
            // label naming the previous prayer with the counter at prev_prayer_Index. Baselines
            // subtract fontMetrics.top, which is negative, so each line is pushed down by a
            // multiple of the font's top.
            if (isTablet()) {

                paint.setColor(getResources().getColor(R.color.icons_color));

                paint.setTextSize(15 * (screenHeight / baseHeight));
                paint.setTypeface(tfBold);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(55 * (screenHeight / baseHeight));
                paint.setTypeface(tfMain);
                canvas.drawText(prayerTime.prayerName(),
                        getWidth() * 0.0890625f,
                        getHeight() * 0.42f - paint.getFontMetrics().top * 2f, paint);
                paint.setTextSize(20 * (screenHeight / baseHeight));
                paint.setTypeface(tf);

                paint.setColor(getResources().getColor(R.color.dimer_gray));

                canvas.drawText(prayerTime.prayerTime(),
                        getWidth() * 0.0890625f,
                        getHeight() * 0.62f - paint.getFontMetrics().top, paint);

                float x = getWidth() * 0.9109375f;
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(16.5f * (screenHeight / baseHeight));

                paint.setTypeface(tfBold);
                canvas.drawText(getResources().
                                getString(R.string.Time_till_athan),
                        x,
                        getHeight() * 0.22f - paint.getFontMetrics().top * 2f, paint);

                paint.setTypeface(tf);
                // timesLeft is indexed by prayer number, so the counter list from the intent needs
                // an entry for each of the six prayers.
                canvas.drawText(MCDate.stringifyCounterWithSeconds(
                        timesLeft[prayerIndex]),
                        x,
                        getHeight() * 0.344f - paint.getFontMetrics().top * 2f, paint);

                paint.setTextSize(28 * (screenHeight / baseHeight));
                paint.setTypeface(tfBold);
                canvas.drawText(getResources().
                                        getString(R.string.Time_Since) + " " +
                                        prayerTimes[prev_prayer_Index].prayerName(),
                        x,
                        getHeight() * 0.568f - paint.getFontMetrics().top * 2f, paint);
                paint.setTypeface(tf);
                canvas.drawText(MCDate.stringifyCounterWithSeconds(
                        timesLeft[prev_prayer_Index]),
                        x,
                        getHeight() * 0.684f - paint.getFontMetrics().top * 2f, paint);

            } else {


                // Arabic phone layout: the sub and previous texts left-aligned at 0.0890625 of the
                // width, the separator left of centre, and the large prayer name and time
                // right-aligned at 0.9109375; English swaps the sides.
                if (MCConst.APPLANGARABIC()) {
                    float x = getWidth() * 0.0890625f;
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setTextSize(39 * (screenHeight / baseHeight));

                    paint.setTypeface(tfBold);
                    canvas.drawText(HomePrayerSubTitleString,
                            x,
                            (getHeight() * 0.22f) - (paint.getFontMetrics().top / 2f), paint);

                    paint.setTypeface(tf);
                    canvas.drawText(HomePrayerSubCountString,
                            x,
                            (getHeight() * 0.22f) - (paint.getFontMetrics().top * 1.5f), paint);

                    paint.setTextSize(34 * (screenHeight / baseHeight));
                    paint.setTypeface(tfBold);
                    canvas.drawText(HomePrayerPrevTitleString,
                            x,
                            (getHeight() * 0.568f) -
                                    (paint.getFontMetrics().top / 2f)
                            , paint);

                    paint.setTypeface(tf);
                    canvas.drawText(HomePrayerPrevCountString,
                            x,
                            getHeight() * 0.568f - (paint.getFontMetrics().top * 1.5f),
                            paint);
                    // Separator x is the centre minus 1.5 bitmap widths; y centres it vertically
                    // and lifts it by 10 scaled units.
                    canvas.drawBitmap(prayerSeparatorBitmap, (getWidth() / 2f) - (prayerSeparatorBitmap.getWidth() * 1.5f),
                            (getHeight() / 2f) - (prayerSeparatorBitmap.getHeight() / 2f) -
                                    (10 * (screenHeight / baseHeight)), paint);


                    float qX = getWidth() * 0.9109375f;
                    paint.setColor(getResources().getColor(R.color.icons_color));
                    paint.setTextSize(100 * (screenHeight / baseHeight));
                    paint.setTextAlign(Paint.Align.RIGHT);
                    paint.setTypeface(tfMain);
                    canvas.drawText(HomePrayerNameString,
                            qX,
                            0.25f * getHeight() - (paint.getFontMetrics().top / 2f),
                            paint);
                    paint.setColor(getResources().getColor(R.color.dimer_gray));
                    paint.setTextSize(100 * (screenHeight / baseHeight));
                    canvas.drawText(HomePrayerTimeString,
                            qX,
                            0.25f * getHeight() - (paint.getFontMetrics().top * 1.5f),
                            paint);

                } else {


                        paint.setColor(getResources().getColor(R.color.icons_color));
                        paint.setTextSize(110 * (screenHeight / baseHeight));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTypeface(tfMain);
                        canvas.drawText(HomePrayerNameString,
                                getWidth() * 0.0890625f,
                                0.27f * getHeight() - paint.getFontMetrics().top / 2f, paint);
                        paint.setColor(getResources().getColor(R.color.dimer_gray));
                        canvas.drawText(HomePrayerTimeString,
                                getWidth() * 0.0890625f,
                                0.27f * getHeight() - paint.getFontMetrics().top * 1.5f, paint);
                        // English mirrors the separator to the centre plus 1.5 bitmap widths, at
                        // the same height.
                        canvas.drawBitmap(prayerSeparatorBitmap, (getWidth() / 2f) + (prayerSeparatorBitmap.getWidth() * 1.5f),
                                (getHeight() / 2f) - (prayerSeparatorBitmap.getHeight() / 2f) -
                                        (10 * (screenHeight / baseHeight)), paint);
                    float r_x = getWidth() * 0.9109375f;
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setTextSize(33 * (screenHeight / baseHeight));
                        paint.setTypeface(tfBold);
                        canvas.drawText(HomePrayerSubTitleString,
                                r_x,
                                (getHeight() * 0.22f) - (paint.getFontMetrics().top / 2f), paint);

                        paint.setTypeface(tf);
                        canvas.drawText(HomePrayerSubCountString,
                                r_x,
                                (getHeight() * 0.22f) - (paint.getFontMetrics().top * 1.5f), paint);

                        paint.setTextSize(28 * (screenHeight / baseHeight));
                        paint.setTypeface(tfBold);
                        canvas.drawText(HomePrayerPrevTitleString,
                                r_x,
                                (getHeight() * 0.568f) -
                                        (paint.getFontMetrics().top / 2f), paint);
                        paint.setTypeface(tf);
                        canvas.drawText(HomePrayerPrevCountString,
                                r_x,
                                getHeight() * 0.568f - (paint.getFontMetrics().top * 1.5f),
                                paint);


                }


            }
        }

        /**
         * Handler bound to the thread that built the panel; observerMethod posts updateView to it
         * so invalidate runs on that thread.
         */
        public Handler viewHandler = new Handler();
        Runnable updateView = new Runnable() {

            @Override
            public void run() {
                invalidate();
            }
        };

    }

}
