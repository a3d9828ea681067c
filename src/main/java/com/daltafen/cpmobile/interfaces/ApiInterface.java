/*
 * Declares the app's server calls for Retrofit, which builds an implementation whose methods each
 * return an unstarted Call. The caller runs that Call with execute or enqueue, and a Call runs
 * only once, so a retry needs clone. Most methods take the API key as their first argument, then
 * send their data as query parameters on a GET or as form fields on a POST. Paths have no leading
 * slash, so they resolve under the base URL's path, which Retrofit requires to end in '/'. A few
 * calls send no API key header at all.
 */
package com.daltafen.cpmobile.interfaces;

import com.daltafen.cpmobile.models.AccountInfoResponse;
import com.daltafen.cpmobile.models.CbordAccountInfo;
import com.daltafen.cpmobile.models.CoinCollectionResponse;
import com.daltafen.cpmobile.models.LastPayResponse;
import com.daltafen.cpmobile.models.MachineStatusResponse;
import com.daltafen.cpmobile.models.ReferSunccessBean;
import com.daltafen.cpmobile.models.RegisterWithPhoneRepository;
import com.daltafen.cpmobile.models.SendProblemResponse;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.models.ZipCodeResponse;
import com.daltafen.cpmobile.responseModels.AutoRefillResponse;
import com.daltafen.cpmobile.responseModels.BalanceResponse;
import com.daltafen.cpmobile.responseModels.DetailMessageResponse;
import com.daltafen.cpmobile.responseModels.HelpLinkResponse;
import com.daltafen.cpmobile.responseModels.HistoryMessageResponse;
import com.daltafen.cpmobile.responseModels.JWTResponse;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.LogoutResponse;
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
import com.daltafen.cpmobile.responseModels.VendorIdResponse;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.responseModels.VerifyTransactResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.responseModels.WashboardUrlResponse;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server API. Every path is the method's name, relative to the client's base URL
 * (AppConfig.WASHBOARD_URL; for the vendor config calls ConfigApiModule's base). The API key goes
 * in the "X-API-KEY" header. Reads are GET with query parameters; everything that sends a form,
 * changes state or asks the server to act is a form-encoded POST.
 */
public interface ApiInterface {

    // ---- Location, sign-in, registration ----

    @GET("getLocation")
    Call<LocationResponse> getLocation(@Header("X-API-KEY") String apiKey, @Query("src") String src);

    /**
     * The whole map becomes the form body, one name=value pair per entry; Retrofit rejects a null
     * map, null key or null value with IllegalArgumentException before sending, so callers must
     * drop or blank empty entries.
     */
    @FormUrlEncoded
    @POST("signin")
    Call<SigninResponse> signin(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Takes a form map like signin but is parsed into CbordAccountInfo; an empty map sends an
     * empty body.
     */
    @FormUrlEncoded
    @POST("getStudentSignInInfo")
    Call<CbordAccountInfo> getStudentSignInInfo(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Returns the raw ResponseBody, so the caller reads it, does any parsing itself and closes it.
     */
    @FormUrlEncoded
    @POST("deleteAccount")
    Call<ResponseBody> deleteAccount(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * register_type is written before the map's pairs; if the map also holds a register_type key,
     * both pairs go into the body.
     */
    @FormUrlEncoded
    @POST("registerAcnt")
    Call<RegisterResponse> registerAcnt(@Header("X-API-KEY") String apiKey, @Field("register_type") String registerType,
                                        @FieldMap Map<String, String> fields);

    /**
     * Shares its reply type with validatePhone, so both checks are read the same way.
     */
    @FormUrlEncoded
    @POST("validateUserReg")
    Call<ValidateUserResponse> validateUserReg(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * countryCode is an int and goes out as its decimal text, for example
     * phone=123&country_code=1; a null phone is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("validatePhone")
    Call<ValidateUserResponse> validatePhone(@Header("X-API-KEY") String apiKey, @Field("phone") String phone,
                                             @Field("country_code") int countryCode);

    /**
     * This call and bindUserPhone both take a free-form map and parse into the same model.
     */
    @FormUrlEncoded
    @POST("registerWithPhone")
    Call<RegisterWithPhoneRepository> registerWithPhone(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("bindUserPhone")
    Call<RegisterWithPhoneRepository> bindUserPhone(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Sends the same two fields as validatePhone, but the reply is parsed as SMSModel.
     */
    @FormUrlEncoded
    @POST("getVerifyNumber")
    Call<SMSModel> getVerifyNumber(@Header("X-API-KEY") String apiKey, @Field("phone") String phone,
                                   @Field("country_code") int countryCode);

    /**
     * The reply is the third-party sign-in model, separate from SigninResponse.
     */
    @FormUrlEncoded
    @POST("thirdSignin")
    Call<ThirdPartySigninResponse> thirdSignin(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * registe3thrWithEmail parses into this same reply type.
     */
    @FormUrlEncoded
    @POST("thirdRegister")
    Call<ThirdPartyRegisterResponse> thirdRegister(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * The path string, not the method name, decides the URL, so the two must be edited together if
     * they are to stay alike.
     */
    @FormUrlEncoded
    @POST("registeCommrWithEmail")
    Call<NormalResponse> registeCommrWithEmail(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("registe3thrWithEmail")
    Call<ThirdPartyRegisterResponse> registe3thrWithEmail(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Sends only what the caller puts in the map; no device value is added here.
     */
    @FormUrlEncoded
    @POST("logindevicecheck")
    Call<NormalResponse> logindevicecheck(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("forgotpassowrd")
    Call<NormalResponse> forgotpassowrd(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Sends a single device_id field; a null id leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("delectAndroidID")
    Call<NormalResponse> delectAndroidID(@Header("X-API-KEY") String apiKey, @Field("device_id") String deviceId);

    /**
     * The token goes in the form body, not in a header.
     */
    @FormUrlEncoded
    @POST("logout")
    Call<LogoutResponse> logout(@Header("X-API-KEY") String apiKey, @Field("token") String token);

    // ---- Keys and tokens ----

    /**
     * Authenticates with the app's Authorization value instead of the API key.
     */
    @GET("getNewApiKey")
    Call<WashboardKeyResponse> getNewApiKey(@Header("Authorization") String authorization);

    /**
     * getToken, getShellKey and verifyToken all take a form map and differ only in path and reply
     * type.
     */
    @FormUrlEncoded
    @POST("getToken")
    Call<TokenResponse> getToken(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("getShellKey")
    Call<ShellKeyResponse> getShellKey(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("verifyToken")
    Call<VerifyTokenResponse> verifyToken(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Only the email field is sent; the reply is parsed as JWTResponse.
     */
    @FormUrlEncoded
    @POST("getJWTToken")
    Call<JWTResponse> getJWTToken(@Header("X-API-KEY") String apiKey, @Field("email") String email);

    /**
     * Sends no API key header; the four arguments become arg1 to arg4 in the query string, and any
     * null one is left out, so only arg1 set gives getNiftToken?arg1=x.
     */
    @GET("getNiftToken")
    Call<ResponseBody> getNiftToken(@Query("arg1") String arg1, @Query("arg2") String arg2,
                                    @Query("arg3") String arg3, @Query("arg4") String arg4);

    /**
     * The reply is raw; the caller parses the ResponseBody itself.
     */
    @FormUrlEncoded
    @POST("gettCertificatePublicKey")
    Call<ResponseBody> gettCertificatePublicKey(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    // ---- Account ----

    @GET("getAccountInfo")
    Call<AccountInfoResponse> getAccountInfo(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                             @Query("token") String token, @Query("location_id") String locationId);

    /**
     * A null token drops its parameter, so account A1 with no token gives
     * getAccountBalance?account_number=A1; Retrofit URL-encodes each value.
     */
    @GET("getAccountBalance")
    Call<BalanceResponse> getAccountBalance(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                            @Query("token") String token);

    /**
     * A form POST with a raw reply, so parsing and closing the body fall to the caller.
     */
    @FormUrlEncoded
    @POST("getNewBalance")
    Call<ResponseBody> getNewBalance(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * All three values are form fields, the token included.
     */
    @FormUrlEncoded
    @POST("updateUserInfo")
    Call<NormalResponse> updateUserInfo(@Header("X-API-KEY") String apiKey, @Field("account_number") String accountNumber,
                                        @Field("src") String src, @Field("token") String token);

    /**
     * Both the new and the old address are sent, under email and old_email.
     */
    @FormUrlEncoded
    @POST("updateEmail")
    Call<NormalResponse> updateEmail(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                     @Field("email") String email, @Field("old_email") String oldEmail);

    /**
     * Both passwords go as form fields in the request body, so they stay out of the URL and its
     * query string.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Call<NormalResponse> updatePassword(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                        @Field("old_password") String oldPassword, @Field("new_password") String newPassword);

    /**
     * Sends the phone and country code with the token; updateMobile adds ver_code to the same
     * fields.
     */
    @FormUrlEncoded
    @POST("checkNewPhone")
    Call<NormalResponse> checkNewPhone(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                       @Field("phone") String phone, @Field("country_code") int countryCode);

    /**
     * verCode is an int, so a code such as "0123" converted to int is sent as ver_code=123.
     */
    @FormUrlEncoded
    @POST("updateMobile")
    Call<NormalResponse> updateMobile(@Header("X-API-KEY") String apiKey, @Field("token") String token, @Field("phone") String phone,
                                      @Field("country_code") int countryCode, @Field("ver_code") int verCode);

    @FormUrlEncoded
    @POST("getVerifyTransactCardNum")
    Call<VerifyTransactResponse> getVerifyTransactCardNum(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * zipcode is sent as text, so leading zeros survive: 02134 stays 02134.
     */
    @GET("getZipCode")
    Call<ZipCodeResponse> getZipCode(@Header("X-API-KEY") String apiKey, @Query("token") String token,
                                     @Query("zipcode") String zipcode);

    // ---- Rooms and machines ----

    @GET("getRoomStatus")
    Call<RoomStatusResponse> getRoomStatus(@Header("X-API-KEY") String apiKey, @Query("room_number") String roomNumber,
                                           @Query("token") String token);

    /**
     * room_id, token and location_id are all query parameters, and any null one is omitted from
     * the URL.
     */
    @GET("getMachineStatus")
    Call<MachineStatusResponse> getMachineStatus(@Header("X-API-KEY") String apiKey, @Query("room_id") String roomId,
                                                 @Query("token") String token, @Query("location_id") String locationId);

    /**
     * collectCoin and errorReport share the reply type CoinCollectionResponse, and both take a
     * free-form map.
     */
    @FormUrlEncoded
    @POST("collectCoin")
    Call<CoinCollectionResponse> collectCoin(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("errorReport")
    Call<CoinCollectionResponse> errorReport(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("uploadCheckMachine")
    Call<NormalResponse> uploadCheckMachine(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * The map is the whole report; no field is added here.
     */
    @FormUrlEncoded
    @POST("sendUserProblem")
    Call<SendProblemResponse> sendUserProblem(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    // ---- Histories ----

    @GET("getTransactionHistory")
    Call<TransactionResponse> getTransactionHistory(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                                    @Query("token") String token);

    /**
     * Adds trans_type to the account and token pair used by the other history reads.
     */
    @GET("getUsageHistory")
    Call<UsageResponse> getUsageHistory(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                        @Query("token") String token, @Query("trans_type") String transType);

    /**
     * offset is a String, so the caller formats the paging value, for example "20".
     */
    @GET("getRefundHistory")
    Call<RefundResponse> getRefundHistory(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                          @Query("token") String token, @Query("offset") String offset);

    // ---- Funds and payments ----

    @FormUrlEncoded
    @POST("getAutoRefill")
    Call<AutoRefillResponse> getAutoRefill(@Header("X-API-KEY") String apiKey, @Field("account_number") String accountNumber,
                                           @Field("token") String token, @Field("platform") String platform,
                                           @Field("select") String select);

    /**
     * The reply is parsed as RegisterResponse, the same type registerAcnt uses.
     */
    @FormUrlEncoded
    @POST("setAutoRefillV2")
    Call<RegisterResponse> setAutoRefillV2(@Header("X-API-KEY") String apiKey, @FieldMap Map<String, String> fields);

    /**
     * Raw ResponseBody; the caller parses the list.
     */
    @GET("getAddFundsLists")
    Call<ResponseBody> getAddFundsLists(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                        @Query("token") String token);

    /**
     * The platform is sent under the key platform_name here, unlike the platform field of the
     * refill POSTs.
     */
    @GET("getLastPayMethod")
    Call<LastPayResponse> getLastPayMethod(@Header("X-API-KEY") String apiKey, @Query("token") String token,
                                           @Query("user_id") String userId, @Query("pay_type") String payType,
                                           @Query("platform_name") String platformName);

    /**
     * Amounts are Strings, so the caller decides their format; selected_amount and amount are
     * separate fields, and both are always sent when non-null.
     */
    @FormUrlEncoded
    @POST("refillAccountCredit")
    Call<LastPayResponse> refillAccountCredit(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                              @Field("selected_amount") String selectedAmount, @Field("amount") String amount,
                                              @Field("user_id") String userId, @Field("platform") String platform,
                                              @Field("vif_token") String vifToken, @Field("card_number") String cardNumber);

    /**
     * Takes the same fields as refillAccountCredit plus gpay_token, but in a different argument
     * order: gpayToken comes before platform, so a call copied from refillAccountCredit must be
     * reordered.
     */
    @FormUrlEncoded
    @POST("refillAccountGooglePay")
    Call<LastPayResponse> refillAccountGooglePay(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                                 @Field("selected_amount") String selectedAmount, @Field("amount") String amount,
                                                 @Field("user_id") String userId, @Field("gpay_token") String gpayToken,
                                                 @Field("platform") String platform, @Field("vif_token") String vifToken,
                                                 @Field("card_number") String cardNumber);

    // ---- Messages, help, feedback, referrals ----

    @GET("getNewMessage")
    Call<NewMessageResponse> getNewMessage(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                           @Query("token") String token, @Query("datetime") String datetime);

    /**
     * offset and count are sent as the given text, for example offset=0&count=20.
     */
    @GET("getMessageHistory")
    Call<HistoryMessageResponse> getMessageHistory(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                                   @Query("token") String token, @Query("offset") String offset,
                                                   @Query("count") String count);

    /**
     * message_id selects the message, alongside the same account and token pair used by the other
     * message reads.
     */
    @GET("getMessageDetail")
    Call<DetailMessageResponse> getMessageDetail(@Header("X-API-KEY") String apiKey, @Query("account_number") String accountNumber,
                                                 @Query("token") String token, @Query("message_id") String messageId);

    /**
     * Only the token is sent besides the header.
     */
    @GET("getHelpLink")
    Call<HelpLinkResponse> getHelpLink(@Header("X-API-KEY") String apiKey, @Query("token") String token);

    /**
     * Identified by user_id and location_id rather than by account_number and token.
     */
    @FormUrlEncoded
    @POST("sendFeedBack")
    Call<NormalResponse> sendFeedBack(@Header("X-API-KEY") String apiKey, @Field("user_id") String userId,
                                      @Field("location_id") String locationId, @Field("content") String content);

    /**
     * setReferredMark, getReferring and updateReferring all return raw bodies that the caller
     * parses.
     */
    @FormUrlEncoded
    @POST("setReferredMark")
    Call<ResponseBody> setReferredMark(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                       @Field("user_id") String userId);

    @GET("getReferring")
    Call<ResponseBody> getReferring(@Header("X-API-KEY") String apiKey, @Query("token") String token,
                                    @Query("user_id") String userId);

    /**
     * value is passed through as text.
     */
    @FormUrlEncoded
    @POST("updateReferring")
    Call<ResponseBody> updateReferring(@Header("X-API-KEY") String apiKey, @Field("token") String token,
                                       @Field("user_id") String userId, @Field("value") String value);

    /**
     * Keyed by device_id and location_id, with no token.
     */
    @GET("getReferSuccess")
    Call<ReferSunccessBean> getReferSuccess(@Header("X-API-KEY") String apiKey, @Query("device_id") String deviceId,
                                            @Query("location_id") String locationId);

    // ---- Vendor configuration (ConfigApiModule's client, no API key) ----

    @GET("getVendorId")
    Call<VendorIdResponse> getVendorId(@Query("src") String src);

    /**
     * Sends no API key header; these vendor reads need only the vendor id as a query parameter.
     */
    @GET("getWashboardKey")
    Call<WashboardKeyResponse> getWashboardKey(@Query("vendor_id") String vendorId);

    /**
     * Uses the same vendor_id query as getWashboardKey; a null vendorId leaves the query string
     * empty.
     */
    @GET("getWashboardUrls")
    Call<WashboardUrlResponse> getWashboardUrls(@Query("vendor_id") String vendorId);
}
