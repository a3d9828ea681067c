/*
 * Feeds a list view with announcement history, showing each message's title and update time. The
 * list passed in is shared with the base ArrayAdapter, and updateData appends to it to load more
 * rows.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.responseModels.HistoryMessageResponse;

import java.util.ArrayList;

public class AnnouncementsHistoryListAdapter extends ArrayAdapter<HistoryMessageResponse.MsgsBean> {

    private ArrayList<HistoryMessageResponse.MsgsBean> lists;
    private Context context;

    public AnnouncementsHistoryListAdapter(Context context, ArrayList<HistoryMessageResponse.MsgsBean> lists) {
        super(context, 0, lists);
        this.context = context;
        this.lists = lists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_announcements, parent, false);
        TextView item_title = view.findViewById(R.id.item_title);
        TextView item_date = view.findViewById(R.id.item_date);

        item_title.setText(lists.get(position).getTitle());
        item_date.setText(lists.get(position).getUpdated_time());
        return view;
    }

    /**
     * Appends rather than replaces, so existing rows stay and the new ones follow. Because the
     * base adapter holds this same list, its count grows with it.
     */
    public void updateData(ArrayList<HistoryMessageResponse.MsgsBean> arrayList) {
        lists.addAll(arrayList);
        notifyDataSetChanged();
    }
}
