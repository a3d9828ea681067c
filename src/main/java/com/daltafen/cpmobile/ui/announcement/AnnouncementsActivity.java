/*
 * Shows a paged history of announcements in a ListView inside a pull-to-refresh layout, loaded
 * through WbApiModule.getHistoryMessage. The initial load, pull-to-refresh and load-more all share
 * one callback. The isRefreshing and isLoadingMore flags tell that callback which spinner to stop,
 * and isUpdateData tells it whether the new page replaces or extends the list. A 403 renews the
 * key and repeats the same page request, and a 401 logs out. Tapping a row opens
 * AnnouncementsDetailActivity with that message's id.
 */
package com.daltafen.cpmobile.ui.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.AnnouncementsHistoryListAdapter;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.HistoryMessageResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementsActivity extends BaseActivity {
    private static final String TAG = "alex";
    AnnouncementsHistoryListAdapter adapter;
    SmartRefreshLayout listContainer;
    ListView list;
    TextView historyNotFound;
    /**
     * Every message loaded so far, across all pages; item clicks read the tapped row's id from
     * here by position.
     */
    private ArrayList<HistoryMessageResponse.MsgsBean> lists;

    /**
     * Paging window sent with each request: refresh resets offset to 0, and load-more advances it
     * by limit, so pages go 0, 20, 40.
     */
    int offset = 0;
    int limit = 20;
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    /**
     * False means the next response replaces the list (first load or refresh); true means it is
     * appended (load-more).
     */
    boolean isUpdateData = false;
    /**
     * Shared by every history request, so it relies on the flags set just before each call to know
     * what kind of load it is finishing.
     */
    private Callback<HistoryMessageResponse> historyCallback = new Callback<HistoryMessageResponse>() {
        @Override
        public void onResponse(Call<HistoryMessageResponse> call, Response<HistoryMessageResponse> response) {
            progressBarOff();
            // At most one spinner is stopped per response, and its flag is cleared so a later
            // response does not stop it again.
            if (isRefreshing) {
                listContainer.finishRefresh();
                isRefreshing = false;
            } else if (isLoadingMore) {
                listContainer.finishLoadMore();
                isLoadingMore = false;
            }
            int code = response.code();
            if (code == 200) {
                HistoryMessageResponse historyMessageResponse = response.body();
                ArrayList<HistoryMessageResponse.MsgsBean> msgsBeans = historyMessageResponse.getMsgs();
                // A replacing load empties the accumulated list before the new page is added; an
                // appended page keeps the earlier rows.
                if (!isUpdateData) {
                    lists.clear();
                }
                lists.addAll(msgsBeans);
                // An empty page makes the not-found text visible; on a replacing load it also
                // installs an adapter with no rows, while an empty appended page leaves the
                // adapter as it was.
                if (msgsBeans.isEmpty()) {
                    historyNotFound.setVisibility(View.VISIBLE);
                    if (!isUpdateData) {
                        adapter = new AnnouncementsHistoryListAdapter(mContext,msgsBeans);
                        list.setAdapter(adapter);
                    }
                } else {
                    if (!isUpdateData) {
                        adapter = new AnnouncementsHistoryListAdapter(mContext,msgsBeans);
                        list.setAdapter(adapter);
                    } else {
                        // An appended page can arrive before any adapter was set, so one is
                        // created here instead of updated.
                        if (adapter == null) {
                            adapter = new AnnouncementsHistoryListAdapter(mContext,msgsBeans);
                            list.setAdapter(adapter);
                        } else {
                            adapter.updateData(msgsBeans);
                        }
                    }
                    // Set again on every non-empty response; the row position indexes into lists,
                    // not into the page just received.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(AnnouncementsActivity.this, AnnouncementsDetailActivity.class);
                            intent.putExtra("msg_id", lists.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            } else if (response.code() == 403){
                // The request is repeated after renewal with the current offset and limit; if
                // renewal fails, onFailure only hides the progress bar, since the spinner flags
                // were already cleared above.
                progressBarOn();
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        WbApiModule.getHistoryMessage(historyCallback, offset,limit);
                    }

                    @Override
                    public void onFail() {
                        onFailure(call, null);
                    }
                });
            } else if (code == 401){
                // A 401 ends the session with the expired-session message.
                logout(getString(R.string.err_session_expired_msg));
            }
            else {
                // Any other status shows a toast and leaves the list unchanged.
                Toast.makeText(AnnouncementsActivity.this,"You have no announcements",Toast.LENGTH_SHORT).show();
                LogUtils.i(TAG, "onResponse: 数据异常");
            }
        }

        @Override
        public void onFailure(Call<HistoryMessageResponse> call, Throwable t) {
            // A network failure shows no message; it only hides the progress bar and stops
            // whichever spinner was active.
            progressBarOff();
            if (isRefreshing) {
                listContainer.finishRefresh();
                isRefreshing = false;
            } else if (isLoadingMore) {
                listContainer.finishLoadMore();
                isLoadingMore = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.announcements_history_list);
        ButterKnife.bind(this);
        initv();
        mNavigationView.getMenu().findItem(R.id.nav_announcement).setChecked(true);
        mTitle.setText(getText(R.string.title_announcements));
        // Created before the first request so the callback always has a list to clear and fill.
        lists = new ArrayList<>();
        listContainer.setRefreshHeader(new ClassicsHeader(this));
        listContainer.setRefreshFooter(new ClassicsFooter(this));
        listContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reports the screen to analytics and restarts from the first page as a
                // replacing load.
                AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
                isRefreshing = true;
                isUpdateData = false;
                offset = 0;
                limit = 20;
                WbApiModule.getHistoryMessage(historyCallback, offset, limit);
            }
        });
        listContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadingMore = true;
                isUpdateData = true;
                // With limit 20, the first load-more after the initial page requests offset 20.
                offset = offset + limit;
                WbApiModule.getHistoryMessage(historyCallback, offset,limit);
            }
        });
        historyNotFound.setText(R.string.err_title_message_history);
        progressBarOn();

        // The first load uses offset 0 and isUpdateData false. isRefreshing is set just after the
        // request, so its response is handled like a refresh and also finishes the refresh header.
        WbApiModule.getHistoryMessage(historyCallback, offset,limit);
        isRefreshing = true;
    }

    private void initv() {
        listContainer = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        list = (ListView) findViewById(R.id.history_listview);
        historyNotFound = (TextView) findViewById(R.id.history_not_found);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen, using the lower-cased title as its name, each time the activity
        // becomes visible.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivityV2.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }

}
