/*
 * Binds each LoginMode in the list to one inflated row, showing its name with its icon drawn
 * beside it. Every bind installs a fresh click handler on the row's card; the handler reports the
 * row's current position and the bound mode's type to whichever listener is set at the moment of
 * the tap. There is no listener until setOnItemClickListener is called, and taps before that do
 * nothing.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.databinding.ItemLoginModeBinding;
import com.daltafen.cpmobile.models.LoginMode;

import java.util.ArrayList;

/**
 * The sign-in options (Apple, Google, Facebook, campus card) on the entrance screen, one card per
 * LoginMode; a tap reports the position and the mode's login type.
 */
public class LoginModeListAdapter extends RecyclerView.Adapter<LoginModeListAdapter.LoginModeViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes show only
     * after the usual RecyclerView notify calls.
     */
    private ArrayList<LoginMode> list;
    private OnItemClickListener onItemClickListener;

    public LoginModeListAdapter(Context context, ArrayList<LoginMode> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LoginModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new LoginModeViewHolder(ItemLoginModeBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(final LoginModeViewHolder holder, final int position) {
        final LoginMode loginMode = list.get(position);
        holder.binding.itemTvLoginName.setText(loginMode.getLoginName());
        // The row has no ImageView; the mode's icon is drawn at the start of its name.
        holder.binding.itemTvLoginName.setCompoundDrawablesRelativeWithIntrinsicBounds(loginMode.getImageResId(), 0, 0, 0);
        // Setting the listener on every bind replaces the one a recycled holder carried, so a tap
        // never reports a mode bound earlier.
        holder.binding.cardSrcMachineNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time rather than taken from the bind, so it
                    // stays right after rows move; loginMode is the mode captured at bind time.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), loginMode.getLoginType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LoginModeViewHolder extends RecyclerView.ViewHolder {
        private ItemLoginModeBinding binding;

        public LoginModeViewHolder(ItemLoginModeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        /**
         * @param position the tapped row
         * @param loginType the tapped mode's login type (its source code, e.g. "2" for Google)
         */
        void onItemClick(int position, String loginType);
    }
}
