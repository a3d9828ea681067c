// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no registry here serves.
// Lays out its content with the header above and the footer below it; a pull shows them and, released past them, refreshes / loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Moves its content by half the finger's travel on a vertical pull, laying the header above the
 * content and the footer below it at that offset. Released past the header's or footer's measured
 * height, it enters refreshing or loading, calls the listener and holds the offset until
 * finishRefresh or finishLoadMore sets it back to zero. The header and footer learn their state
 * only through setSelected and setActivated.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** The content moves by this part of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;

    private enum State { NONE, PULL_DOWN, PULL_UP, REFRESHING, LOADING }

    private View content;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;

    private State state = State.NONE;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int spinner;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only ClassicsHeader and ClassicsFooter children are taken as header and footer in
            // this stub, and setRefreshHeader and setRefreshFooter accept only those classes,
            // while the library accepts any RefreshHeader or RefreshFooter.
            if (child instanceof ClassicsHeader) {
                header = child;
            } else if (child instanceof ClassicsFooter) {
                footer = child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Like the library, a layout given no header or footer gets the classic ones.
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            boolean enabled = enableLoadMore;
            setRefreshFooter(new ClassicsFooter(getContext()));
            enableLoadMore = enabled;
        }
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader;
        addView(refreshHeader, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter refreshFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = refreshFooter;
        addView(refreshFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A footer turns loading more on unless the app set it itself.
        enableLoadMore = !manualLoadMore || enableLoadMore;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // This stub ignores success and puts the content back at once, while the library shows the
        // header's failed text for an unsuccessful refresh and animates the content back.
        if (state == State.REFRESHING) {
            state = State.NONE;
            if (header != null) {
                header.setActivated(false);
            }
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // The content jumps back here without the closing animation the library plays.
        if (state == State.LOADING) {
            state = State.NONE;
            if (footer != null) {
                footer.setActivated(false);
            }
            moveSpinner(0);
        }
        return this;
    }

    // ---- measuring and layout: the content fills the layout, header and footer take their own height

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(innerWidth, anyHeight);
        }
        if (footer != null) {
            footer.measure(innerWidth, anyHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentTop = top + lp.topMargin + spinner;
            content.layout(left + lp.leftMargin, contentTop,
                    left + lp.leftMargin + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
            contentBottom = contentTop + content.getMeasuredHeight() + lp.bottomMargin;
        }
        if (header != null) {
            int headerBottom = top + Math.max(spinner, 0);
            header.layout(left, headerBottom - header.getMeasuredHeight(), left + header.getMeasuredWidth(), headerBottom);
        }
        if (footer != null) {
            footer.layout(left, contentBottom, left + footer.getMeasuredWidth(), contentBottom + footer.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (state != State.PULL_DOWN && state != State.PULL_UP && !startPull(dy)) {
                    return true;
                }
                if (state == State.PULL_DOWN) {
                    moveSpinner(Math.max(0, (int) (dy * DRAG_RATE)));
                    if (header != null) {
                        header.setSelected(spinner >= header.getMeasuredHeight());
                    }
                } else if (state == State.PULL_UP) {
                    moveSpinner(Math.min(0, (int) (dy * DRAG_RATE)));
                    if (footer != null) {
                        footer.setSelected(-spinner >= footer.getMeasuredHeight());
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the finger moved past the slop and the content cannot scroll that way. */
    private boolean startPull(float dy) {
        if (state != State.NONE) {
            return state == State.PULL_DOWN || state == State.PULL_UP;
        }
        if (dy > touchSlop && !canContentScroll(-1)) {
            state = State.PULL_DOWN;
            downY += touchSlop;
            return true;
        }
        if (dy < -touchSlop && enableLoadMore && !canContentScroll(1)) {
            state = State.PULL_UP;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    private boolean canContentScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void release() {
        if (state == State.PULL_DOWN) {
            if (header != null) {
                header.setSelected(false);
            }
            if (header != null && spinner >= header.getMeasuredHeight()) {
                state = State.REFRESHING;
                header.setActivated(true);
                moveSpinner(header.getMeasuredHeight());
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                state = State.NONE;
                moveSpinner(0);
            }
        } else if (state == State.PULL_UP) {
            if (footer != null) {
                footer.setSelected(false);
            }
            if (footer != null && -spinner >= footer.getMeasuredHeight()) {
                state = State.LOADING;
                footer.setActivated(true);
                moveSpinner(-footer.getMeasuredHeight());
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(this);
                }
            } else {
                state = State.NONE;
                moveSpinner(0);
            }
        }
    }

    private void moveSpinner(int value) {
        if (spinner != value) {
            spinner = value;
            requestLayout();
        }
    }
}
