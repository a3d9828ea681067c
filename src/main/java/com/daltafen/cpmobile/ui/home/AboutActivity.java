/*
 * Shows the app's About screen with the version, links to the privacy and terms pages, and two
 * debug actions. The debug actions are hidden until a Firebase Remote Config flag is read as "1".
 * The delete action sends AppConfig.uniqueID to the server and logs the user out when the request
 * succeeds. Back goes to MainActivityV2 unless the drawer is open.
 */
package com.daltafen.cpmobile.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.segment.analytics.Properties;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity {

    /**
     * bug and delete are the debug controls; they are only made visible by the remote-config check
     * at the end of onCreate.
     */
    TextView versionView, privacy, terms, bug, delete;
    String version;
    int time = 0;
    private String TAG = "AboutActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.content_about);

        mNavigationView.getMenu().findItem(R.id.nav_about).setChecked(true);
        mTitle.setText(getString(R.string.title_about));

        // The version string from Utils.getCurrentVersion is formatted into the about_version
        // string resource for display.
        version = Utils.getCurrentVersion(this);

        versionView = findViewById(R.id.about_version);

        privacy = findViewById(R.id.privacy);
        terms =  findViewById(R.id.terms);
        bug =  findViewById(R.id.bug);
        delete = findViewById(R.id.delete);
        // setFlags replaces all paint flags with the underline flag, so the two links are drawn
        // underlined like web links.
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        terms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        versionView.setText(getString(R.string.about_version, version));

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page is opened on top of this screen, so back from it returns here.
                Intent intent=new Intent(AboutActivity.this,PrivacyActivity.class);
                startActivity(intent);
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AboutActivity.this,TermsActivity.class);
                startActivity(intent);
                // The terms page finishes this screen, so back from terms does not return to
                // About.
                finish();
            }
        });

        bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debug bug action only writes a log entry under this screen's tag.
                LogUtils.e(TAG,null);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is dismissed in both onResponse and onFailure, so it never
                // stays open after the request ends.
                LoadingDialog.show(AboutActivity.this);
                WbApiModule.delectAndroid_ID(new Callback<NormalResponse>() {
                    @Override
                    public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                        LoadingDialog.dismiss();
                        // Only a 200 with a body logs the user out; logout is passed null, so no
                        // message goes with it.
                        if (response.code() == 200 && response.body() != null) {
                            logout(null);
                        }
                        else if (response.code() == 400) {
                            try {
                                // For a 400 the error body is parsed as JSON, and its "message"
                                // field is shown as a toast; a body that is not JSON or lacks that
                                // field is only printed to the stack trace.
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                String message = obj.getString("message");
                                Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(mContext,"Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalResponse> call, Throwable throwable) {
                        // A network failure closes the dialog without telling the user.
                        LoadingDialog.dismiss();
                    }
                }, AppConfig.uniqueID);
            }
        });

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // fetch(0) asks for values with no cache age, and the listener is tied to this activity so
        // it does not run after the activity stops.
        firebaseRemoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The flag is read straight after fetchAndActivate is started, so the value
                // checked here is whatever is active at that moment.
                firebaseRemoteConfig.fetchAndActivate();
                LogUtils.e(TAG,"  testCrash: "+firebaseRemoteConfig.getString("testCrash"));
                // debug controls are only shown when the remote flag is set
                if (firebaseRemoteConfig.getString("testCrash").equals("1")){
                    bug.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Back opens MainActivityV2 and finishes this screen, so the About screen is not left
            // on the stack.
            startActivity(new Intent(this, MainActivityV2.class));
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), new Properties());
    }
}
