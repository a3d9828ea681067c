package com.daltafen.cpmobile;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Rotate3dAnimation;
import com.daltafen.cpmobile.utils.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen. Handler.Callback messages are delivered on the main looper through mHandler, so
 * callbacks may touch views directly.
 */
public class MainActivityV2 extends BaseActivity implements Handler.Callback {

    @BindView(R.id.ll_refill)
    LinearLayout llRefill;
    @BindView(R.id.ll_scan_code)
    LinearLayout ll_scan_code;
    @BindView(R.id.tv_add_creditCard)
    TextView tv_add_creditCard;
    @BindView(R.id.tv_room_name_or_uln)
    TextView tv_room_name_or_uln;
    CardView card_2;
    private String TAG = "MainActivityV2";
    private boolean mProgressed = false;
    private ProgressDialog pdialog;
    private boolean tokenApiCalled = false;
    private boolean isStack = false;
    private boolean startConnctBTSuccess = false;
    private boolean showBack = false;
    private String inputLabelId = "";
    private String roomTxt = "";
    private String newBTInputNum = "";
    private byte[] mToken;
    private String mDeviceName = "";
    private BluetoothLeService mBluetoothLeService;
    private HashMap<String, ArrayList<String>> bgUploadMap;
    private int currentProcess = 0;
    static String srcTemp = AppConfig.SRC_TEMP;
    private int currentScanProcess = 0;
    private ProgressDialog progressDialog;
    private int status;
    private Handler mHandler = new Handler(Looper.getMainLooper(),this);
    private Rotate3dAnimation animationF;
    private Rotate3dAnimation animationB;
    private int mWeight;
    private int mHeight;
    /**
     * Builds a two-stage card flip around the centre of the view. The pivot is half of mWeight and
     * mHeight, so both must be measured before this runs. For example, 400 x 120 gives a pivot of
     * (200, 60).
     */
    private void initAni() {
        int mWeightXZ = mWeight / 2;
        int mHeightXZ = mHeight / 2;
        // The first half turns from 0 to 90 degrees, ending edge-on, so the text swap below is
        // never seen.
        animationF = new Rotate3dAnimation(0, 90, mWeightXZ, mHeightXZ, 0, true);
        animationF.setDuration(300);
        animationF.setFillAfter(true);
        // The second half turns from -90 back to 0, continuing the turn from the hidden side.
        // Fill-after keeps the final angle rather than snapping back.
        animationB = new Rotate3dAnimation(-90, 0, mWeightXZ, mHeightXZ, 0, true);
        animationB.setDuration(300);
        animationB.setFillAfter(true);
        animationF.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Taps are blocked while the first half runs, so a second flip cannot start
                // mid-turn and leave showBack and the text out of step.
                tv_room_name_or_uln.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_room_name_or_uln.setClickable(true);
                // showBack selects the face: true shows the location ULN, false shows the room
                // text. The content description is updated too, so screen readers match the
                // visible text.
                if (showBack) {
                    tv_room_name_or_uln.setText("ID: " + AppConfig.LOCATION_ULN);
                    tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, "ID: " + AppConfig.LOCATION_ULN));
                } else {
                    tv_room_name_or_uln.setText(roomTxt);
                    tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, roomTxt));
                }

                tv_room_name_or_uln.startAnimation(animationB);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Flattens every room list in statusMap into allList and shows card_2 only when there is at
     * least one entry. allList is cleared in both branches, so stale rows never survive a refresh.
     */
    public void updateCycleStatus() {
        if (statusMap != null && statusMap.size() > 0) {
            allList.clear();
            for (Map.Entry<String, List<RoomStatus>> entry : statusMap.entrySet()) {
                allList.addAll(entry.getValue());
            }
            card_2.setVisibility(View.VISIBLE);
        } else {
            allList.clear();
            card_2.setVisibility(View.GONE);
        }
        countDownAdapter.notifyDataSetChanged();
    }

    /**
     * With no network, the balance is read from the locally stored hex token. Otherwise the token
     * is verified when a token list exists, or requested with mode 1 when it is empty.
     * tokenApiCalled stops a repeated call while one is already under way.
     */
    private void refreshMainPage() {
        if (!isNetworkAvailable()) {
            // A null result skips the balance update and leaves the previous balance shown.
            mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
            if (mToken != null) {
                AppConfig.ACNT_BALANCE = Utils.getBalanceFromValue(mToken, false);
                setBalanceContent();
            }
            return;
        }
        if (!"".equals(AppConfig.TOKEN_LIST)) {
            Log.e("接口", "verifyToken onresume()");
            if (!tokenApiCalled) {
                requestverifyToken();
            }
        } else {
            Log.e("接口", "getToken onresume()");
            if (!tokenApiCalled) {
                requsetToken(1);
            }
        }

    }

    /**
     * 跟据拨卡状态确定是否显示refill
     */
    public void showRefillFuns() {
        if ("1".equals(AppConfig.BIND_CARD)) {
            llRefill.setVisibility(View.VISIBLE);
            tv_add_creditCard.setVisibility(View.GONE);
        } else {
            llRefill.setVisibility(View.GONE);
            tv_add_creditCard.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 跟据HIDE_REFUND确定是否显示退款
     * 跟据REFERAL_Ability确定是否显示讲好友
     */
    public void showReferANeighbor() {
        if ("1".equals(AppConfig.HIDE_REFUND)) {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(true);
        }
        if ("0".equals(AppConfig.REFERAL_Ability)) {
            mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(true);
        }
    }

    private void refreshUserInfo() {
        // The portal version string is reduced to a number. Account info is fetched only when that
        // number is above 2100, and the announcement request always runs.
        long numberFromString = Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION);
        if (2100 < numberFromString) {
            Log.e("接口", "getAccountInfo getlocatoin 之后刷新用户信息");
            getAccountInfoMethod(false);
        }
        Log.e("接口", "getAnnouncement 和 getAccountInfo 并列获取");
        requestAnnoncement();
    }

    /**
     * 根据 currentScanProcess 选择跳转 credit card
     * 或刷新用户信息
     *
     * @param src 后台返回的 src 扫码二维码时的判断标准
     */
    private void updateInfomation(String src) {
        // Opens the credit card screen only when all three hold: the scanned src differs from the
        // hard-coded src, the scan process is at step 2, and no machine run has started. The
        // stored temporary src is cleared first, so the same scan cannot trigger the screen twice.
        if (!AppConfig.HARDCODE_SRC.equals(src) && currentScanProcess == 2 && !mProgressed) {
            srcTemp = "";
            ConfigManager.removeTempSrc();
            Intent intent = new Intent();
            intent.setClass(MainActivityV2.this, CreditActivity.class);
            // Request code 101 identifies this return in onActivityResult.
            startActivityForResult(intent, 101);
        } else {
            // Only scan steps 0, 1 and 4 refresh user info. Step 3 and the blocked step 2 do
            // nothing here.
            if (currentScanProcess == 0 || currentScanProcess == 4 || currentScanProcess == 1) {
                refreshUserInfo();
            }
        }
    }

    /**
     * 设置扫码方式
     * 2、3 显示扫码按钮，否则不显示
     */
    private void initScanTypeNew(String scanTypeNew) {
        // scanTypeNew must be a decimal integer string, because Integer.valueOf throws otherwise.
        // Only 2 and 3 show the scan button.
        switch (Integer.valueOf(scanTypeNew)) {
            case 2:
            case 3:
                ll_scan_code.setVisibility(View.VISIBLE);
                break;
            default:
                ll_scan_code.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Appends a token to the per-device upload list kept under mDeviceName, then writes the whole
     * map to file as JSON.
     */
    private void saveUpdateToken(boolean canUpdate, String token) {
        Log.i(TAG, "saveOfflineToken1: canUpdate==" + canUpdate);
        Log.i(TAG, "saveOfflineToken1: mDeviceName==" + mDeviceName);
        Log.i(TAG, "saveOfflineToken1: tokenList==" + token);
        // An update token carries the "UPDATE-" prefix, and a device holds at most one of them. An
        // existing one is replaced in place, keeping its position; otherwise the new one is
        // appended.
        if (canUpdate) {
            token = "UPDATE-" + token;
            List<String> list = new ArrayList<>();
            if (bgUploadMap != null && bgUploadMap.get(mDeviceName) != null) {
                list = bgUploadMap.get(mDeviceName);
            }
            Log.e(TAG, "saveUpdateToken: size==" + list.size());
            if (list.size() != 0) {
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    String string = list.get(i);
                    if (string.startsWith("UPDATE-")) {
                        list.set(i, token);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    list.add(token);
                }
            } else {
                list.add(token);
            }
            Log.e(TAG, "saveUpdateToken: list2==" + list);
            bgUploadMap.put(mDeviceName, (ArrayList<String>) list);
        } else {
            List<String> list;
            if (bgUploadMap != null && bgUploadMap.get(mDeviceName) != null) {
                list = bgUploadMap.get(mDeviceName);
            } else {
                list = new ArrayList<>();
            }

            list.add(token);
            bgUploadMap.put(mDeviceName, (ArrayList<String>) list);
        }
        // The whole map is written on every call, so the file always reflects the latest state.
        String jsonMap = gson.toJson(bgUploadMap);
        Utils.writeStringToFile(jsonMap);
    }


    /**
     * Closes every dialog and the BLE link, then resets the run state, so the next attempt starts
     * from step 0 with no stacked process.
     */
    private void disconnectBt() {
        dismissProgressDialog();
        dismissPriceDialog();
        dismissBottomDialog();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }

        currentProcess = 0;
        mProgressed = false;
        isStack = false;
    }


    /*
     *扫一扫连接洗衣机
     */
    private void startScan() {
        // Resets the scan state before the camera opens, so a result from an earlier run cannot
        // continue an old flow.
        mProgressed = false;
        currentScanProcess = 0;
        try {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
            integrator.setPrompt("Frame the QR Code in the viewfinder");
            integrator.setOrientationLocked(false);
            integrator.setBeepEnabled(false);
            integrator.initiateScan();
        } catch (Exception ex) {
            return;
        }
    }


    /**
     * 判断用户是否有余额
     *
     * @return true 有余额
     * false 无余额
     */
    private boolean validateBalance() {
        if (AppConfig.ACNT_BALANCE != null) {
            try {
                double acct = Double.parseDouble(AppConfig.ACNT_BALANCE);
                Log.i(TAG, "validateBalance: acct==" + acct);
                if (acct > 0) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(MainActivityV2.this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(MainActivityV2.this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }


    /**
     * Drops pending handler messages with what codes 1, 3, 4 and 5. Other codes, such as 2, are
     * left queued.
     */
    public void handlerRemoveMessage() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler.removeMessages(5);
    }

    @SuppressLint("StringFormatMatches")
    private void showRatingDialog() {
        View ratingView = LayoutInflater.from(MainActivityV2.this).inflate(R.layout.dialog_rating, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivityV2.this);
        alertBuilder.setView(ratingView).setCancelable(false).create();

        final AlertDialog mDialog = alertBuilder.show();
        TextView tvDialogTitle = (TextView) ratingView.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(String.format(getString(R.string.rating_dialog_title, getString(R.string.app_name))));
        ratingView.findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks the rating as done. "Remind me later" instead resets the counter to 0
                // and keeps the prompt enabled.
                ConfigManager.saveSuccTimes(-1);
                mDialog.dismiss();
                AnalyticsUtil.addReview(mContext);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Uri uri = Uri.parse("https://market.android.com/details?id=" + mContext.getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

            }
        });
        ratingView.findViewById(R.id.btn_remind_me_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.saveNeedShowDialog(true);
                ConfigManager.saveSuccTimes(0);
                mDialog.dismiss();
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void showRatingDialogNew() {
        // First step asks whether the user is happy. Yes leads to the rating prompt; no leads to
        // the feedback prompt. Both set the need-show flag.
        CommonDialog.openDialog(MainActivityV2.this,
                getString(R.string.dig_btn_home_yes1),
                "",
                getString(R.string.dig_btn_home_no1),
                "",
                String.format(getString(R.string.dig_msg_home_1), getString(R.string.app_name)),
                -1,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfigManager.saveNeedShowDialog(true);
                        // Past 32 successful uses, the rating prompt gains a neutral button that
                        // also sets the counter to -1, so the prompt is dismissed for good.
                        if (ConfigManager.getSuccTimes() > 32) {
                            CommonDialog.openDialog(MainActivityV2.this,
                                    getString(R.string.dig_btn_home_yes3),
                                    getString(R.string.dig_btn_home_neutral),
                                    getString(R.string.dig_btn_home_no2),
                                    getString(R.string.dig_title_home_3),
                                    "",
                                    R.mipmap.launcher,
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AnalyticsUtil.addReview(mContext);
                                            ConfigManager.saveSuccTimes(-1);
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Uri uri = Uri.parse("https://market.android.com/details?id=" + mContext.getPackageName());
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(it);
                                            }
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ConfigManager.saveSuccTimes(-1);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    },
                                    null);
                        } else {
                            CommonDialog.openDialog(MainActivityV2.this,
                                    getString(R.string.dig_btn_home_yes3),
                                    "",
                                    getString(R.string.dig_btn_home_no2),
                                    getString(R.string.dig_title_home_3),
                                    "",
                                    R.mipmap.launcher,
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ConfigManager.saveSuccTimes(-1);
                                            AnalyticsUtil.addReview(mContext);
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Uri uri = Uri.parse("https://market.android.com/details?id=" + mContext.getPackageName());
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(it);
                                            }

                                        }
                                    },
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    },
                                    null);
                        }
                    }
                },
                null,//neutral button click event
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfigManager.saveNeedShowDialog(true);
                        CommonDialog.openDialog(MainActivityV2.this,
                                getString(R.string.dig_btn_home_yes2),
                                "",
                                getString(R.string.dig_btn_home_no2),
                                "",
                                String.format(getString(R.string.dig_msg_home_2), getString(R.string.app_name)),
                                -1,
                                false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MainActivityV2.this, FeedbackActivity.class);
                                        startActivity(intent);
                                    }
                                },
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                },
                                null);
                    }
                },
                null);
    }

    private void openProgressDialogGetToken(String msg) {
        // Resets status to 0 each time the token dialog opens. The show call is guarded because it
        // can throw when the window is no longer valid.
        status = 0;

        if (!pdialog.isShowing()) {
            try {
                pdialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void openProgressDialog(String msg) {
        // The message is set only when the dialog is not already showing, so a dialog that is open
        // keeps its current text.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    /**
     * Asks for the machine number by hand. The device name and label are cleared first, so an
     * earlier entry cannot be reused if the new input is empty.
     */
    private void openInputVendor() {
        mProgressed = false;
        mDeviceName = "";
        inputLabelId = "";
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));
        View itemView = getLayoutInflater().inflate(R.layout.item_input_vendorid, null);
        builder.setView(itemView);
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mBluetoothLeService.disconnect();
            }
        });
        final EditText input = (EditText) itemView.findViewById(R.id.item_input_vendorid);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String deviceName = input.getText().toString();
                Log.e(TAG, "deviceName: " + deviceName);
                // left-pad the machine number with zeros to three digits
                if (deviceName.length() != 3 && deviceName.length() > 0) {
                    for (int i = 0; i <= 3 - deviceName.length(); i++) {
                        deviceName = "0" + deviceName;
                    }
                }
                inputLabelId = deviceName;
                newBTInputNum = deviceName;
                if (!"".equals(deviceName)) {
                    mDeviceName = deviceName;
                }
                if (!"".equals(mDeviceName)) {
                    // The "." check runs first, so parseInt never sees decimal input. Numbers
                    // above 255 are rejected. Closing the error dialog reopens this input.
                    if (mDeviceName.contains(".") || Integer.parseInt(mDeviceName) > 255) {
                        CommonDialog.openSingleDialog(mContext,
                                "Invalid machine number",
                                "Check the Machine Number and try again",
                                null,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        openInputVendor();
                                    }
                                });
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return;
                    }
                    // Online, a token is requested with mode 3. Offline, the app connects over
                    // Bluetooth directly unless OFFLINE is "0", in which case only a notice is
                    // shown.
                    if (isNetworkAvailable()) {
                        Log.e("接口", "getToken  输入 machine ID 启动机器");
                        requsetToken(3);
                    } else {
                        if ("0".equals(AppConfig.OFFLINE)) {
                            CommonDialog.openSingleDialog(mContext,
                                    "No Internet Connection",
                                    "Make sure your device is connected to the internet");
                        } else {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            startConnctBTSuccess = true;
                            scanBlueToothDevice();
                        }
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext,
                            "Machine Number Invalid",
                            "Enter the number found on the machine.",
                            null,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    openInputVendor();
                                }
                            });
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.setCancelable(false);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        // Opens with the keyboard already shown, since the field has focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private void dismissProgressDialogGetToken() {
        // Skips the dismiss while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (pdialog != null && pdialog.isShowing()) {
            // Progress is reset to 0 so the next show starts from zero.
            pdialog.setProgress(0);
            pdialog.dismiss();
        }
    }

}
