/*
 * A WebView that adds a ProgressBar as a child and places it with WebView's x/y LayoutParams. The
 * constructor installs the WebChromeClient that moves the bar, and onScrollChanged keeps it at the
 * scroll offset. If a caller later calls setWebChromeClient, that replaces this client and the bar
 * stops following progress.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.daltafen.cpmobile.R;

/**
 * A WebView with a thin horizontal progress bar along its top edge. The bar follows the page's
 * loading progress and hides itself at 100; callers may also drive it through the public field.
 */
public class ProgressWebView extends WebView {

    public ProgressBar progressbar;

    public ProgressWebView(Context context) {
        // Passing null attrs sends both constructors through the one that builds the bar.
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView.LayoutParams(width, height, x, y): full width, a height from Utils.dip2px with
        // 3, placed at the content's top-left corner.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 3), 0, 0));
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progess_bar, context.getTheme()));
        progressbar.setMax(100);
        addView(progressbar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; the next load reports values below 100 and shows it
                // again.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE) {
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                // super keeps WebChromeClient's own handling of the progress.
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Keeps the bar pinned to the visible top edge while the page scrolls under it.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        // x and y are content coordinates, so setting them to the scroll offset puts the bar at
        // the visible top: after scrolling 500 px down, lp.y is 500.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
