/*
 * Builds a ViewPager that fills the view and a bottom-centred LinearLayout of indicator points,
 * both in code. setBannerData stores the list and layout, rebuilds the points, installs a fresh
 * PagerAdapter that inflates one view per item and lets the XBannerAdapter fill it, then restarts
 * auto play. Auto play is a Runnable on a main-looper Handler that posts itself again after each
 * run. Every start removes pending posts first, so at most one is ever queued. Touch, attach,
 * detach and window visibility start or stop it, and page selection repaints the points.
 */
package com.daltafen.cpmobile.utils.customview.bannerviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A small paging banner: one page per data item, each inflated from the layout given to
 * setBannerData and filled by the XBannerAdapter. It can advance by itself on a Handler
 * (isAutoPlay / AutoPlayTime) and shows a row of points when pointNormal and pointSelect are set.
 */
public class XBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * How long delay10Play holds the automatic paging.
     */
    private static final int DELAY_PLAY_TIME = 10000;

    private ViewPager mViewPager;
    private LinearLayout mPointContainer;

    private int mLayoutResId;
    /**
     * Starts empty, so size checks made before setBannerData see zero and never start auto play.
     */
    private List<?> mData = new ArrayList<>();
    /**
     * May be null; pages are then inflated but not filled.
     */
    private XBannerAdapter mAdapter;
    private XBannerPageAdapter mPageAdapter;

    private boolean mIsAutoPlay;
    /**
     * Milliseconds between automatic page turns; defaults to 5000.
     */
    private int mAutoPlayTime;
    private boolean mPointsVisibility;
    private Drawable mPointNormal;
    private Drawable mPointSelect;
    private int mPointLeftRightPadding;
    private int mPointTopBottomPadding;
    private int mPointContainerLeftRightPadding;
    private Drawable mPointsContainerBackground;
    private boolean mIsShowIndicatorOnlyOne;

    /**
     * The task moves the ViewPager, so it must run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * With 3 pages on page 2, (2+1)%3 gives 0, so it wraps to the first page with a smooth scroll.
     * It posts itself again only while there are at least two items, so a list that has shrunk to
     * one ends the cycle.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mData.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, mAutoPlayTime);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XBanner);
        mIsAutoPlay = typedArray.getBoolean(R.styleable.XBanner_isAutoPlay, true);
        mAutoPlayTime = typedArray.getInteger(R.styleable.XBanner_AutoPlayTime, 5000);
        mPointsVisibility = typedArray.getBoolean(R.styleable.XBanner_pointsVisibility, true);
        mPointNormal = typedArray.getDrawable(R.styleable.XBanner_pointNormal);
        mPointSelect = typedArray.getDrawable(R.styleable.XBanner_pointSelect);
        mPointLeftRightPadding = typedArray.getDimensionPixelSize(R.styleable.XBanner_pointLeftRightPadding, Utils.dip2px(context, 3));
        mPointTopBottomPadding = typedArray.getDimensionPixelSize(R.styleable.XBanner_pointTopBottomPadding, Utils.dip2px(context, 6));
        mPointContainerLeftRightPadding = typedArray.getDimensionPixelSize(R.styleable.XBanner_pointContainerLeftRightPadding, Utils.dip2px(context, 10));
        mPointsContainerBackground = typedArray.getDrawable(R.styleable.XBanner_pointsContainerBackground);
        mIsShowIndicatorOnlyOne = typedArray.getBoolean(R.styleable.XBanner_isShowIndicatorOnlyOne, false);
        typedArray.recycle();

        mViewPager = new ViewPager(context);
        mViewPager.setId(generateViewId());
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointContainer = new LinearLayout(context);
        // A fixed resource id rather than a generated one.
        mPointContainer.setId(R.id.xbanner_pointId);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER_VERTICAL);
        mPointContainer.setPadding(mPointContainerLeftRightPadding, mPointTopBottomPadding, mPointContainerLeftRightPadding, mPointTopBottomPadding);
        if (mPointsContainerBackground != null) {
            mPointContainer.setBackground(mPointsContainerBackground);
        }
        LayoutParams pointLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointLp.addRule(ALIGN_PARENT_BOTTOM);
        pointLp.addRule(CENTER_HORIZONTAL);
        addView(mPointContainer, pointLp);
    }

    /**
     * Sets the pages: one per item of models, each inflated from layoutResId.
     */
    public void setBannerData(int layoutResId, List<?> models) {
        mLayoutResId = layoutResId;
        // The list is kept by reference, not copied.
        mData = models;
        initPoints();
        // A new adapter each time, so every page is built again for the new data.
        mPageAdapter = new XBannerPageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(0, false);
        // The points are painted directly, without relying on a page-selected callback for
        // position 0.
        switchToPoint(0);
        startAutoPlay();
    }

    /**
     * Sets the callback that fills each page view with its item; pages already built are built
     * again through it.
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        // Before setBannerData there is no pager adapter, and the callback is only stored for the
        // pages built later.
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the automatic paging for ten seconds (e.g. after the user taps a page).
     */
    public void delay10Play() {
        // The pending task is replaced by one that waits 10000 ms. After that run, the task posts
        // itself again at the normal mAutoPlayTime.
        stopAutoPlay();
        if (mIsAutoPlay && mData.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, DELAY_PLAY_TIME);
        }
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (mIsAutoPlay && mData.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayTime);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    private void initPoints() {
        mPointContainer.removeAllViews();
        // No data never shows points. One item shows them only with isShowIndicatorOnlyOne. A
        // missing normal or selected drawable hides them whatever the count.
        boolean show = mPointsVisibility && mPointNormal != null && mPointSelect != null
                && (mData.size() > 1 || (mData.size() == 1 && mIsShowIndicatorOnlyOne));
        mPointContainer.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(mPointLeftRightPadding, 0, mPointLeftRightPadding, 0);
            point.setLayoutParams(lp);
            point.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            mPointContainer.addView(point);
        }
    }

    private void switchToPoint(int position) {
        // Points exist only when both drawables are non-null, so this guard also keeps the
        // drawable calls below away from null.
        if (mPointContainer.getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            // Every point gets its own mutated copy of the shared drawable.
            Drawable drawable = i == position ? mPointSelect : mPointNormal;
            ((ImageView) mPointContainer.getChildAt(i)).setImageDrawable(drawable.getConstantState().newDrawable().mutate());
        }
    }

    /**
     * A finger on the banner holds the automatic paging; it resumes when the finger lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is not masked, so secondary-pointer events match neither case. The event is
        // always passed on to the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Does nothing until the data holds at least two items.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switchToPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class XBannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the inflated view itself, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, because the adapter itself must add the view to the
            // container below.
            View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mData.get(position), view, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view object that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        /**
         * Every page is rebuilt on notifyDataSetChanged, so a newly set XBannerAdapter fills
         * the pages already shown.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Fills one page view with its data item.
     */
    public interface XBannerAdapter {
        /**
         * position is the model's index in the list passed to setBannerData.
         */
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}
