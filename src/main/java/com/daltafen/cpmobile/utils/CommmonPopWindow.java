/*
 * Shows a drop-down PopupWindow under an anchor view, in two forms. One lists phone area names
 * from resources and reports the matching integer code. The other lists wallet balances through
 * WalletAdapter, reports the tapped position and dims the host activity while it is open. Both
 * store the window in the static mPopupWindow, which dismiss() closes, so showing a new popup
 * replaces the reference to the previous one. The context passed to showWallet must be an
 * Activity, because bgAlpha casts it to change the window alpha.
 */
package com.daltafen.cpmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.AreaAdapter;
import com.daltafen.cpmobile.adapters.WalletAdapter;
import com.daltafen.cpmobile.models.AccountBalance;

import java.util.Arrays;
import java.util.List;

public class CommmonPopWindow {

    /**
     * Holds only the most recently shown popup, and dismiss() acts on that one.
     */
    private static PopupWindow mPopupWindow;

    public static void showUser(Context context, View anchor, UserClickListener userClickListener) {

        RecyclerView recycleView;
        // The tapped position indexes into phone_area_code, so the two resource arrays must match
        // in length and order; position n reports phone_area_code[n].
        final String[] signingList = context.getResources().getStringArray(R.array.phone_area);
        final int[] phone_area_code = context.getResources().getIntArray(R.array.phone_area_code);
        final List<String> signingListResult = Arrays.asList(signingList);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_area, null);
        recycleView = (RecyclerView) view.findViewById(R.id.recycleView);

        recycleView.setLayoutManager(new LinearLayoutManager(context));
        AreaAdapter areaAdapter = new AreaAdapter(context, signingListResult, new AreaAdapter.onUserItemClickListener() {
            @Override
            public void onUserItemClick(View view, int position) {
                // With a null listener a tap neither reports nor closes the popup, so it closes
                // only through an outside touch.
                if (userClickListener != null) {
                    userClickListener.getUserPositon(phone_area_code[position]);
                    dismiss();
                }
            }
        });
        recycleView.setAdapter(areaAdapter);
        mPopupWindow = new PopupWindow(context);

        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//点击外部popueWindow消失必须设置
        mPopupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(anchor);
    }




    public static void showWallet(Context context, View anchor, int way, List<AccountBalance.AccountBalanceBean> select_way, WalletClickListener walletClickListener) {
        RecyclerView recycleViewUser;
        LinearLayout ll_pop;
        ll_pop = new LinearLayout(context);
        // Inflating with ll_pop as the parent attaches the layout to it and returns ll_pop as the
        // root, so userView is that LinearLayout.
        View userView = LayoutInflater.from(context).inflate(R.layout.pop_wallent, ll_pop);
        recycleViewUser = (RecyclerView) userView.findViewById(R.id.recycleView_user);
        recycleViewUser.setLayoutManager(new LinearLayoutManager(context));
        WalletAdapter userAdapter = new WalletAdapter(context, way, select_way, new WalletAdapter.onUserItemClickListener() {
            @Override
            public void onUserItemClick(View view, int position) {
                if (walletClickListener != null) {
                    walletClickListener.getUserPosition(position);
                    // Restores full opacity before dismissing; the dismiss listener restores it
                    // again.
                    bgAlpha(context, 1f);
                    dismiss();
                }
            }
        });
        recycleViewUser.setAdapter(userAdapter);

        mPopupWindow = new PopupWindow(context);

        mPopupWindow.setContentView(userView);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        int xoff = anchor.getWidth() - mPopupWindow.getWidth();

        mPopupWindow.showAsDropDown(anchor);
        // Dims the host window to 0.618 alpha while the popup is open.
        bgAlpha(context, 0.618f);

        // Runs on every dismissal, including outside touches and the dismiss() from an item tap,
        // so onDismissL follows getUserPosition after a selection.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (walletClickListener != null) {
                    walletClickListener.onDismissL();
                }
                bgAlpha(context, 1f);
                dismiss();
            }
        });
    }

    public static void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Casts the context to Activity, so any other context throws ClassCastException; an alpha of
     * 1f makes the window fully opaque.
     */
    private static void bgAlpha(Context context, float f) {
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = f;
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * getUserPosition receives the adapter position of the tapped wallet entry, and onDismissL
     * fires whenever the wallet popup closes.
     */
    public interface WalletClickListener {
        void getUserPosition(int position);

        void onDismissL();
    }

    public interface UserClickListener {
        void getUserPositon(int position);
    }

    public interface PopClickListener {
        void getWayClick(int postion);

        void onDismissL();
    }
}
