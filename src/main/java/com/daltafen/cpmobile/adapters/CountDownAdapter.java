/*
 * Shows one line per machine cycle from a list of RoomStatus items. Each line gives either the
 * finish time of a completed cycle or the minutes left on a running one. An add-time button is
 * shown only for items that allow it. Clicking it reports the holder's current adapter position to
 * an optional listener.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.RoomStatus;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CountDownAdapter extends RecyclerView.Adapter<CountDownAdapter.CountDownViewHolder> {
    private Context context;
    private onItemAddTimeClick onItemAddTimeClick;

    public void setOnItemAddTimeClick(CountDownAdapter.onItemAddTimeClick onItemAddTimeClick) {
        this.onItemAddTimeClick = onItemAddTimeClick;
    }

    private List<RoomStatus> list;

    public CountDownAdapter(Context context, List<RoomStatus> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public CountDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CountDownViewHolder holder = new CountDownViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cycle, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final CountDownViewHolder holder, final int position) {

        RoomStatus status = list.get(position);

        if (status.isOver()) {

            // Formats finish times as a 12-hour clock with lowercase am/pm by replacing the
            // locale's AM/PM strings. getFinishTime is read as milliseconds since the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            symbols.setAmPmStrings(new String[] { "am", "pm" });
            sdf.setDateFormatSymbols(symbols);
            holder.tv_cycle_status.setText(status.getMachineType()+" "+status.getLabelId()+" finished at "+sdf.format(new Date(status.getFinishTime())));

        } else {
            // Integer division drops the fraction and the displayed value adds one, so a partial
            // minute counts as a whole one. Example: 90000 ms gives 1, shown as "finishes in 2
            // minutes"; 30000 ms gives 0, shown as "finishes in 1 minute".
            long time =  status.getRemainingTime()/1000/60;
            // Only values at or below zero take the singular word, since any positive time
            // displays 2 or more.
            if (time <= 0){
                holder.tv_cycle_status.setText(status.getMachineType()+" "+status.getLabelId()+" finishes in "+(time+1)+" minute");
            }else {
                holder.tv_cycle_status.setText(status.getMachineType()+" "+status.getLabelId()+" finishes in "+(time+1)+" minutes");
            }
        }

        if (status.isAddTime()){
            holder.addTime.setVisibility(View.VISIBLE);
        }else {
            holder.addTime.setVisibility(View.GONE);
        }
        holder.addTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddTimeClick != null){
                    // getAdapterPosition is read at click time, so the reported index follows the
                    // item even if rows moved after binding.
                    onItemAddTimeClick.onAddTimeClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CountDownViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_cycle_status;
        private TextView addTime;
        public CountDownViewHolder(View itemView) {
            super(itemView);
            tv_cycle_status=itemView.findViewById(R.id.tv_cycle_status);
            addTime=itemView.findViewById(R.id.addTime);
        }
    }

    public interface onItemAddTimeClick{
        void onAddTimeClick(int position);
    }
}
