/*
 * Renders usage history rows, each a date and an amount formatted by Utils.toCurrency. Rows are
 * inflated fresh on each call rather than reused from convertView, and are read by position from
 * the list given to the constructor.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.UsageHistory;
import com.daltafen.cpmobile.utils.Utils;

import java.util.List;

public class UsageHistoryListAdapter extends ArrayAdapter<UsageHistory> {
    private final Context context;
    private final List<UsageHistory> usage;

    public UsageHistoryListAdapter(Context context, List<UsageHistory> usage) {
        super(context, 0, usage);
        this.context = context;
        this.usage = usage;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.history_usage_item, parent, false);

        TextView date = (TextView)rowView.findViewById(R.id.history_usage_date);
        TextView money = (TextView)rowView.findViewById(R.id.history_usage_money);
        date.setText(usage.get(position).getDate());
        // The amount goes through Utils.toCurrency rather than being shown raw.
        money.setText(Utils.toCurrency(usage.get(position).getMoney()));
        return rowView;
    }

}
