/*
 * Sends the app's account, sign-in, registration, messaging, machine and payment requests to the
 * server at AppConfig.WASHBOARD_URL through Retrofit. Each static method builds an ApiInterface
 * proxy from one of the shared static Retrofit clients. It fills the request mostly from
 * AppConfig's static session fields, such as WASHBOARD_KEY, USER_TOKEN, USER_ID, ACNT_NO and
 * LOCATION_ID, and enqueues the call so the caller's Callback receives the outcome asynchronously.
 * The clients are created when the class is first initialized, as a side effect of building the
 * eager singleton, and initRetrofit can rebuild the WASHBOARD_URL ones. AppConfig is read at the
 * moment of each call, so its session fields have to be filled before the requests that depend on
 * them are made. Some methods check configuration or session values first; when the check fails
 * they send nothing and never call the callback, and the boolean ones report this by returning
 * false.
 */
package com.daltafen.cpmobile.modules;

import android.text.TextUtils;
import android.util.Log;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.interfaces.ApiInterface;
import com.daltafen.cpmobile.models.AccountInfoResponse;
import com.daltafen.cpmobile.models.CbordAccountInfo;
import com.daltafen.cpmobile.models.CoinCollectionResponse;
import com.daltafen.cpmobile.models.LastPayResponse;
import com.daltafen.cpmobile.models.MachineStatusResponse;
import com.daltafen.cpmobile.models.ReferSunccessBean;
import com.daltafen.cpmobile.models.RegisterWithPhoneRepository;
import com.daltafen.cpmobile.models.SendProblemResponse;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.responseModels.AutoRefillResponse;
import com.daltafen.cpmobile.responseModels.BalanceResponse;
import com.daltafen.cpmobile.responseModels.DetailMessageResponse;
import com.daltafen.cpmobile.responseModels.HelpLinkResponse;
import com.daltafen.cpmobile.responseModels.HistoryMessageResponse;
import com.daltafen.cpmobile.responseModels.JWTResponse;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NewMessageResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.RefundResponse;
import com.daltafen.cpmobile.responseModels.RegisterResponse;
import com.daltafen.cpmobile.responseModels.RoomStatusResponse;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.ShellKeyResponse;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartyRegisterResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartySigninResponse;
import com.daltafen.cpmobile.responseModels.TokenResponse;
import com.daltafen.cpmobile.responseModels.TransactionResponse;
import com.daltafen.cpmobile.responseModels.UsageResponse;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.responseModels.VerifyTransactResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class WbApiModule {
    /**
     * retrofit is the default-timeout client behind nearly every request here. retrofit1 points at
     * AppConfig.SERVER_URL instead of WASHBOARD_URL, and initRetrofit does not rebuild it.
     */
    private static Retrofit retrofit, retrofit1;
    /**
     * This is the 7-second client, and getToken is the only request in this class that goes
     * through it.
     */
    private static Retrofit retrofit_7s;
    private static Retrofit retrofit_15s;
    /**
     * This instance is created eagerly during class initialization, and its constructor assigns
     * the static clients, so any static method already finds them set on its first use. The client
     * fields above have no initializers of their own, so nothing resets them to null after this
     * constructor has run.
     */
    private static WbApiModule wbApiModule = new WbApiModule();

    /**
     * Builds three clients against the same base URL that differ only in timeout: default, 15 s
     * and 7 s. retrofit1 is bound to AppConfig.SERVER_URL and is set only here.
     */
    private WbApiModule() {
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.WASHBOARD_URL);
        retrofit_15s = RetrofitModule.getRetrofitModuleWith15sTimeout(AppConfig.WASHBOARD_URL);
        retrofit_7s = RetrofitModule.getRetrofitModuleWith7sTimeout(AppConfig.WASHBOARD_URL);
        retrofit1 = RetrofitModule.getRetrofitModule(AppConfig.SERVER_URL);
    }

    /**
     * Rebuilds the three WASHBOARD_URL clients from the current value of AppConfig.WASHBOARD_URL.
     * A URL that changes after class initialization therefore reaches only requests made after
     * this call, while calls already created keep the client they came from and retrofit1 keeps
     * its original base URL.
     */
    public static void initRetrofit() {
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.WASHBOARD_URL);
        retrofit_15s = RetrofitModule.getRetrofitModuleWith15sTimeout(AppConfig.WASHBOARD_URL);
        retrofit_7s = RetrofitModule.getRetrofitModuleWith7sTimeout(AppConfig.WASHBOARD_URL);
    }

    /**
     * Returns the single instance built at class load. Every request method is static and works
     * without it; only getRetrofit needs an instance.
     */
    public static WbApiModule getInstance() {
        return wbApiModule;
    }

    /**
     * Returns whichever default client is current; initRetrofit replaces it. A caller holding an
     * earlier result keeps the old client and its base URL.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns true once the request is queued. It returns false without ever calling the callback
     * when WASHBOARD_URL or WASHBOARD_KEY equals the empty string, so the caller has to handle
     * that outcome itself. A null value passes this check, because "".equals(null) is false.
     */
    public static boolean getLocation(Callback<LocationResponse> location, String source) {
        LogUtils.i("Retrofit", "Get Location...");
        // Without an explicit source, fall back to the configured one.
        if (TextUtils.isEmpty(source)) {
            source = AppConfig.SRC;
        }
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"".equals(AppConfig.WASHBOARD_KEY)) {
            ApiInterface locApi = retrofit.create(ApiInterface.class);
            Call<LocationResponse> getLocation = locApi.getLocation(AppConfig.WASHBOARD_KEY, source);
            getLocation.enqueue(location);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same guard and return contract as getLocation. fieldMap is passed unchanged to
     * ApiInterface.signin, so its keys must be the ones that endpoint expects.
     */
    public static boolean signinRequest(Callback<SigninResponse> signinResponseCallback, Map<String, String> fieldMap) {
        LogUtils.i("Retrofit", "Signin...");
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"".equals(AppConfig.WASHBOARD_KEY)) {
            ApiInterface signinApi = retrofit.create(ApiInterface.class);
            Call<SigninResponse> signinCall = signinApi.signin(AppConfig.WASHBOARD_KEY, fieldMap);
            signinCall.enqueue(signinResponseCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same guard as signinRequest but calls getStudentSignInInfo and delivers a
     * CbordAccountInfo. Its log text matches signinRequest's, so the log line alone does not tell
     * the two apart.
     */
    public static boolean signinRequestCbord(Callback<CbordAccountInfo> cbordAccountInfoCallback, Map<String, String> fieldMap) {
        LogUtils.i("Retrofit", "Signin...");
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"".equals(AppConfig.WASHBOARD_KEY)) {
            ApiInterface signinApi = retrofit.create(ApiInterface.class);
            Call<CbordAccountInfo> cbordAccountInfoCall = signinApi.getStudentSignInInfo(AppConfig.WASHBOARD_KEY, fieldMap);
            cbordAccountInfoCall.enqueue(cbordAccountInfoCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the guarded sign-in methods, this always enqueues and always returns true, even when
     * WASHBOARD_KEY is empty. headMap goes through unchanged.
     */
    public static boolean deleteAccount(Callback<ResponseBody> cb, Map<String, String> headMap) {
        LogUtils.i("Retrofit", "DeleteAccount...");
        ApiInterface locApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> call = locApi.deleteAccount(AppConfig.WASHBOARD_KEY, headMap);
        call.enqueue(cb);
        return true;
    }

    /**
     * Sends the stored user id, device UUID and session token together with the caller's key under
     * "encryption". It uses the 7-second client rather than the default one. The map is built
     * fresh on each call, so a later change to AppConfig does not alter a request already queued.
     */
    public static void getToken(Callback<TokenResponse> getTokenResponseCallback, String encyptionKey) {
        LogUtils.i("Retrofit", "Get Token...");
        LogUtils.i("Retrofit", "AppConfig.USER_ID..." + AppConfig.USER_ID);
        LogUtils.i("Retrofit", "AppConfig.DEVICE_UUID..." + AppConfig.DEVICE_UUID);
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("user_id", AppConfig.USER_ID);
        fieldMap.put("uuid", AppConfig.DEVICE_UUID);
        fieldMap.put("encryption", encyptionKey);
        fieldMap.put("token", AppConfig.USER_TOKEN);
        ApiInterface tokenApi = retrofit_7s.create(ApiInterface.class);
        Call<TokenResponse> getToken = tokenApi.getToken(AppConfig.WASHBOARD_KEY, fieldMap);
        getToken.enqueue(getTokenResponseCallback);
    }

    public static void getShellKey(Callback<ShellKeyResponse> getShellKeyResponseCallback) {
        // Runs only when LOCATION_ENCRYPTION is exactly "1"; for any other value nothing is sent
        // and the callback is never invoked. The field must be non-null, because equals is called
        // on it.
        if (AppConfig.LOCATION_ENCRYPTION.equals("1")) {
            Map<String, String> fieldMap = new HashMap<>();
            fieldMap.put("user_id", AppConfig.USER_ID);
            fieldMap.put("token", AppConfig.USER_TOKEN);
            ApiInterface tokenApi = retrofit.create(ApiInterface.class);
            Call<ShellKeyResponse> getShellKeyCall = tokenApi.getShellKey(AppConfig.WASHBOARD_KEY, fieldMap);
            getShellKeyCall.enqueue(getShellKeyResponseCallback);
        }
    }

    public static void verifyToken(Callback<VerifyTokenResponse> verifyTokenResponseCallback) {
        // Skipped entirely, with no callback, when TOKEN_LIST is the empty string. Otherwise the
        // stored list is sent with the user id and session token.
        if (!"".equals(AppConfig.TOKEN_LIST)) {
            LogUtils.i("Retrofit", "Verify Token...");
            Map<String, String> fieldMap = new HashMap<>();
            fieldMap.put("user_id", AppConfig.USER_ID);
            fieldMap.put("token_list", AppConfig.TOKEN_LIST);
            fieldMap.put("token", AppConfig.USER_TOKEN);
            ApiInterface tokenApi = retrofit.create(ApiInterface.class);
            Call<VerifyTokenResponse> verifyToken = tokenApi.verifyToken(AppConfig.WASHBOARD_KEY, fieldMap);
            verifyToken.enqueue(verifyTokenResponseCallback);
        }

    }

    /**
     * Builds the same three fields as verifyToken, but takes the list from tokenList and has no
     * emptiness check. It can therefore verify a list that was never stored in
     * AppConfig.TOKEN_LIST.
     */
    public static void verifyTokenBackground(Callback<VerifyTokenResponse> verifyTokenResponseCallback, String tokenList) {
        LogUtils.i("Retrofit", "Verify Token For background...");
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("user_id", AppConfig.USER_ID);
        fieldMap.put("token_list", tokenList);
        fieldMap.put("token", AppConfig.USER_TOKEN);
        ApiInterface tokenApi = retrofit.create(ApiInterface.class);
        Call<VerifyTokenResponse> verifyToken = tokenApi.verifyToken(AppConfig.WASHBOARD_KEY, fieldMap);
        verifyToken.enqueue(verifyTokenResponseCallback);
    }

    /**
     * dummyDate travels as its own argument next to the key, apart from the field map. Both are
     * passed through unchanged, and no session value from AppConfig is added.
     */
    public static void register(Callback<RegisterResponse> registerResponseCallback, String dummyDate, Map<String, String> field) {
        LogUtils.i("Retrofit", "Registration...");
        ApiInterface registerApi = retrofit.create(ApiInterface.class);
        Call<RegisterResponse> registerCall = registerApi.registerAcnt(AppConfig.WASHBOARD_KEY, dummyDate, field);
        registerCall.enqueue(registerResponseCallback);
    }

    /**
     * The caller's map is the whole request apart from WASHBOARD_KEY.
     */
    public static void validateUser(Callback<ValidateUserResponse> validateUserResponseCallback, Map<String, String> field) {
        ApiInterface registerApi = retrofit.create(ApiInterface.class);
        Call<ValidateUserResponse> validateUserCall = registerApi.validateUserReg(AppConfig.WASHBOARD_KEY, field);
        validateUserCall.enqueue(validateUserResponseCallback);
    }

    /**
     * phone and codeType are passed as separate arguments. The result shares the
     * ValidateUserResponse type with validateUser but comes from a different endpoint.
     */
    public static void validatePhone(Callback<ValidateUserResponse> callback, String phone, int codeType) {
        ApiInterface registerApi = retrofit.create(ApiInterface.class);
        Call<ValidateUserResponse> validateUserCall = registerApi.validatePhone(AppConfig.WASHBOARD_KEY, phone, codeType);
        validateUserCall.enqueue(callback);
    }

    /**
     * registerWithPhone and bindUserPhone share the RegisterWithPhoneRepository result type but
     * call different endpoints, each with the caller's map unchanged.
     */
    public static void registerWithPhone(Callback<RegisterWithPhoneRepository> callback, Map<String, String> fieldMap) {
        ApiInterface registerApi = retrofit.create(ApiInterface.class);
        Call<RegisterWithPhoneRepository> resultCall = registerApi.registerWithPhone(AppConfig.WASHBOARD_KEY, fieldMap);
        resultCall.enqueue(callback);
    }

    public static void bindUserPhone(Callback<RegisterWithPhoneRepository> callback, Map<String, String> fieldMap) {
        ApiInterface binderApi = retrofit.create(ApiInterface.class);
        Call<RegisterWithPhoneRepository> bindedCall = binderApi.bindUserPhone(AppConfig.WASHBOARD_KEY, fieldMap);
        bindedCall.enqueue(callback);
    }

    /**
     * Sends the caller's roomNumber with USER_TOKEN as read at call time; there is no check that
     * the token is set.
     */
    public static void getRoomStatus(Callback<RoomStatusResponse> roomStatusResponseCallback, String roomNumber) {
        LogUtils.i("Retrofit", "Get Room Status...");
        ApiInterface roomStatusApi = retrofit.create(ApiInterface.class);
        Call<RoomStatusResponse> roomStatusCall = roomStatusApi.getRoomStatus(AppConfig.WASHBOARD_KEY, roomNumber, AppConfig.USER_TOKEN);

        roomStatusCall.enqueue(roomStatusResponseCallback);
    }

    /**
     * Sends only when ACNT_NO and USER_TOKEN are both non-empty; if either equals "", the method
     * returns without a request or callback. Null values are not caught, since "".equals(null) is
     * false.
     */
    public static void getTrasactionHistory(Callback<TransactionResponse> transactionResponseCallback) {
        if (!("".equals(AppConfig.ACNT_NO) || "".equals(AppConfig.USER_TOKEN))) {
            LogUtils.i("Retrofit", "Get Transaction History...");
            ApiInterface transactionHistoryApi = retrofit.create(ApiInterface.class);
            Call<TransactionResponse> transactionCall = transactionHistoryApi.getTransactionHistory(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
            transactionCall.enqueue(transactionResponseCallback);
        }
    }

    /**
     * Applies the same account and token check as getTrasactionHistory, and also passes
     * AppConfig.APP_SETTING_WALLET as a fourth value.
     */
    public static void getUsageHistory(Callback<UsageResponse> usageResponseCallback) {
        if (!("".equals(AppConfig.ACNT_NO) || "".equals(AppConfig.USER_TOKEN))) {
            LogUtils.i("Retrofit", "Get Usage History...");
            ApiInterface usageHistoryApi = retrofit.create(ApiInterface.class);
            Call<UsageResponse> usageCall = usageHistoryApi.getUsageHistory(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN, AppConfig.APP_SETTING_WALLET);
            usageCall.enqueue(usageResponseCallback);
        }
    }

    /**
     * Unlike the history methods, this has no check. It sends ACNT_NO and USER_TOKEN even when
     * they are empty.
     */
    public static void getAccountBalance(Callback<BalanceResponse> balanceResponseCallback) {
        LogUtils.i("Retrofit", "Get Account Balance...");
        ApiInterface balanceApi = retrofit.create(ApiInterface.class);
        Call<BalanceResponse> balanceCall = balanceApi.getAccountBalance(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
        balanceCall.enqueue(balanceResponseCallback);

    }

    /**
     * Fixes the code type at 1; the overload below lets the caller choose it. Both overloads send
     * countryCode exactly as given.
     */
    public static void getSMSVerify(Callback<SMSModel> callback, String countryCode) {
        LogUtils.i("Retrofit", "send SMS verify code ...");
        ApiInterface smsVerifyApi = retrofit.create(ApiInterface.class);
        Call<SMSModel> smsVerifyCall = smsVerifyApi.getVerifyNumber(AppConfig.WASHBOARD_KEY, countryCode, 1);
        smsVerifyCall.enqueue(callback);
    }

    /**
     * Same request as the two-argument overload, except that the caller's codeType replaces the
     * fixed 1.
     */
    public static void getSMSVerify(Callback<SMSModel> callback, String countryCode, int codeType) {
        LogUtils.i("Retrofit", "自定义code send SMS verify code ...");
        ApiInterface smsVerifyApi = retrofit.create(ApiInterface.class);
        Call<SMSModel> smsVerifyCall = smsVerifyApi.getVerifyNumber(AppConfig.WASHBOARD_KEY, countryCode, codeType);
        smsVerifyCall.enqueue(callback);
    }

    /**
     * featureName is passed after the account number and token, in the order
     * ApiInterface.getNewMessage receives its arguments.
     */
    public static void getNewMessage(Callback<NewMessageResponse> callback, String featureName) {
        LogUtils.i("Retrofit", "get new message...");
        ApiInterface messageApi = retrofit.create(ApiInterface.class);
        Call<NewMessageResponse> newMessageCall = messageApi.getNewMessage(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN, featureName);
        newMessageCall.enqueue(callback);
    }

    public static void getNiftToken(Callback<ResponseBody> callback) {
        LogUtils.i("Retrofit", "get new message...");
        ApiInterface niftApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> niftTokenCall = niftApi.getNiftToken("", "", "", "");
        niftTokenCall.enqueue(callback);
    }


    /**
     * offset and count become decimal strings through concatenation. For example, offset 20 and
     * count 10 are sent as "20" and "10", and a negative offset such as -1 is sent as "-1" without
     * any check.
     */
    public static void getHistoryMessage(Callback<HistoryMessageResponse> callback, int offset, int count) {
        LogUtils.i("Retrofit", "get History message...");
        ApiInterface historyMessageApi = retrofit.create(ApiInterface.class);
        Call<HistoryMessageResponse> historyMessageCall = historyMessageApi.getMessageHistory(AppConfig.WASHBOARD_KEY,
                AppConfig.ACNT_NO, AppConfig.USER_TOKEN, offset + "", count + "");
        historyMessageCall.enqueue(callback);
    }

    /**
     * The message is chosen only by the caller's messageId. Account number and token come from
     * AppConfig.
     */
    public static void getDetailMessage(Callback<DetailMessageResponse> callback, String messageId) {
        LogUtils.i("Retrofit", "get Detail message...");
        ApiInterface detailMessageApi = retrofit.create(ApiInterface.class);
        Call<DetailMessageResponse> detailMessageCall = detailMessageApi.getMessageDetail(AppConfig.WASHBOARD_KEY,
                AppConfig.ACNT_NO, AppConfig.USER_TOKEN, messageId);
        detailMessageCall.enqueue(callback);
    }

    /**
     * The three referral calls below identify the user by USER_TOKEN and USER_ID rather than
     * ACNT_NO, and each returns a raw ResponseBody that the caller has to parse.
     */
    public static void setReferredMark(Callback<ResponseBody> callback) {
        LogUtils.i("Retrofit", "setReferredMark...");
        ApiInterface setReferredMarkApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> setReferredMarkCall = setReferredMarkApi.setReferredMark(AppConfig.WASHBOARD_KEY,
                AppConfig.USER_TOKEN, AppConfig.USER_ID);
        setReferredMarkCall.enqueue(callback);
    }

    public static void getReferring(Callback<ResponseBody> callback) {
        LogUtils.i("Retrofit", "getReferring...");
        ApiInterface getReferringApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> getReferringCall = getReferringApi.getReferring(AppConfig.WASHBOARD_KEY,
                AppConfig.USER_TOKEN, AppConfig.USER_ID);
        getReferringCall.enqueue(callback);
    }

    public static void updateReferring(Callback<ResponseBody> callback) {
        LogUtils.i("Retrofit", "updateReferring...");
        ApiInterface updateReferringApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> updateReferringCall = updateReferringApi.updateReferring(AppConfig.WASHBOARD_KEY,
                AppConfig.USER_TOKEN, AppConfig.USER_ID, "");
        updateReferringCall.enqueue(callback);
    }

    /**
     * The caller's string goes out unchanged under "collection_list". User id and token are read
     * from AppConfig when the map is built.
     */
    public static void doCoinCollection(Callback<CoinCollectionResponse> callback, String locationID) {
        LogUtils.i("Retrofit", "coin collection...");
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("user_id", AppConfig.USER_ID);
        fieldMap.put("collection_list", locationID);
        fieldMap.put("token", AppConfig.USER_TOKEN);
        ApiInterface coinApi = retrofit.create(ApiInterface.class);
        Call<CoinCollectionResponse> coinCollectionCall = coinApi.collectCoin(AppConfig.WASHBOARD_KEY, fieldMap);
        coinCollectionCall.enqueue(callback);
    }

    /**
     * Shares the CoinCollectionResponse result type with doCoinCollection, but sends the caller's
     * string under "packages" to the error-report endpoint.
     */
    public static void doErrorRepoet(Callback<CoinCollectionResponse> callback, String locationID) {
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("user_id", AppConfig.USER_ID);
        fieldMap.put("packages", locationID);
        fieldMap.put("token", AppConfig.USER_TOKEN);
        ApiInterface errorReportApi = retrofit.create(ApiInterface.class);
        Call<CoinCollectionResponse> errorReportCall = errorReportApi.errorReport(AppConfig.WASHBOARD_KEY, fieldMap);
        errorReportCall.enqueue(callback);
    }


    /**
     * Adds LOCATION_ID to the account number and token, so the reply depends on which location is
     * currently stored in AppConfig.
     */
    public static void getAccountInfo(Callback<AccountInfoResponse> accountInfoResponseCallback) {
        LogUtils.i("Retrofit", "Get User Info...");
        ApiInterface accountApi = retrofit.create(ApiInterface.class);
        Call<AccountInfoResponse> accountCall = accountApi.getAccountInfo(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN, AppConfig.LOCATION_ID);
        accountCall.enqueue(accountInfoResponseCallback);
    }

    /**
     * The caller supplies only roomId. The token and location come from AppConfig at call time.
     */
    public static void getMachineStatus(Callback<MachineStatusResponse> machineStatusResponseCallback,String roomId) {
        LogUtils.i("Retrofit", "getMachineStatus...");
        ApiInterface machineStatusApi = retrofit.create(ApiInterface.class);
        Call<MachineStatusResponse> machineCall = machineStatusApi.getMachineStatus(AppConfig.WASHBOARD_KEY,roomId, AppConfig.USER_TOKEN, AppConfig.LOCATION_ID);
        machineCall.enqueue(machineStatusResponseCallback);
    }

    /**
     * Combines the caller's machine details with AppConfig's location, phone and name. Caller
     * arguments are stored as given, null included, while the two contact fields are replaced when
     * missing.
     */
    public static void sendProblem(Callback<SendProblemResponse> sendProblemResponseCallback, String problemType, String problemDescribe, String serialNumber, String roomId, String machineType, String machineId) {
        LogUtils.i("Retrofit", "Send user problem...");
        Map<String, String> field = new HashMap<>();
        field.put("problem_type", problemType);
        field.put("elaborate", problemDescribe);
        field.put("serial_number", serialNumber);
        field.put("location_id", AppConfig.LOCATION_ID);
        field.put("room_id", roomId);
        field.put("machine_type", machineType);
        field.put("machine_number", machineId);
        // TextUtils.isEmpty treats null and "" alike, so either value of USER_PHONE is sent as
        // "N/A". For example, USER_PHONE "" yields user_phone "N/A".
        if (TextUtils.isEmpty(AppConfig.USER_PHONE)) {
            field.put("user_phone", "N/A");
        } else {
            field.put("user_phone", AppConfig.USER_PHONE);
        }
        // USER_NAME fills the "user_email" key, again with "N/A" when it is null or empty.
        if(TextUtils.isEmpty(AppConfig.USER_NAME)) {
            field.put("user_email", "N/A");
        } else {
            field.put("user_email", AppConfig.USER_NAME);
        }
        ApiInterface sendProblemApi = retrofit.create(ApiInterface.class);
        Call<SendProblemResponse> sendProblemCall = sendProblemApi.sendUserProblem(AppConfig.WASHBOARD_KEY, field);
        sendProblemCall.enqueue(sendProblemResponseCallback);
    }


    /**
     * Sends the literal platform value "android" together with the caller's select value, the
     * account number and the token.
     */
    public static void getAutoRefill(String select, Callback<AutoRefillResponse> autoRefillResponseCallback) {
        LogUtils.i("Retrofit", "Get Bonus Balance...");
        ApiInterface accountApi = retrofit.create(ApiInterface.class);
        Call<AutoRefillResponse> accountCall = accountApi.getAutoRefill(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN, "android", select);
        accountCall.enqueue(autoRefillResponseCallback);
    }



    /**
     * Applies the same ACNT_NO and USER_TOKEN check as getTrasactionHistory; the fourth argument
     * is always the string "0".
     */
    public static void getRefundHistory(Callback<RefundResponse> refundResponseCallback) {
        if (!("".equals(AppConfig.ACNT_NO) || "".equals(AppConfig.USER_TOKEN))) {
            LogUtils.i("Retrofit", "Get refund History...");
            ApiInterface refundHistoryApi = retrofit.create(ApiInterface.class);
            Call<RefundResponse> refundCall = refundHistoryApi.getRefundHistory(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN, "0");
            LogUtils.w("Retrofit", AppConfig.ACNT_NO + "+" + "1000");
            refundCall.enqueue(refundResponseCallback);
        }
    }

    /**
     * Follows the same guard and true/false contract as signinRequest, but calls thirdSignin and
     * delivers a ThirdPartySigninResponse.
     */
    public static boolean thirdPartySigninRequest(Callback<ThirdPartySigninResponse> signinResponseCallback, Map<String, String> fieldMap) {
        LogUtils.i("Retrofit", "Signin...");
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"".equals(AppConfig.WASHBOARD_KEY)) {
            ApiInterface signinApi = retrofit.create(ApiInterface.class);
            Call<ThirdPartySigninResponse> signinCall = signinApi.thirdSignin(AppConfig.WASHBOARD_KEY, fieldMap);
            signinCall.enqueue(signinResponseCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same guard again. It calls thirdRegister, and a false return likewise means the
     * callback will never run.
     */
    public static boolean thirdPartyRegisterRequest(Callback<ThirdPartyRegisterResponse> signinResponseCallback, Map<String, String> fieldMap) {
        LogUtils.i("Retrofit", "Signin...");
        if (!"".equals(AppConfig.WASHBOARD_URL) && !"".equals(AppConfig.WASHBOARD_KEY)) {
            ApiInterface signinApi = retrofit.create(ApiInterface.class);
            Call<ThirdPartyRegisterResponse> signinCall = signinApi.thirdRegister(AppConfig.WASHBOARD_KEY, fieldMap);
            signinCall.enqueue(signinResponseCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends USER_ID and LOCATION_ID from AppConfig with the caller's type; the session token is
     * not included.
     */
    public static void sendFeedback(Callback<NormalResponse> normalResponseCallback, String type) {
        LogUtils.i("Retrofit", "feedback...");
        ApiInterface feedbackApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> feedbackCall = feedbackApi.sendFeedBack(AppConfig.WASHBOARD_KEY, AppConfig.USER_ID, AppConfig.LOCATION_ID, type);
        feedbackCall.enqueue(normalResponseCallback);
    }

    /**
     * Needs only the key and the session token; neither is checked before sending.
     */
    public static void getHelpLink(Callback<HelpLinkResponse> helpLinkResponseCallback) {
        LogUtils.i("Retrofit", "Get Help Link...");
        ApiInterface helpLinkApi = retrofit.create(ApiInterface.class);
        Call<HelpLinkResponse> helpLinkCall = helpLinkApi.getHelpLink(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN);
        helpLinkCall.enqueue(helpLinkResponseCallback);
    }

    /**
     * type is placed between ACNT_NO and USER_TOKEN in the call, so the order must stay aligned
     * with ApiInterface.updateUserInfo's positional parameters.
     */
    public static void uploadUserInfo(Callback<NormalResponse> normalResponseCallback, String type) {
        LogUtils.i("Retrofit", "uploadCheckMachine...");
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.updateUserInfo(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, type, AppConfig.USER_TOKEN);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * The map named type is the whole request apart from WASHBOARD_KEY.
     */
    public static void uploadCheckMachine(Callback<NormalResponse> normalResponseCallback, Map<String, String> type) {
        LogUtils.i("Retrofit", "uploadCheckMachine...");
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.uploadCheckMachine(AppConfig.WASHBOARD_KEY, type);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * The new email and pseudonym are sent with USER_TOKEN, which identifies the account being
     * changed.
     */
    public static void updateEmail(Callback<NormalResponse> normalResponseCallback, String newEmail, String pseudonym) {
        LogUtils.i("Retrofit", "updateEmail...");
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.updateEmail(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN, newEmail, pseudonym);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * Both passwords are passed through unchanged. Any comparison or validation happens outside
     * this method.
     */
    public static void updatePassword(Callback<NormalResponse> normalResponseCallback, String oldPassword, String newPassword) {
        LogUtils.i("Retrofit", "updatePassword...");
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.updatePassword(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN, oldPassword, newPassword);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * This method takes countryCode first, but the call passes phone before countryCode, which is
     * the order ApiInterface.checkNewPhone receives them.
     */
    public static void checkNewPhone(int countryCode, String phone, Callback<NormalResponse> normalResponseCallback) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.checkNewPhone(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN, phone, countryCode);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * Uses the same swapped phone and countryCode order as checkNewPhone, with the caller's int
     * result appended last.
     */
    public static void updateMobile(int countryCode, String phone, int result, Callback<NormalResponse> normalResponseCallback) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.updateMobile(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN, phone, countryCode, result);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * The methods from here to forgotPassword add nothing from AppConfig except WASHBOARD_KEY, so
     * fieldMap has to carry every value the endpoint needs.
     */
    public static void registeCommrWithEmail(Callback<NormalResponse> normalResponseCallback, Map<String, String> fieldMap) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.registeCommrWithEmail(AppConfig.WASHBOARD_KEY, fieldMap);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * Delivers a ThirdPartyRegisterResponse rather than the NormalResponse of its
     * email-registration neighbour.
     */
    public static void registe3thWithEmail(Callback<ThirdPartyRegisterResponse> thirdPartyRegisterResponseCallback, Map<String, String> fieldMap) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<ThirdPartyRegisterResponse> thirdPartyRegisterResponseCall = normalApi.registe3thrWithEmail(AppConfig.WASHBOARD_KEY, fieldMap);
        thirdPartyRegisterResponseCall.enqueue(thirdPartyRegisterResponseCallback);
    }

    /**
     * The device check is driven entirely by the caller's map.
     */
    public static void loginCheckDevice(Callback<NormalResponse> normalResponseCallback, Map<String, String> fieldMap) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.logindevicecheck(AppConfig.WASHBOARD_KEY, fieldMap);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * Like the others in this group, it passes the caller's map straight to
     * ApiInterface.forgotpassowrd.
     */
    public static void forgotPassword(Callback<NormalResponse> normalResponseCallback, Map<String, String> fieldMap) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.forgotpassowrd(AppConfig.WASHBOARD_KEY, fieldMap);
        normalCall.enqueue(normalResponseCallback);
    }

    /**
     * Sends the caller's deviceId together with the LOCATION_ID stored in AppConfig.
     */
    public static void getReferSuccess(Callback<ReferSunccessBean> referResponseCallback, String deviceId) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<ReferSunccessBean> normalCall = normalApi.getReferSuccess(AppConfig.WASHBOARD_KEY, deviceId, AppConfig.LOCATION_ID);
        normalCall.enqueue(referResponseCallback);
    }

    /**
     * device_id goes through unchanged; no session token or user id is attached.
     */
    public static void delectAndroid_ID(Callback<NormalResponse> normalResponseCallback, String device_id) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<NormalResponse> normalCall = normalApi.delectAndroidID(AppConfig.WASHBOARD_KEY, device_id);
        normalCall.enqueue(normalResponseCallback);
    }

    /// 获取wallet类型的列表。
    public static void getAddFundsLists(Callback<ResponseBody> callback) {
        // Returns the raw ResponseBody for the caller to parse. ACNT_NO and USER_TOKEN are sent
        // without the emptiness check used by the history methods.
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> normalCall = normalApi.getAddFundsLists(AppConfig.WASHBOARD_KEY, AppConfig.ACNT_NO, AppConfig.USER_TOKEN);
        normalCall.enqueue(callback);
    }

    /**
     * ApiInterface.getLastPayMethod receives pay_type before platform_name, the reverse of this
     * method's own parameter order. Swapping them here would send each value in the other's
     * position.
     */
    public static void getLastPayMethod(String platform_name, String pay_type, Callback<LastPayResponse> lastPayResponseCallback) {
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        Call<LastPayResponse> normalCall = normalApi.getLastPayMethod(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN,
            AppConfig.USER_ID, pay_type, platform_name);
        normalCall.enqueue(lastPayResponseCallback);
    }

    public static void refillAccountCredit(String payType, String selectedAmount, String amount, String token,
                                           String id, String VIFtoken, String cardNumber,
                                           Callback<LastPayResponse> callback) {
        Call<LastPayResponse> normalCall;
        ApiInterface normalApi = retrofit.create(ApiInterface.class);
        // payType "CreditCard" in any letter case, such as "creditcard", selects the card
        // endpoint, and that request does not include token. Every other value, including "", goes
        // to refillAccountGooglePay together with token. payType must be non-null, because
        // equalsIgnoreCase is called on it.
        if (payType.equalsIgnoreCase("CreditCard")) {
            normalCall = normalApi.refillAccountCredit(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN,
                selectedAmount, amount, AppConfig.USER_ID, "android", VIFtoken, cardNumber);
        } else {
            normalCall = normalApi.refillAccountGooglePay(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN,
                    selectedAmount, amount, AppConfig.USER_ID, token, "android", VIFtoken, cardNumber);
        }
        normalCall.enqueue(callback);
    }

    /**
     * The caller's map is the entire request, and the reply is parsed as a RegisterResponse.
     */
    public static void setAutoRefillV2(Callback<RegisterResponse> callback, Map<String, String> fieldMap) {
        LogUtils.i("Retrofit", "set auto refill v2...");
        ApiInterface locApi = retrofit.create(ApiInterface.class);
        Call<RegisterResponse> setAutoRefill = locApi.setAutoRefillV2(AppConfig.WASHBOARD_KEY, fieldMap);
        setAutoRefill.enqueue(callback);
    }

    /**
     * The caller's map goes through unchanged to getVerifyTransactCardNum.
     */
    public static void getVerifyTransactInfo (Callback<VerifyTransactResponse> callback, Map<String, String> fieldMap){
        LogUtils.i("Retrofit", "Verify Transact card num...");
        ApiInterface locApi = retrofit.create(ApiInterface.class);
        Call<VerifyTransactResponse> request = locApi.getVerifyTransactCardNum(AppConfig.WASHBOARD_KEY, fieldMap);
        request.enqueue(callback);
    }

    /**
     * Authorizes with AppConfig.NEW_HEADER_AUTH2 instead of WASHBOARD_KEY and sends no other
     * value.
     */
    public static void getNewApiKey(Callback<WashboardKeyResponse> callback) {
        ApiInterface locApi = retrofit.create(ApiInterface.class);
        Call<WashboardKeyResponse> request = locApi.getNewApiKey(AppConfig.NEW_HEADER_AUTH2);
        request.enqueue(callback);
    }

    /**
     * Sends the caller's apiKey alongside the current WASHBOARD_KEY.
     */
    public static void getJWTToken(Callback<JWTResponse> callback, String apiKey) {
        ApiInterface locApi = retrofit.create(ApiInterface.class);
        Call<JWTResponse> request = locApi.getJWTToken(AppConfig.WASHBOARD_KEY, apiKey);
        request.enqueue(callback);
    }

    /**
     * Returns the raw body for the caller to read; fieldMap is passed unchanged.
     */
    public static void getCertificatePublicKey(Callback<ResponseBody> callback, Map<String, String> fieldMap){
        Log.i("Retrofit", "updateReferring...");
        ApiInterface keyApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> getCertificatePublicKey = keyApi.gettCertificatePublicKey(AppConfig.WASHBOARD_KEY, fieldMap);
        getCertificatePublicKey.enqueue(callback);
    }

    /**
     * Also returns a raw ResponseBody, unlike getAccountBalance, which returns a parsed
     * BalanceResponse. The caller's map supplies every field apart from the key.
     */
    public static void getNewBalance(Callback<ResponseBody> callback, Map<String, String> fieldMap) {
        Log.i("Retrofit", "updateReferring...");
        ApiInterface balanceApi = retrofit.create(ApiInterface.class);
        Call<ResponseBody> getNewBalance = balanceApi.getNewBalance(AppConfig.WASHBOARD_KEY, fieldMap);
        getNewBalance.enqueue(callback);
    }
}
