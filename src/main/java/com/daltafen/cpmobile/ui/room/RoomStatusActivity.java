/*
 * Shows the washers and dryers of one laundry room as two grids, each with an "X of Y Available"
 * line. The machine lists arrive as JSON strings in the launching intent, and initRoomStatus
 * parses them into Washer and Dryer lists, counts the available ones and binds new adapters. A
 * pull-to-refresh requests the room's status again by room id. On a 200 reply the lists are
 * serialized back into the same JSON fields and initRoomStatus runs again. The title button, or
 * back with the drawer closed, returns to RoomsActivity.
 */
package com.daltafen.cpmobile.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.DryerListAdapter;
import com.daltafen.cpmobile.adapters.WasherListAdapter;
import com.daltafen.cpmobile.models.Dryer;
import com.daltafen.cpmobile.models.Washer;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.RoomStatusResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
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
	ExpandableHeightGridView washerView, dryerView;

	/**
	 * dryerJson and washerJson hold JSON arrays of machine objects. They are first set from the
	 * intent and replaced after each successful refresh, and initRoomStatus reads only these two
	 * fields.
	 */
	String dryerJson, roomName, roomId, washerJson;
	WasherListAdapter washerListAdapter;
	DryerListAdapter dryerListAdapter;
	List<Washer> wsList;
	List<Dryer> drList;

	JSONArray washers, dryers;
	SwipeRefreshLayout roomRefreshView;
	TextView roomNameView, wsAvailable, drAvailable, wsNotFound, drNotFound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame(R.layout.content_room_status);
		this.mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);
		this.mTitle.setText(getText(R.string.title_room_status));
		
		wsAvailable = (TextView) findViewById(R.id.rs_ws_available);
		drAvailable = (TextView) findViewById(R.id.rs_dr_available);
		wsNotFound = (TextView) findViewById(R.id.ws_not_found);
		drNotFound = (TextView) findViewById(R.id.dr_not_found);
		this.mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);

		roomRefreshView = (SwipeRefreshLayout) findViewById(R.id.roomstatus_content);
		roomNameView = (TextView) findViewById(R.id.rs_room_name);
		
		washerView = (ExpandableHeightGridView) findViewById(R.id.rs_ws_grid);
		washerView.setExpanded(true);
		dryerView = (ExpandableHeightGridView) findViewById(R.id.rs_dr_grid);
		dryerView.setExpanded(true);

		// These extras are written by RoomsActivity.getDWList: the two machine lists serialized
		// with Gson, plus the room name and the id that refresh sends again.
		dryerJson = this.getIntent().getStringExtra("dryers");
		washerJson = this.getIntent().getStringExtra("washers");
		roomName = this.getIntent().getStringExtra("room_name");
		roomId = this.getIntent().getStringExtra("room_id");
		roomNameView.setText(roomName);

		roomRefreshView.setOnRefreshListener(roomRefreshListener);
		
		initRoomStatus();
		// initRoomStatus always assigns new lists before parsing, so these checks never see null.
		// The not-found labels are set only here, from the intent data.
		if(drList.isEmpty()) {
			drNotFound.setVisibility(View.VISIBLE);
			dryerView.setVisibility(View.GONE);
		}
		if(wsList.isEmpty()) {
			wsNotFound.setVisibility(View.VISIBLE);
			washerView.setVisibility(View.GONE);
		}

		this.mMenuBtn.setOnClickListener(this.menuBtnListner);
		this.mMenuBtn.setImageResource(R.drawable.btn_title_return);
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			onBackAction();
		}
	}
	private View.OnClickListener menuBtnListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackAction();
		}
	};

	/**
	 * RoomsActivity finishes itself when it opens this screen, so back starts it anew rather than
	 * returning to a stacked instance. Its onResume then reloads the room list.
	 */
	private void onBackAction() {
		Intent roomIntent = new Intent(RoomStatusActivity.this, RoomsActivity.class);
		startActivity(roomIntent);
		finish();
	}

	private SwipeRefreshLayout.OnRefreshListener roomRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {

			AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);

			// The pull gesture's own spinner stops at once, while the activity's progress bar
			// stays up until initRoomStatus or onFailure turns it off.
			roomRefreshView.setRefreshing(false);
			progressBar.setVisibility(View.VISIBLE);
			WbApiModule.getRoomStatus(roomStatusCallback, roomId);
		}
	};

	private Callback<RoomStatusResponse> roomStatusCallback = new Callback<RoomStatusResponse>() {
		@Override
		public void onResponse(Call<RoomStatusResponse> call, Response<RoomStatusResponse> response) {
			isConnecting = false;
			String msg = Utils.getErrorFromResponse(response);
			int code = response.code();
			if (code == 200) {
				List<Dryer> dryerList = response.body().getDryers();
				List<Washer> washerList = response.body().getWahsers();
				// The new lists are turned back into JSON strings because initRoomStatus rebuilds
				// the grids only from dryerJson and washerJson.
				dryerJson = new Gson().toJson(dryerList);
				washerJson = new Gson().toJson(washerList);
				initRoomStatus();
			} else if (code == 401) {
				logout(RoomStatusActivity.this.getString(R.string.err_session_expired_msg));
			} else {
				CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_room), msg);
			}

		}

		@Override
		public void onFailure(Call<RoomStatusResponse> call, Throwable t) {
			progressBarOff();
			t.printStackTrace();
		}
	};

	private void initRoomStatus() {
		wsList = new ArrayList<Washer>();
		drList = new ArrayList<Dryer>();
		try {
			// Both arrays are parsed before either list is filled. Malformed text in either string
			// therefore jumps to the catch with both lists empty, leaving the labels and adapters
			// as they were.
			washers = new JSONArray(washerJson);
			dryers = new JSONArray(dryerJson);

			for (int i = 0; i < washers.length(); i++) {
				JSONObject jObj = washers.getJSONObject(i);
				String status = Utils.machineStatusMap(jObj.getString("LMCStatus"));
				wsList.add(new Washer(jObj.getString("LabelID"), status));
			}
			// Only a mapped status equal to "Available" is counted. For example, three washers of
			// which two map to "Available" give "2 of 3 Available", and an empty array gives "0 of
			// 0 Available".
			int wsCount = wsList.size();
			int wsAvailableCount = 0;
			for (int i = 0; i < wsList.size(); i++) {
				if ("Available".equals(wsList.get(i).getWasherStatus())) {
					wsAvailableCount++;
				}
			}
			wsAvailable.setText("" + wsAvailableCount + " of " + String.valueOf(wsCount) + " Available");

			for (int i = 0; i < dryers.length(); i++) {
				JSONObject jObj = dryers.getJSONObject(i);
				String status = Utils.machineStatusMap(jObj.getString("LMCStatus"));
				drList.add(new Dryer(jObj.getString("LabelID"), status));
			}
			int drCount = drList.size();
			int drAvailableCount = 0;
			for (int i = 0; i < drList.size(); i++) {
				if ("Available".equals(drList.get(i).getDryerStatus())) {
					drAvailableCount++;
				}
			}
			drAvailable.setText("" + drAvailableCount + " of " + String.valueOf(drCount) + " Available");

			washerListAdapter = new WasherListAdapter(this, wsList);
			dryerListAdapter = new DryerListAdapter(this, drList);

			washerView.setAdapter(washerListAdapter);
			dryerView.setAdapter(dryerListAdapter);

			washerView.invalidate();
			dryerView.invalidate();
			// This ends the loading state started by a refresh, and it is reached only when both
			// arrays parsed.
			progressBarOff();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
	}
}
