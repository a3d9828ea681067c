/*
 * Loads the rooms for the user's location and opens the status screen for the room the user taps.
 * Each resume shows the progress bar and asks WbApiModule for the location. locationCallback fills
 * the ListView through a RoomListAdapter, retries on network failure and logs out on a 401. A tap
 * stores the room's id and name and requests that room's status. roomStatusCallback passes the
 * reply, or null on failure, to getDWList, which sends the dryers and washers as JSON extras to
 * RoomStatusActivity and finishes this screen.
 */
package com.daltafen.cpmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltafen.cpmobile.adapters.RoomListAdapter;
import com.daltafen.cpmobile.models.Dryer;
import com.daltafen.cpmobile.models.Washer;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.RoomStatusResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomsActivity extends BaseActivity {

    /**
     * Looked up only when a 200 location reply arrives, so it stays null until then.
     */
    ListView list;
    TextView roomNotFound;
    RoomListAdapter adapter;
    /**
     * Reset to an empty list on every resume and replaced by the body's rooms on a 200 reply.
     */
    List<LocationResponse.Room> roomList;
    String selectedRoomId;
    String selectedRoomName;

    /**
     * Reset by any HTTP reply and incremented on each network failure. From 0, the failures seen
     * at 0, 1 and 2 each retry and the one at 3 stops, so the first call gets at most three more
     * attempts.
     */
    int retryLocationTimes = 0;// retry call API's three times
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_rooms);
        mTitle.setText(getText(R.string.title_room_status));
        roomNotFound = (TextView) findViewById(R.id.room_not_found);
        // Checks this screen's entry so the navigation drawer marks the current screen.
        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressBarOn();
        // Runs on every resume, including a return from another screen, so the rooms are fetched
        // again each time.
        roomList = new ArrayList<>();
        WbApiModule.getLocation(locationCallback, "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen under its lowercased title; onStart follows onCreate, so mTitle is
        // already set.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }

    /**
     * Set on every adapter built in locationCallback, so taps on any room list land here.
     */
    private RoomListAdapter.RoomAdapterListener roomAdapterListener = new RoomListAdapter.RoomAdapterListener() {
        @Override
        public void onClickRoom(String roomId, String name) {
            progressBar.setVisibility(View.VISIBLE);
            // getDWList reads these back when it builds the status extras, so they are stored
            // before the request is sent.
            selectedRoomId = roomId;
            selectedRoomName = name;
            WbApiModule.getRoomStatus(roomStatusCallback, roomId);
        }
    };

    private Callback<LocationResponse> locationCallback = new Callback<LocationResponse>() {
        @Override
        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
            progressBarOff();
            // Any HTTP reply, even an error, means the server was reached, so the failure count
            // starts over.
            retryLocationTimes = 0;
            int statusCode = response.code();
            String errMsg = Utils.getErrorFromResponse(response);

            // Only exactly 200 fills the list; another 2xx code falls through to the error branch
            // and its dialog.
            if (statusCode == 200) {
                roomList = response.body().getRooms();
                // An empty list still gets an adapter below, so rows from an earlier load are
                // replaced by none.
                if (roomList.isEmpty()) {
                    roomNotFound.setVisibility(View.VISIBLE);
                }
                list = (ListView) findViewById(R.id.room_list);
                adapter = new RoomListAdapter(mContext, roomList);
                adapter.setRoomAdapterListener(roomAdapterListener);
                list.setAdapter(adapter);

            } else if (statusCode == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                progressBarOff();
                roomNotFound.setVisibility(View.VISIBLE);
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), errMsg);
            }
        }

        @Override
        public void onFailure(Call<LocationResponse> call, Throwable t) {
            progressBarOff();
            t.printStackTrace();
            roomNotFound.setVisibility(View.VISIBLE);
            // Each retry reuses this callback, so its failure comes back here and reads the same
            // counter.
            if (retryLocationTimes < 3) {
                progressBarOn();
                WbApiModule.getLocation(locationCallback, "");
            }
            // Incremented even when no retry is made, so the count keeps rising until a reply
            // resets it.
            retryLocationTimes++;
        }
    };

    private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
        @Override
        public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
            getDWList(response);
        }

        @Override
        public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
            // A null response makes getDWList open the status screen with empty dryer and washer
            // lists.
            getDWList(null);
        }
    };

    @Override
    public void onBackPressed() {
        //if navigation drawer opened, close it
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        //cancel connecting
        else if (isConnecting) {
            isConnecting = false;
            progressBarOff();
        //navigate back to main screen
        } else {
            // Opens the main screen explicitly and finishes this one, then also runs the default
            // back handling.
            startActivity(new Intent(this, MainActivityV2.class));
            this.finish();
            super.onBackPressed();
        }
    }

    /**
     * Builds the extras for RoomStatusActivity from a status response, or from null after a
     * network failure, and then closes this screen; a 401 reply only logs out.
     */
    public void getDWList(@Nullable Response<RoomStatusResponse> response) {
        // Cleared first so that, whatever branch follows, a back press no longer sees a request as
        // pending.
        isConnecting = false;
        // Starting empty means a null response serializes to two empty JSON arrays.
        List<Dryer> dryers = new ArrayList<>();
        List<Washer> washers = new ArrayList<>();
        if (null != response) {
            // An error reply whose JSON "status" is "401" logs the user out, and nothing further
            // is built or started.
            if (!response.isSuccessful()) {//in case of error code
                // A body that is not JSON or lacks "status" throws here; the exception is only
                // printed and the code goes on to read the body.
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    //status code for invalid token is 401
                    if ("401".equals(jObjError.getString("status"))) {
                        logout(response.message());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }try{
                dryers = response.body().getDryers();
                washers = response.body().getWahsers();
                Log.w("RESPONSE", response.body().getStatus());
            } catch (Exception ex){
                // Both lists are reset because dryers may already hold the body's list when a
                // later call throws.
                dryers = new ArrayList<>();
                washers = new  ArrayList<>();
                ex.printStackTrace();
            }
        }
        // The lists travel as JSON strings under the "dryers" and "washers" keys.
        String dryerList = new Gson().toJson(dryers);
        String washerList = new Gson().toJson(washers);

        Intent intent = new Intent(this, RoomStatusActivity.class);
        intent.putExtra("dryers", dryerList);
        intent.putExtra("washers", washerList);
        intent.putExtra("room_name", selectedRoomName);
        intent.putExtra("room_id", selectedRoomId);
        startActivity(intent);
        // Finishing after the start keeps this screen off the back stack.
        this.finish();
    }
}
