/*
 * Lists dryers in an ArrayAdapter, sorted by the number in each dryer's name. Each row is drawn
 * with a name, status text, icon and status colour. The constructor sorts the caller's list in
 * place, and since the base adapter shares that list, rows appear in numeric order.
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
import com.daltafen.cpmobile.models.Dryer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DryerListAdapter extends ArrayAdapter<Dryer>
{
    private final Context context;
    private final List<Dryer> dryers;

    public DryerListAdapter(Context context, List<Dryer> dryers)
    {
        super(context, 0, dryers);
        this.context = context;
        this.dryers = dryers;

        // Names are compared as integers, so "9" sorts before "10". A name that does not parse as
        // an integer makes Integer.valueOf throw NumberFormatException during construction.
        Collections.sort(dryers, new Comparator<Dryer>() {
            @Override
            public int compare(Dryer d1, Dryer d2) {
                if(Integer.valueOf(d1.getDryerName()) >  Integer.valueOf(d2.getDryerName())){
                    return 1;
                } else if(Integer.valueOf(d1.getDryerName()) < Integer.valueOf(d2.getDryerName())){
                    return -1;
                }else{
                    return 0;
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowV = inflater.inflate(R.layout.dryer_item, parent, false);
        ImageView imageView = (ImageView) rowV.findViewById(R.id.rs_dr_icon);
        TextView textViewName = (TextView) rowV.findViewById(R.id.rs_dr_name);
        TextView textViewStatus = (TextView) rowV.findViewById(R.id.rs_dr_status);
        // The label puts "DRYER " before the raw name, so name "3" shows "DRYER 3".
        textViewName.setText("DRYER " +dryers.get(position).getDryerName());
        textViewStatus.setText(dryers.get(position).getDryerStatus());
        // Status strings are matched exactly, with the constant on the left so a null status falls
        // through to the last branch. Finished and any unmatched status share colour col07 but use
        // different icons.
        if("Available".equals(dryers.get(position).getDryerStatus())) {
            imageView.setImageResource(R.drawable.ic_dryer_avail);
            textViewStatus.setTextColor(getContext().getResources().getColor(R.color.col05));
        } else if("Finished".equals(dryers.get(position).getDryerStatus())) {
            imageView.setImageResource(R.drawable.ic_dryer_finished);
            textViewStatus.setTextColor(getContext().getResources().getColor(R.color.col07));
        } else if("In Use".equals(dryers.get(position).getDryerStatus())){
           imageView.setImageResource(R.drawable.ic_dryer_inuse);
            textViewStatus.setTextColor(getContext().getResources().getColor(R.color.col06));
        } else {  // Not in service
            imageView.setImageResource(R.drawable.ic_dryer_out);
            textViewStatus.setTextColor(getContext().getResources().getColor(R.color.col07));
        }
        return rowV;
    }
}
