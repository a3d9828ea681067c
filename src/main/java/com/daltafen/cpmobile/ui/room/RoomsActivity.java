/*
 * Lists the user's laundry rooms and, when one is tapped, fetches that room's machines and hands
 * them to RoomStatusActivity. Each onResume requests the location list again. The callback binds a
 * RoomListAdapter and retries a few times on network failure. A tap stores the room id and name
 * and requests its status. Success and failure both go through getDWList, which serializes the
 * washer and dryer lists into intent extras, starts RoomStatusActivity with the stored id and
 * name, and finishes this screen.
 */
package com.daltafen.cpmobile.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.RoomListAdapter;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.Dryer;
import com.daltafen.cpmobile.models.Washer;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.RoomStatusResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomsActivity extends BaseActivity {
	ListView list;
	RoomListAdapter adapter;
	List<LocationResponse.Room> roomList;
	TextView roomNotFound;
	String selectedRoomId, selectedRoomName;
	/**
	 * Any location response resets this counter to zero, and each failure increments it. Retries
	 * happen while it is below 3 before incrementing, so the counts 0, 1 and 2 retry. That allows
	 * at most four requests in a row, and the fourth failure just leaves the not-found text
	 * showing.
	 */
	int retryLocationTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame(R.layout.content_rooms);
		this.mTitle.setText(getText(R.string.title_room_status));

		roomNotFound = (TextView) findViewById(R.id.room_not_found);
		this.mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		progressBarOn();
		roomList = new ArrayList<>();
		WbApiModule.getLocation(locationCallback, "");
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			// While BaseActivity's isConnecting flag is set, back only clears the flag and hides
			// the progress bar. A later back press leaves for MainActivityV2.
			if (isConnecting) {
				isConnecting = false;
				progressBarOff();
			} else {
				Intent intent = new Intent(RoomsActivity.this, MainActivityV2.class);
				startActivity(intent);
				finish();
				super.onBackPressed();
			}
		}
	}

	private Callback<LocationResponse> locationCallback = new Callback<LocationResponse>() {
		@Override
		public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
			progressBarOff();
			retryLocationTimes = 0;
			int code = response.code();
			String msg = Utils.getErrorFromResponse(response);
			if (code == 200) {
				roomList = response.body().getRooms();
				if (roomList.isEmpty()) {
					roomNotFound.setVisibility(View.VISIBLE);
				}
				list = (ListView) findViewById(R.id.room_list);
				adapter = new RoomListAdapter(mContext, roomList);
				adapter.setRoomAdapterListener(roomAdapterListener);
				list.setAdapter(adapter);
			} else if (code == 401) {
				logout(RoomsActivity.this.getString(R.string.err_session_expired_msg));
			} else {
				progressBarOff();
				roomNotFound.setVisibility(View.VISIBLE);
				CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), msg);
			}
		}

		@Override
		public void onFailure(Call<LocationResponse> call, Throwable t) {
			progressBarOff();
			t.printStackTrace();
			roomNotFound.setVisibility(View.VISIBLE);
			if (retryLocationTimes < 3) {
				progressBarOn();
				WbApiModule.getLocation(locationCallback, "");
			}
			retryLocationTimes++;

		}
	};

	/**
	 * The id and name are stored before the request because getDWList reads them when it builds
	 * the extras for RoomStatusActivity.
	 */
	private RoomListAdapter.RoomAdapterListener roomAdapterListener = new RoomListAdapter.RoomAdapterListener() {
		@Override
		public void onClickRoom(String roomId, String roomName) {
			progressBar.setVisibility(View.VISIBLE);
			selectedRoomId = roomId;
			selectedRoomName = roomName;
			WbApiModule.getRoomStatus(roomStatusCallback, selectedRoomId);
		}
	};

	private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
		@Override
		public void onResponse(Call<RoomStatusResponse> call, final Response<RoomStatusResponse> response) {
			getDWList(response);
		}

		@Override
		public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
			// A null response makes getDWList open the status screen with empty lists.
			getDWList(null);
		}
	};

	/**
	 * Opens RoomStatusActivity, even after a failure (response null) or a non-2xx status, passing
	 * empty lists then, so that screen shows its "not found" state; a 401 reply only logs out.
	 */
	public void getDWList(Response<RoomStatusResponse> response) {
		isConnecting = false;
		List<Dryer> dryerList = new ArrayList<Dryer>();
		List<Washer> washerList = new ArrayList<Washer>();
		

		if (response != null) {
			// The error body is read as JSON, and only a "status" field equal to "401" logs out
			// and stops. A parse error is printed and the method continues.
			if (!response.isSuccessful()) {
				try {
					JSONObject errObj = new JSONObject(response.errorBody().string());
					String errStatus = errObj.getString("status");
					if ("401".equals(errStatus)) {
						logout(response.message());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Retrofit's body() is null for an unsuccessful reply, so these calls throw there. The
			// catch then leaves both lists empty, which gives the empty-list path for non-2xx
			// replies.
			try {
				dryerList = response.body().getDryers();
				washerList = response.body().getWahsers();
				LogUtils.w("RoomsActivity", response.body().getStatus());
			} catch (Exception e) {
				dryerList = new ArrayList<Dryer>();
				washerList = new ArrayList<Washer>();
				e.printStackTrace();
			}
		} 

		String dryerJson = new Gson().toJson(dryerList);
		String washerJson = new Gson().toJson(washerList);

		
		Intent roomIntent = new Intent(RoomsActivity.this, RoomStatusActivity.class);
		roomIntent.putExtra("dryers", dryerJson);
		roomIntent.putExtra("washers", washerJson);
		roomIntent.putExtra("room_name", selectedRoomName);
		roomIntent.putExtra("room_id", selectedRoomId);

		startActivity(roomIntent);
		// RoomStatusActivity's back action starts this activity anew, and its onResume reloads the
		// rooms.
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtil.viewedRoomstatusscreen(this, ConfigManager.getUnreadMessageCount());
	}
}
