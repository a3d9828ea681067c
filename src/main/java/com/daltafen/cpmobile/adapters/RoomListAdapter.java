/*
 * Lists rooms by name and reports a clicked room's id and name through a listener. Each row gets
 * its own click handler, which captures its position and reads the room from the list at click
 * time.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.responseModels.LocationResponse;

import java.util.List;

public class RoomListAdapter extends ArrayAdapter<LocationResponse.Room> {
    private final Context context;
    private final List<LocationResponse.Room> rooms;

    /**
     * Callback notified when a room row is clicked
     */
    public interface RoomAdapterListener {
        public void onClickRoom(String id, String name);
    }

    /**
     * Set through setRoomAdapterListener. It must be set before any row is clicked, because the
     * click handler calls it without a null check.
     */
    private RoomAdapterListener mListener;

    public RoomListAdapter(Context context, List<LocationResponse.Room> rooms) {
        super(context, 0, rooms);
        this.context = context;
        this.rooms = rooms;
    }

    public void setRoomAdapterListener(RoomAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.room_item, parent, false);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the room up again at click time, so the id and name come from whatever is
                // at that position in the list then.
                mListener.onClickRoom(rooms.get(position).getRoomId(), rooms.get(position).getRoomName());
            }
        });
        TextView text = (TextView) rowView.findViewById(R.id.room_name);
        text.setText(rooms.get(position).getRoomName());

        return rowView;
    }
}
