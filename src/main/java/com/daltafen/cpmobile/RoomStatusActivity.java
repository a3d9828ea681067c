/*
 * Shows the washers and dryers of one laundry room, together with how many of each are available.
 * The room's name, id and machine lists arrive as intent extras, with the lists as JSON strings.
 * initRoomStatus parses those strings into Washer and Dryer lists, fills in the counts and binds
 * the grid adapters. Pull-to-refresh requests the room status again, turns the returned lists back
 * into JSON strings with Gson and runs the same parse, so intent data and refreshed data share one
 * path. Back and the title button both return to the room list.
 */
package com.daltafen.cpmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltafen.cpmobile.adapters.DryerListAdapter;
import com.daltafen.cpmobile.adapters.WasherListAdapter;
import com.daltafen.cpmobile.models.Dryer;
import com.daltafen.cpmobile.models.Washer;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.RoomStatusResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.ExpandableHeightGridView;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomStatusActivity extends BaseActivity {

    String roomName;
    String roomId;
    /**
     * JSON arrays of machine objects. They are set from the intent at start and replaced on each
     * successful refresh before initRoomStatus reads them.
     */
    String washerJson;
    String dryerJson;
    TextView roomNameView;
    TextView wsNotFound;
    TextView drNotFound;
    TextView wsAvailable;
    TextView drAvailable;
    JSONArray washers;
    JSONArray dryers;
    List<Washer> wsList;
    List<Dryer> drList;
    WasherListAdapter washerListAdapter;
    ExpandableHeightGridView washerView;
    DryerListAdapter dryerListAdapter;
    ExpandableHeightGridView dryerView;
    SwipeRefreshLayout roomRefreshView;
    private SwipeRefreshLayout.OnRefreshListener roomRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Logs a screen view on every refresh, then hides the swipe spinner at once and shows
            // the page progress bar instead, which initRoomStatus or onFailure turns off.
            AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
            roomRefreshView.setRefreshing(false);
            progressBar.setVisibility(View.VISIBLE);
            WbApiModule.getRoomStatus(roomStatusCallback, roomId);
        }
    };
    private View.OnClickListener menuBtnListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackAction();
        }
    };
    private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
        @Override
        public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
            isConnecting = false;
            String message = Utils.getErrorFromResponse(response);
            int status = response.code();

            // A 200 response re-serializes the returned lists so they reach initRoomStatus in the
            // same JSON form as the intent extras. A 401 logs the user out with the
            // session-expired message, and any other code shows the server's error text in a
            // dialog.
            if (status == 200) {
                List<Dryer> dryers = response.body().getDryers();
                List<Washer> wahsers = response.body().getWahsers();
                dryerJson = new Gson().toJson(dryers);
                washerJson = new Gson().toJson(wahsers);
                initRoomStatus();
            } else if (status == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_room), message);
            }
        }


        @Override
        public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
            // A network failure only hides the progress bar; the lists on screen stay as they
            // were.
            progressBarOff();
            t.printStackTrace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_room_status);

        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);

        mTitle.setText(getText(R.string.title_room_status));

        wsAvailable = (TextView) findViewById(R.id.rs_ws_available);
        drAvailable = (TextView) findViewById(R.id.rs_dr_available);
        wsNotFound = (TextView) findViewById(R.id.ws_not_found);
        drNotFound = (TextView) findViewById(R.id.dr_not_found);
        // The title bar's menu icon is reused as a return button further down.
        mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);

        roomRefreshView = (SwipeRefreshLayout) findViewById(R.id.roomstatus_content);
        roomNameView = (TextView) findViewById(R.id.rs_room_name);
        washerView = (ExpandableHeightGridView) findViewById(R.id.rs_ws_grid);
        washerView.setExpanded(true);
        dryerView = (ExpandableHeightGridView) findViewById(R.id.rs_dr_grid);
        dryerView.setExpanded(true);

        dryerJson = getIntent().getStringExtra("dryers");
        washerJson = getIntent().getStringExtra("washers");
        roomName = getIntent().getStringExtra("room_name");
        roomId = getIntent().getStringExtra("room_id");

        roomNameView.setText(roomName);
        roomRefreshView.setOnRefreshListener(roomRefreshListener);

        // Init room status
        initRoomStatus();

        // Check empty room
        if (drList.isEmpty()) {
            drNotFound.setVisibility(View.VISIBLE);
            dryerView.setVisibility(View.GONE);
        }

        if (wsList.isEmpty()) {
            wsNotFound.setVisibility(View.VISIBLE);
            washerView.setVisibility(View.GONE);
        }

        mMenuBtn.setOnClickListener(menuBtnListner);
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first, so leaving the screen takes a second back
        // press.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    private void onBackAction() {
        // Starts the room list and finishes this activity instead of popping the back stack, so
        // back leads to the same screen however this one was reached.
        Intent goBtnIntent = new Intent(this, RoomsActivity.class);
        startActivity(goBtnIntent);
        finish();
    }

    /**
     * Rebuilds both lists from washerJson and dryerJson on every call. Each JSON object must have
     * LabelID and LMCStatus. A missing key or malformed text throws JSONException, which is
     * printed, and every step after it, including the adapter update and progressBarOff, is
     * skipped.
     */
    private void initRoomStatus() {

        wsList = new ArrayList<>();
        drList = new ArrayList<>();

        try {
            washers = new JSONArray(washerJson);
            dryers = new JSONArray(dryerJson);

            // Set washer for display
            for (int i = 0; i < washers.length(); i++) {
                JSONObject washer = washers.getJSONObject(i);
                // The raw status goes through Utils.machineStatusMap before counting, so the count
                // compares the mapped text with "Available".
                String status = Utils.machineStatusMap(washer.getString("LMCStatus"));
                wsList.add(new Washer(washer.getString("LabelID"), status));
            }

            int wsNumber = wsList.size();
            // Example: mapped statuses Available, something else, Available give "2 of 3
            // Available"; an empty array gives "0 of 0 Available".
            int wsAvailableCount = 0;
            for (int i = 0; i < wsList.size(); i++)
                if ("Available".equals(wsList.get(i).getWasherStatus()))
                    wsAvailableCount += 1;

            wsAvailable.setText(String.valueOf(wsAvailableCount) + " of " + String.valueOf(wsNumber) + " Available");

            // Set dryer for display
            for (int i = 0; i < dryers.length(); i++) {
                JSONObject dryer = dryers.getJSONObject(i);
                String status = Utils.machineStatusMap(dryer.getString("LMCStatus"));
                drList.add(new Dryer(dryer.getString("LabelID"), status));
            }

            int drNumber = drList.size();
            int drAvailableCount = 0;
            for (int j = 0; j < drList.size(); j++)
                if ("Available".equals(drList.get(j).getDryerStatus()))
                    drAvailableCount += 1;

            drAvailable.setText(String.valueOf(drAvailableCount) + " of " + String.valueOf(drNumber) + " Available");

            // New adapters are created on every call rather than updating the old ones, so the
            // grids show the lists just parsed.
            washerListAdapter = new WasherListAdapter(this, wsList);
            dryerListAdapter = new DryerListAdapter(this, drList);

            washerView.setAdapter(washerListAdapter);
            dryerView.setAdapter(dryerListAdapter);

            washerView.invalidate();
            dryerView.invalidate();

            progressBarOff();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a screen view under the lowercased title each time the activity starts.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }
}
