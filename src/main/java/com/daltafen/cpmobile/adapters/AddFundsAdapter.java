/*
 * Shows a list of fund amounts as rows with a check icon, formatting each amount through
 * Utils.formatMoney. A row click is passed to an optional callback with the row's check image and
 * position. setChenck and cleanCheck change the items' checked flags and redraw, so selection
 * state lives in the FundsResponse objects, not in the views.
 */
package com.daltafen.cpmobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callback.CommonItemClickCallBack;
import com.daltafen.cpmobile.models.FundsResponse;
import com.daltafen.cpmobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddFundsAdapter extends RecyclerView.Adapter<AddFundsAdapter.AddFundsViewHolder> {
    /**
     * May stay null, in which case clicks are ignored.
     */
    private CommonItemClickCallBack commonItemClickCallBack;

    public void setCommonItemClickCallBack(CommonItemClickCallBack commonItemClickCallBack) {
        this.commonItemClickCallBack = commonItemClickCallBack;
    }

    private List<FundsResponse> list;

    public AddFundsAdapter(List<FundsResponse> list) {
        this.list = list;
    }

    /**
     * The adapter ends up holding the caller's list itself, so later changes to that list show
     * after the next refresh.
     */
    public void upDateFundsAdapter(List<FundsResponse> list) {
        this.list = new ArrayList<>();
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public AddFundsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddFundsViewHolder holder = new AddFundsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final AddFundsViewHolder holder, final int position) {
        holder.text_money.setText(Utils.formatMoney(list.get(position).getMoney()));
        if (list.get(position).isIschecked()) {
            holder.image_check.setImageResource(R.drawable.check_on);
        } else {
            holder.image_check.setImageResource(R.drawable.check_off);

        }
        // position is fixed when the row is bound and is reused by the listener until the row is
        // bound again.
        holder.ll_money.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != commonItemClickCallBack) {
                    commonItemClickCallBack.onItemClickCallBack(holder.image_check, position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    class AddFundsViewHolder extends RecyclerView.ViewHolder {
        private TextView text_money;
        private ImageView image_check;
        private LinearLayout ll_money;

        public AddFundsViewHolder(View itemView) {
            super(itemView);
            ll_money = (LinearLayout) itemView.findViewById(R.id.ll_money);
            image_check = (ImageView) itemView.findViewById(R.id.iv_check);
            text_money = (TextView) itemView.findViewById(R.id.tv_money);

        }

    }

    /**
     * Gives single selection. For three items with item 0 checked, setChenck(2) clears all flags,
     * then sets item 2, leaving only it checked. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void setChenck(int position) {
        cleanCheck();
        list.get(position).setIschecked(true);
        notifyDataSetChanged();
    }

    public void cleanCheck() {
        for (FundsResponse f : list) {
            f.setIschecked(false);
        }
        notifyDataSetChanged();;
    }

}
