/*
 * ButterKnife binding for MainActivityV2. The constructor finds the screen's views by id and
 * assigns them to the activity's fields. Seven of them also receive debouncing click listeners
 * that all forward to the activity's single onViewClicked method. The raw clickable views are kept
 * in fields so that unbind can detach those listeners after clearing the activity fields. Binding
 * must run after the layout is inflated, and unbind may be called only once.
 */
package com.daltafen.cpmobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainActivityV2_ViewBinding implements Unbinder {
    private MainActivityV2 target;

    /**
     * Kept here, and not read back from the activity, because unbind nulls the activity fields
     * first and still needs these views to remove their listeners.
     */
    private View tvAddFunsView;
    private View llAutoRefillView;
    private View llAccountView;
    private View tvAddCreditCardView;
    private View tvRoomNameOrUlnView;
    private View llScanCodeView;
    private View llEnterNumberView;

    @UiThread
    public MainActivityV2_ViewBinding(MainActivityV2 target) {
        // Uses the decor view as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivityV2_ViewBinding(final MainActivityV2 target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the handler, so a missing view reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.tv_add_funs, "field 'tvAddFuns' and method 'onViewClicked'");
        // castView checks the found view's class against TextView and throws with the field name
        // on a mismatch.
        target.tvAddFuns = Utils.castView(view, R.id.tv_add_funs, "field 'tvAddFuns'", TextView.class);
        tvAddFunsView = view;
        // The debouncing listener ignores rapid repeated taps, so onViewClicked is not run several
        // times for one quick burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every clickable view calls the same handler, which must tell them apart by the
                // clicked view or its id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_auto_refill, "field 'llAutoRefill' and method 'onViewClicked'");
        target.llAutoRefill = Utils.castView(view, R.id.ll_auto_refill, "field 'llAutoRefill'", LinearLayout.class);
        llAutoRefillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // llRefill is bound as a field only and gets no click handler.
        target.llRefill = Utils.findRequiredViewAsType(source, R.id.ll_refill, "field 'llRefill'", LinearLayout.class);
        target.bottomSheetBackground = Utils.findRequiredViewAsType(source, R.id.bottomsheet_background, "field 'bottomSheetBackground'", RelativeLayout.class);
        // Same pattern as above: find, cast, keep the raw view, then route clicks to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_account, "field 'll_account' and method 'onViewClicked'");
        target.ll_account = Utils.castView(view, R.id.ll_account, "field 'll_account'", LinearLayout.class);
        llAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        // The credit-card entry also routes to onViewClicked, through its own debouncing listener.
        view = Utils.findRequiredView(source, R.id.tv_add_creditCard, "field 'tv_add_creditCard' and method 'onViewClicked'");
        target.tv_add_creditCard = Utils.castView(view, R.id.tv_add_creditCard, "field 'tv_add_creditCard'", TextView.class);
        tvAddCreditCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
        target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", RelativeLayout.class);
        target.ll_start_machine = Utils.findRequiredViewAsType(source, R.id.ll_start_machine, "field 'll_start_machine'", LinearLayout.class);
        // The room name view is clickable too and shares the common handler.
        view = Utils.findRequiredView(source, R.id.tv_room_name_or_uln, "field 'tv_room_name_or_uln' and method 'onViewClicked'");
        target.tv_room_name_or_uln = Utils.castView(view, R.id.tv_room_name_or_uln, "field 'tv_room_name_or_uln'", TextView.class);
        tvRoomNameOrUlnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_location_info = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tv_location_info'", TextView.class);
        // The scan-code row and the enter-number row below each get their own listener that calls
        // the same handler.
        view = Utils.findRequiredView(source, R.id.ll_scan_code, "field 'll_scan_code' and method 'onViewClicked'");
        target.ll_scan_code = Utils.castView(view, R.id.ll_scan_code, "field 'll_scan_code'", LinearLayout.class);
        llScanCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_enter_number, "field 'll_enter_number' and method 'onViewClicked'");
        target.ll_enter_number = Utils.castView(view, R.id.ll_enter_number, "field 'll_enter_number'", LinearLayout.class);
        llEnterNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ll_navi = Utils.findRequiredViewAsType(source, R.id.ll_navi, "field 'll_navi'", LinearLayout.class);
        // The refresh layout and the list are bound without listeners; the activity must attach
        // any refresh or adapter wiring itself.
        target.smartRrefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRrefreshLayout, "field 'smartRrefreshLayout'", SmartRefreshLayout.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivityV2 target = this.target;
        // Throws on a second unbind, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddFuns = null;
        target.llAutoRefill = null;
        target.llRefill = null;
        target.bottomSheetBackground = null;
        target.ll_account = null;
        target.tv_user_name = null;
        target.tv_balance = null;
        target.tv_add_creditCard = null;
        target.tv_intro = null;
        target.rl_location = null;
        target.ll_start_machine = null;
        target.tv_room_name_or_uln = null;
        target.tv_location_info = null;
        target.ll_scan_code = null;
        target.ll_enter_number = null;
        target.ll_navi = null;
        target.smartRrefreshLayout = null;
        target.recycleView = null;

        // Removing the listeners matters because each anonymous listener captures the activity;
        // leaving them set would keep it reachable through these views.
        tvAddFunsView.setOnClickListener(null);
        tvAddFunsView = null;
        llAutoRefillView.setOnClickListener(null);
        llAutoRefillView = null;
        llAccountView.setOnClickListener(null);
        llAccountView = null;
        tvAddCreditCardView.setOnClickListener(null);
        tvAddCreditCardView = null;
        tvRoomNameOrUlnView.setOnClickListener(null);
        tvRoomNameOrUlnView = null;
        llScanCodeView.setOnClickListener(null);
        llScanCodeView = null;
        llEnterNumberView.setOnClickListener(null);
        llEnterNumberView = null;
    }
}
