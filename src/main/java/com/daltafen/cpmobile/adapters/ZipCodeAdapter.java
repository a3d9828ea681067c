/*
 * Shows a RecyclerView of location names from zip code results and reports which one was tapped
 * through an optional CommonItemClickCallBack. The callback can be set after construction. It is
 * read at click time, so setting it later still takes effect for rows already bound.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callback.CommonItemClickCallBack;
import com.daltafen.cpmobile.models.ZipCodeResponse;

import java.util.List;

public class ZipCodeAdapter extends RecyclerView.Adapter<ZipCodeAdapter.ZipCodeViewHolder> {
    private Context context;
    private List<ZipCodeResponse.ZipCodeBean> list;
    private CommonItemClickCallBack commonItemClickCallBack;

    public void setCommonItemClickCallBack(CommonItemClickCallBack commonItemClickCallBack) {
        this.commonItemClickCallBack = commonItemClickCallBack;
    }

    public ZipCodeAdapter(Context context, List<ZipCodeResponse.ZipCodeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ZipCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZipCodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zipcode,parent,false));
    }

    @Override
    public void onBindViewHolder(final ZipCodeViewHolder holder, final int position) {
        holder.tv_zipCodeName.setText(list.get(position).getLocation_name());
        // Only the name text view is clickable, not the whole item; the handler captures the bound
        // position and passes the text view back.
        holder.tv_zipCodeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap does nothing.
                if (commonItemClickCallBack != null) {
                    commonItemClickCallBack.onItemClickCallBack(holder.tv_zipCodeName,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    class ZipCodeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_zipCodeName;
        public ZipCodeViewHolder(View itemView) {
            super(itemView);
            tv_zipCodeName = (TextView) itemView.findViewById(R.id.item_tv_zipCodeName);
        }
    }
}
