/*
 * Lists machine cycle statuses in an expandable list whose groups are all expanded and cannot be
 * collapsed. onCreate builds the adapter from the statusMap and parentList data that BaseActivity
 * holds, or shows a not-found text when there is none. Later MachineTimerEvent posts, delivered on
 * the main thread, either update the existing adapter or create it when the first data arrives.
 * They also switch between the list and the empty text when the event tag is 2.
 */
package com.daltafen.cpmobile.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.MachineStatusAdapter;
import com.daltafen.cpmobile.models.MachineTimerEvent;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CycleStatusActivity extends BaseActivity {

    private static final String TAG = "CycleStatusActivity";
    ExpandableListView elvCycleStatus;
    private MachineStatusAdapter mAdapter;

    TextView cycleNotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_cycle_status);
        ButterKnife.bind(this);
        initv();

        mNavigationView.getMenu().findItem(R.id.nav_cycle).setChecked(true);
        mTitle.setText(getText(R.string.title_cycle));

        // A null or empty statusMap shows only the not-found text, and mAdapter stays null until
        // an event brings data.
        if (statusMap != null && statusMap.size() > 0) {
            mAdapter = new MachineStatusAdapter(this, statusMap, parentList);

            if(elvCycleStatus != null) {
                elvCycleStatus.setAdapter(mAdapter);
                // Every group is expanded one by one; an exception here is logged and printed, and
                // the list still shows.
                try {
                    for (int i = 0; i < mAdapter.getGroupCount(); i++)
                        elvCycleStatus.expandGroup(i);
                }catch (Exception e){
                    LogUtils.i(TAG, "onClick: "+e.getMessage());
                    e.printStackTrace();
                }
            }

            // groups stay expanded; consume clicks so they cannot collapse
            elvCycleStatus.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            cycleNotFound.setVisibility(View.GONE);
            elvCycleStatus.setVisibility(View.VISIBLE);
        } else {
            cycleNotFound.setVisibility(View.VISIBLE);
            elvCycleStatus.setVisibility(View.GONE);
        }
    }

    private void initv(){
        elvCycleStatus = findViewById(R.id.elv_cycleStatus);
        cycleNotFound = findViewById(R.id.cycle_not_found);

    }

    /**
     * Runs on the main thread because it changes views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(MachineTimerEvent event) {
        // An existing adapter is updated in place with the event's data, even when that data is
        // empty.
        if(mAdapter != null) {
            mAdapter.updateAdapter(event.getDataSet(), event.getParentList());

        } else if (event.getDataSet() != null && event.getDataSet().size() > 0) {
            mAdapter = new MachineStatusAdapter(this, event.getDataSet(), event.getParentList());
            elvCycleStatus.setAdapter(mAdapter);
            // Expanded and kept open, as in onCreate.
            for (int i = 0; i < mAdapter.getGroupCount(); i++)
                elvCycleStatus.expandGroup(i);
            elvCycleStatus.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        }
        // Only an event with tag 2 changes which of the list and the empty text is shown; other
        // tags only refresh the data.
        if(event.getTag() != 1 && event.getTag() == 2){
            if(event.getDataSet() != null && event.getDataSet().size() > 0) {
                cycleNotFound.setVisibility(View.GONE);
                elvCycleStatus.setVisibility(View.VISIBLE);
            } else{
                cycleNotFound.setVisibility(View.VISIBLE);
                elvCycleStatus.setVisibility(View.GONE);
            }
        }
    }

}
