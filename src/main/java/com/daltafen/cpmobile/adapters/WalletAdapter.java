/*
 * Binds a RecyclerView of account balances, one row per list entry, showing the account name and a
 * balance formatted by Utils.formatMoney. Holders are inflated from item_wallent and find their
 * views once in UserHolder. onBindViewHolder fills each holder and attaches a click handler that
 * forwards to the listener given at construction.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.AccountBalance;
import com.daltafen.cpmobile.utils.Utils;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.UserHolder> {

    private Context context;
    private List<AccountBalance.AccountBalanceBean> list;
    /**
     * May be null; clicks are then ignored.
     */
    private onUserItemClickListener onUserItemClickListener;
    private int pos;

    public WalletAdapter(Context context, int pos , List<AccountBalance.AccountBalanceBean> list , onUserItemClickListener onUserItemClickListener) {
        this.context = context;
        this.list = list;
        this.pos = pos;
        this.onUserItemClickListener = onUserItemClickListener;
    }

    public interface onUserItemClickListener {
        void onUserItemClick(View view, int position);
    }

    @Override
    public WalletAdapter.UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_wallent,parent,false));
    }

    @Override
    public void onBindViewHolder(final UserHolder holder, final int position) {
        holder.item_uerName.setText(list.get(position).getName());
        Log.e("0099","onBindViewHolder: "+list.get(position).getBalance());
        holder.item_balance.setText(Utils.formatMoney(list.get(position).getAccountBalance()));
        // A new listener replaces the old one on every bind, so a recycled holder reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserItemClickListener != null) {
                    // Passes the name TextView, not the whole row, as the clicked view.
                    onUserItemClickListener.onUserItemClick(holder.item_uerName,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    /**
     * Finds the row's views once per holder so that binding does no lookups.
     */
    class UserHolder extends RecyclerView.ViewHolder {
        TextView item_icon, item_uerName, item_balance;
        RelativeLayout item_root;
        public UserHolder(View itemView) {
            super(itemView);
            item_root = (RelativeLayout) itemView.findViewById(R.id.item_wallentRoot);
            item_icon = (TextView) itemView.findViewById(R.id.item_wallentIcon);
            item_uerName = (TextView) itemView.findViewById(R.id.item_wallentName);
            item_balance = (TextView) itemView.findViewById(R.id.item_wallentbalance);
        }
    }
}
