/*
 * Lists washers sorted by number, each row showing "WASHER n", its status text, and an icon and
 * colour chosen from that status. The constructor sorts the given list in place, so the caller's
 * list is reordered too. getView then reads from that same sorted list by position.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.Washer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WasherListAdapter extends ArrayAdapter<Washer> {
    private final Context context;
    private final List<Washer> washers;

    public WasherListAdapter(Context context, List<Washer> washers) {
        super(context, 0, washers);
        this.context = context;
        this.washers = washers;
        // Compares names as integers, so "2", "10", "9" sorts to 2, 9, 10 rather than the string
        // order 10, 2, 9. Any name that is not a valid integer makes Integer.valueOf throw
        // NumberFormatException here, inside the constructor.
        Collections.sort(washers,new Comparator<Washer>(){

            @Override
            public int compare(Washer machine1,Washer machine2) {
                if(Integer.valueOf(machine1.getWasherName()) > Integer.valueOf(machine2.getWasherName())){
                    return 1;
                }else if(Integer.valueOf(machine1.getWasherName()) < Integer.valueOf(machine2.getWasherName())){
                    return -1;
                }else{
                    return 0;
                }

            }});
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.washer_item, parent, false);
        ImageView icon = (ImageView)rowView.findViewById(R.id.rs_ws_icon);
        TextView name = (TextView)rowView.findViewById(R.id.rs_ws_name);
        TextView status = (TextView)rowView.findViewById(R.id.rs_ws_status);
        name.setText("WASHER " + washers.get(position).getWasherName());
        status.setText(washers.get(position).getWasherStatus());
        // The status string is compared exactly: "Available", "Finished" and "In Use" pick their
        // own icons, and anything else, including null or a different case, falls to the
        // out-of-service icon.
        if("Available".equals(washers.get(position).getWasherStatus())) {
            // set avail washer icon
            icon.setImageResource(R.drawable.ic_washer_avail);
            status.setTextColor(getContext().getResources().getColor(R.color.col05));
        }
        else if("Finished".equals(washers.get(position).getWasherStatus())) {
            // set finished washer icon
            icon.setImageResource(R.drawable.ic_washer_finished);
            // Finished shares col07 with the out-of-service branch, so only the icon tells them
            // apart.
            status.setTextColor(getContext().getResources().getColor(R.color.col07));

        }
        else if("In Use".equals(washers.get(position).getWasherStatus())) {
            // set in-use washer icon
            icon.setImageResource(R.drawable.ic_washer_inuse);
            status.setTextColor(getContext().getResources().getColor(R.color.col06));
        }
        else {
            icon.setImageResource(R.drawable.ic_washer_out);
            // set out of service washer icon
            status.setTextColor(getContext().getResources().getColor(R.color.col07));
        }
        return rowView;
    }
}
