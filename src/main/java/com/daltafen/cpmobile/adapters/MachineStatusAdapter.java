/*
 * Feeds an expandable list where each group is a room name and its children are that room's
 * machine status rows. Group order comes from parentList, and each name is looked up as a key in
 * dataset to get its child list; getGroupCount uses the map size, so both collections must hold
 * the same keys. updateAdapter swaps both collections at once and asks the list to redraw. Each
 * child row shows the machine type, label and remaining minutes.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.ui.BaseActivity;

import java.util.List;
import java.util.Map;

public class MachineStatusAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "robin";
    private BaseActivity mActivity;
    /**
     * Maps a room name to its machine statuses; when null, the group and child counts report zero.
     */
    private Map<String, List<RoomStatus>> dataset;
    /**
     * Sets the group order: entry i names the dataset key shown as group i.
     */
    private List<String> parentList;
    /**
     * Holds the last bound child's status and text view; each getChildView call overwrites both.
     */
    private RoomStatus mStatus;
    private TextView tv_content;
    public static final int COUNT_DOMW_OFFSET =  60000;

    public MachineStatusAdapter(BaseActivity activity, Map<String, List<RoomStatus>> set, List<String> list) {
        this.mActivity = activity;
        this.dataset = set;
        this.parentList = list;
    }

    @Override
    public int getGroupCount() {
        // Counts map entries, not parentList entries, so parentList needs at least as many names
        // as dataset has keys, or parentList.get goes out of range.
        return dataset == null ? 0 : dataset.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A room name with no list in the map shows as an empty group.
        if (dataset == null || parentList == null || dataset.get(parentList.get(groupPosition)) == null) return 0;
        return dataset.get(parentList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (dataset == null || parentList == null) return 0;
        return dataset.get(parentList.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (dataset == null || parentList == null || dataset.get(parentList.get(groupPosition)) == null) return 0;
        return dataset.get(parentList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.machine_status_title, null);
        }
        // Tags the row with its group position under the title layout id and -1 under the content
        // id, so a header can be told apart from a child row, which carries a real child index.
        convertView.setTag(R.layout.machine_status_title, groupPosition);
        convertView.setTag(R.layout.machine_status_content, -1);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_roomName);
        if (parentList != null)
            textView.setText(parentList.get(groupPosition));
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.machine_status_content, null);
        }
        convertView.setTag(R.layout.machine_status_title, groupPosition);
        convertView.setTag(R.layout.machine_status_content, childPosition);
        tv_content = (TextView) convertView.findViewById(R.id.tv_machineInfo);

        // With no data the fresh or recycled row is returned as is, keeping whatever text it
        // already had.
        if (dataset ==null || parentList == null || dataset.get(parentList.get(groupPosition)) == null) {
            return convertView;
        }
        mStatus = dataset.get(parentList.get(groupPosition)).get(childPosition);
        // Remaining time is divided by 1000 and then by 60 to give minutes, so 1,800,000 becomes
        // 30, shown as "<type> #<label> - 30 Minutes Remaining".
        tv_content.setText(mStatus.getMachineType()+" #"+mStatus.getLabelId()+" - "+mStatus.getRemainingTime()/1000/60+" Minutes Remaining ");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Replaces both collections together so keys and order stay matched; notifyDataSetChanged then
     * makes the list re-query its counts and views.
     */
    public void updateAdapter(Map<String, List<RoomStatus>> set, List<String> list) {
        this.dataset = set;
        this.parentList = list;
        notifyDataSetChanged();
    }
}
