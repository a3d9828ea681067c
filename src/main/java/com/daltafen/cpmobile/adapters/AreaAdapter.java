/*
 * Lists plain strings in a RecyclerView using the spinner_item row layout, one text per entry.
 * Tapping a row's text reports that TextView and the row's position to the listener given to the
 * constructor, which may be null.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> {
    private Context context;
    private List<String> list;
    private onUserItemClickListener onUserItemClickListener;

    /**
     * Receives the tapped TextView and the position it was bound at.
     */
    public interface onUserItemClickListener {
        void onUserItemClick(View view, int postion);
    }

    public AreaAdapter(Context context, List<String> list, AreaAdapter.onUserItemClickListener onUserItemClickListener) {
        this.context = context;
        this.list = list;
        this.onUserItemClickListener = onUserItemClickListener;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AreaHolder holder = new AreaHolder(LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final AreaHolder holder, final int position) {
        holder.item_uerName.setText(list.get(position));
        // The listener is attached to the TextView, so taps elsewhere in the row are not reported;
        // position is the one captured at bind time.
        holder.item_uerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserItemClickListener != null) {
                    onUserItemClickListener.onUserItemClick(holder.item_uerName, position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so it must not be null.
        return list.size();
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        TextView item_uerName;

        public AreaHolder(View itemView) {
            super(itemView);
            item_uerName = (TextView) itemView.findViewById(R.id.item_uerName);

        }
    }
}
