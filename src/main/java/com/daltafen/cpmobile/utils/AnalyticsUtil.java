/*
 * Wraps Segment analytics calls for the app's user journeys: registration, login, machine entry
 * and wash start, room detection, refills and auto refill, credit cards, account deletion,
 * password reset, support requests and screen views. Most methods build a Properties or Traits map
 * from their arguments and from global values read off AppConfig, then send it through the
 * Analytics instance that Analytics.with(context) returns on each call. Methods that also call
 * identify attach traits to whatever AppConfig.USER_ID holds at that moment, either before or
 * after their track event. The class itself keeps no fields, so every call depends only on its
 * arguments and the globals it reads.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.daltafen.cpmobile.config.AppConfig;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

/**
 * Static helpers only; each call needs a Context so that Analytics.with can resolve the Segment
 * client.
 */
public class AnalyticsUtil {

    public static void crash(Context context) {
        // Sends a fixed event with no user data, tagged source=app like most events in this class.
        Analytics.with(context).track("application crashed",
                new Properties().putValue("source", "app"));
    }

    public static void btEnabled(Context context) {
        Analytics.with(context).track("bluetooth enabled",
                new Properties().putValue("source", "app"));
    }

    /**
     * 上传异常数据，errCode 为 "200" 时不上传
     */
    public static void recordAppError(Context context, String errorType, String error, String errCode) {
        // Comparing as "200".equals(errCode) keeps this null-safe: a null code is still sent, and
        // only the exact string "200" is skipped.
        if (!"200".equals(errCode)) {
            // error_message joins both parts, so errorType "Network" with error "timeout" becomes
            // "error_title:Network\nerror_message: timeout".
            Analytics.with(context).track("app error", new Properties()
                    .putValue("error_message", "error_title:" + errorType + "\nerror_message: " + error)
                    .putValue("error_code", errCode)
                    .putValue("source", "app"));
        }
    }

    public static void screen(Context context, String screenName, Properties properties) {
        // A null map is replaced with an empty one, so screen is always given a non-null
        // Properties.
        if (properties == null) {
            properties = new Properties();
        }
        Analytics.with(context).screen(screenName, properties);
    }

    public static void identify(Context context, Traits traits) {
        // putValue adds app_user=android to the caller's Traits before sending; traits must not be
        // null, and the user id is read from AppConfig.USER_ID at call time.
        Analytics.with(context).identify(AppConfig.USER_ID, traits.putValue("app_user", "android"), null);
    }

    public static void startRegister(Context context, String RegistrationMethod) {
        // reset clears the stored user id and traits first, so the registration start event is not
        // tied to a previously identified user.
        Analytics.with(context).reset();
        Analytics.with(context).track("registration start", new Properties()
                .putValue("registration_method", RegistrationMethod)
                .putValue("source", "app"));
    }

    public static void regSubmit(Context context, String Email, String username, String registration_type, String registrationMethod) {
        // The email goes out under email_address, email and the userId property; no identify call
        // is made at this step.
        Analytics.with(context).track("registration submit", new Properties()
                .putValue("email_address", Email)
                .putValue("email", Email)
                .putValue("registration_type", registration_type)
                .putValue("registration_method", registrationMethod)
                .putValue("userId", Email)
                .putValue("source", "app")
        );
    }

    public static void regSuccess(Context context, String Email, String Phone, String registration_type, String registrationMethod) {
        // Traits are sent before the success event; laundry_card_user is true for any USER_LEVEL
        // other than the string "0", including null, and room_id is sent blank.
        identify(context, new Traits().putValue("email_address", Email)
                .putValue("email", Email)
                .putValue("mobile_number", Phone)
                .putValue("room_id", "")
                .putValue("laundry_card_user", !"0".equals(AppConfig.USER_LEVEL))
                .putValue("building_id", AppConfig.LOCATION_ULN)
        );
        // Unlike regSubmit, the userId property here comes from AppConfig.USER_ID, and the
        // referral fields are read straight from AppConfig.
        Analytics.with(context).track("registration success", new Properties()
                .putValue("email_address", Email)
                .putValue("email", Email)
                .putValue("registration_type", registration_type)
                .putValue("registration_method", registrationMethod)

                .putValue("referring_link", AppConfig.referring_link)
                .putValue("referring_userid", AppConfig.referring_uid)
                .putValue("source", "app")
                .putValue("userId", AppConfig.USER_ID));
    }

    public static void email(Context context, String Email) {
        Analytics.with(context).track("registration email entered", new Properties()
                .putValue("email_address", Email)
                .putValue("email", Email)
                .putValue("userId", Email)
                .putValue("source", "app")
        );
    }

    public static void loginAttempt(Context context, String email, String loginType) {

        // identify runs with whatever AppConfig.USER_ID currently holds and records only the typed
        // email as traits.
        identify(context, new Traits().putValue("email_address", email)
                .putValue("email", email)
        );
        Analytics.with(context).track("login attempt", new Properties()
                .putValue("email_address", email)
                .putValue("email", email)
                .putValue("login_type", loginType)
                .putValue("source", "app")
        );
    }

    public static void loginSuccess(Context context, String loginType) {
        // total_account_value drops the first character of the formatted balance, so formatMoney
        // must return a non-empty string or substring throws.
        identify(context, new Traits().putValue("email_address", AppConfig.USER_NAME)
                .putValue("email", AppConfig.USER_NAME)
                .putValue("total_account_value", Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1))
                .putValue("mobile_number", AppConfig.USER_PHONE)
                .putValue("username", "")
                .putValue("laundry_card_user", !"0".equals(AppConfig.USER_LEVEL))
        );
        Analytics.with(context).track("login success", new Properties()
                .putValue("email_address", AppConfig.USER_NAME)
                .putValue("email", AppConfig.USER_NAME)
                .putValue("login_type", loginType)
                .putValue("source", "app")
        );
    }

    public static void startWash(Context context, String machine_type, String machine_model, String machine_id,
                                 String building_id, String total_account_value, String machine_cost
            , String cycle_type, String room_id) {
        // Building and room come from the arguments, while the email, phone and card flag come
        // from globals; total_account_value is sent exactly as passed, with no trimming.
        identify(context, new Traits().putValue("building_id", building_id)
                .putValue("room_id", room_id)
                .putValue("email_address", AppConfig.USER_NAME)
                .putValue("email", AppConfig.USER_NAME)
                .putValue("laundry_card_user", !"0".equals(AppConfig.USER_LEVEL))
                .putValue("total_account_value", total_account_value)
                .putValue("mobile_number", AppConfig.USER_PHONE)

        );
        // machine_cost must be non-null and at least one character long for substring(1).
        Analytics.with(context).track("machine cycle start", new Properties()
                .putValue("machine_type", machine_type)
                .putValue("machine_model", machine_model)
                .putValue("machine_id", machine_id)
                .putValue("machine_cost", machine_cost.substring(1))//$1.00 =>1.00
                .putValue("cycle_type", cycle_type)

                .putValue("source", "app")
                .putValue("userId", AppConfig.USER_ID)
                .putValue("payment_type", "app"));
    }

    public static void machineEntrySuccess(Context context, String machine_detection, String machine_id, String building_id, String room_id) {
        // The order is reversed from most methods here: the event is tracked first, then identify
        // stores the building and room on the user's traits.
        Analytics.with(context).track("machine entry success", new Properties()
                .putValue("machine_detection_type", machine_detection)
                .putValue("machine_id", machine_id)
                .putValue("building_id", building_id)
                .putValue("room_id", room_id)
                .putValue("source", "app")
        );
        identify(context, new Traits().putValue("building_id", building_id).putValue("room_id", room_id));
    }

    public static void machineEntryAttempt(Context context, String machine_detection, String machine_id, String building_id, String room_id) {
        Analytics.with(context).track("machine entry attempt", new Properties()
                .putValue("machine_detection_type", machine_detection)
                .putValue("machine_id", machine_id)
                .putValue("building_id", building_id)
                .putValue("room_id", room_id)
                .putValue("source", "app")
        );
        // Same track-then-identify order as machineEntrySuccess; the trait keys match, so either
        // call leaves the same building and room on the user.
        identify(context, new Traits().putValue("room_id", room_id).putValue("building_id", building_id));
    }

    public static void roomIdentified(Context context, String type, String building_id, String room_id) {
        Analytics.with(context).track("room identified", new Properties()
                .putValue("room_detection_type", "bluetooth")//当前只记录此值
                .putValue("room_id", room_id)
                .putValue("source", "app")
        );
    }

    public static void roomIdentifiedAttempt(Context context, String type, String room_id) {
        Analytics.with(context).track("room identified attempt", new Properties()
                .putValue("room_detection_type", "bluetooth")//当前只记录此值
                .putValue("room_id", room_id)
                .putValue("source", "app")
        );
    }

    public static void addReview(Context context) {
        Analytics.with(context).track("app reviewed", new Properties()
                .putValue("source", "app")
        );
    }

    public static void getDevicesID(Context context) {
        Analytics.with(context).track("obtain device ID", new Properties()
                .putValue("source", "app")
        );
    }

    public static void referred_app_install(Context context) {
        Analytics.with(context).track("referred app install", new Properties()
                .putValue("referring_link", AppConfig.referring_link)
                .putValue("source", "app")
        );
    }

    public static void share_free_laundry(Context context) {
        Analytics.with(context).track("share free laundry", new Properties()
                .putValue("source", "app")
        );
    }

    public static void referral_success(Context context) {
        // The referral values come from MMKVUtils storage, whereas referred_app_install reads
        // AppConfig.referring_link.
        Analytics.with(context).track("referral success", new Properties()
                .putValue("referring_link", MMKVUtils.getReferringLinkSegment())
                .putValue("referring_userid", MMKVUtils.getReferringUidSegment())
                .putValue("source", "app"));
    }

    /**
     * type: 1 设置位置, 2 编辑位置, 3 编辑邮箱, 4 编辑手机号
     */
    public static void commonTrack(Context context, int type, boolean isHome) {
        // Both strings start empty and stay that way for any type outside 1 to 4; the track call
        // below still runs in that case.
        String event = "";
        String position = "";

        // Only types 1 and 2 use isHome; for example, type 2 with isHome false sends "edit laundry
        // location" with source "myaccounteditlocation". Types 3 and 4 use a fixed source.
        if (type == 1) {
            event = "set laundry location";
            position = isHome ? "homelaundrylocation" : "myaccountlaundrylocation";
        } else if (type == 2) {
            event = "edit laundry location";
            position = isHome ? "homeeditlocation" : "myaccounteditlocation";
        } else if (type == 3) {
            event = "edit account email";
            position = "myaccounteditemail";
        } else if (type == 4) {
            event = "edit mobile number";
            position = "myaccounteditmobile";
        }
        Analytics.with(context).track(event, new Properties()
                .putValue("source", position));
    }

    /**
     * type 1-3 为添加信用卡页面, 其余为编辑信用卡页面
     */
    public static void creditCard(Context context, int type) {
        // position stays empty for any type outside 1 to 6.
        String position = "";
        String event = "";
        // Each type picks the screen that opened the card form, such as type 3 mapping to the auto
        // refill add flow.
        if (type == 1) {
            position = "myaccountaddcreditcard";
        } else if (type == 2) {
            position = "addfundsaddcreditcard";
        } else if (type == 3) {
            position = "autorefilladdcreditcard";
        } else if (type == 4) {
            position = "myaccounteditcreditcard";
        } else if (type == 5) {
            position = "addfundseditcreditcard";
        } else if (type == 6) {
            position = "autorefilleditcreditcard";
        }

        // The event name depends only on whether type is 1 to 3; for example, type 5 gives "viewed
        // edit credit card" with source "addfundseditcreditcard", and type 0 also gives the edit
        // event.
        if (type == 1 || type == 2 || type == 3) {
            event = "viewed add credit card";
        } else {
            event = "viewed edit credit card";
        }

        Analytics.with(context).track(event, new Properties()
                .putValue("source", position));
    }

    public static void addOrEditCCSuccessful(Context context, int type, String expName) {
        String event = "";
        // Only type 1 counts as an add; every other value is reported as an edit, and
        // creditcard_on_file is always sent as true.
        if (type == 1) {
            event = "add cc successful";
        } else {
            event = "edit cc successful";
        }
        Analytics.with(context).track(event, new Properties()
                .putValue("creditcard_on_file", true)
                .putValue("creditcard_exp_date", expName));
    }

    public static void refillConfirm(Context context, String amount, String pay, String oderId) {
        // pay "3" maps to "cc" and any other value to "googlepay"; pay must be non-null or equals
        // throws.
        Analytics.with(context).track("refill account confirm", new Properties()
                .putValue("refill_value", amount)
                .putValue("payment_method", pay.equals("3") ? "cc" : "googlepay")
                .putValue("order_id", oderId)
                .putValue("source", "app")
        );
    }

    public static void auto_refillConfirm(Context context, String oderId) {
        Analytics.with(context).track("auto refill confirm", new Properties()
                .putValue("order_id", oderId)
                .putValue("source", "app"));
    }

    public static void refillSuccess(Context context, String value, String totalValue, String pay, String oderId, String transactionStatus) {
        // The new balance is stored as a trait before the success event, so the traits and the
        // event carry the same total.
        identify(context, new Traits().putValue("total_account_value", totalValue));
        // AppConfig.AUTO_REFILL must be non-null; auto_refill_enabled is true only for the string
        // "1".
        Analytics.with(context).track("refill account success", new Properties()
                .putValue("refill_value_added", value)
                .putValue("total_account_value", totalValue)
                .putValue("auto_refill_enabled", AppConfig.AUTO_REFILL.equals("1"))
                .putValue("userId", AppConfig.USER_ID)
                .putValue("payment_method", pay.equals("3") ? "cc" : "googlepay")
                .putValue("source", "app")
                .putValue("order_id", oderId)
                .putValue("transaction_status", transactionStatus)

        );
    }

    public static void refillFailed(Context context, String type, String pay, String oderId, String transactionStatus) {
        // total_account_value comes from the current global balance with its first character
        // removed, not from an argument as in refillSuccess.
        Analytics.with(context).track("refill account failed", new Properties()
                .putValue("type", type)
                .putValue("auto_refill_enabled", AppConfig.AUTO_REFILL.equals("1"))
                .putValue("userId", AppConfig.USER_ID)
                .putValue("total_account_value", Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1))
                .putValue("payment_method", pay.equals("3") ? "cc" : "googlepay")
                .putValue("order_id", oderId)
                .putValue("transaction_status", transactionStatus)
                .putValue("source", "app")
        );
    }

    public static void refillCancel(Context context) {
        // Sent with an empty Properties map, so no source tag is attached.
        Analytics.with(context).track("refill account cancel", new Properties()
        );
    }

    public static void refillPayment(Context context) {
        Analytics.with(context).track("refill account choose method", new Properties()
        );
    }

    public static void refillOhterAmount(Context context, String value) {
        // TextUtils.isEmpty treats both null and "" as empty; in that case the event is sent
        // without a custom_amount key.
        if (TextUtils.isEmpty(value)) {
            Analytics.with(context).track("refill account set custom amount", new Properties());
        } else {
            Analytics.with(context).track("refill account set custom amount", new Properties()
                    .putValue("custom_amount", value));

        }
    }

    public static void changePayment(Context context, int type, String pay) {
        // Only type 1 is a success and maps pay the same way as refillConfirm; any other type
        // sends the cancel event with null instead of a Properties map.
        if (type == 1) {
            Analytics.with(context).track("add payment method success", new Properties()
                    .putValue("source", "app")
                    .putValue("payment_method", pay.equals("3") ? "cc" : "googlepay"));
        } else {
            Analytics.with(context).track("add payment method cancel", null);
        }
    }

    public static void closeAutoRefill(Context context) {
        Analytics.with(context).track("turn off auto refill", new Properties()
                .putValue("source", "app")

        );
    }

    public static void setAutoRefillSuccess(Context context) {
        Analytics.with(context).track("set auto refill success", new Properties()
                .putValue("source", "app")
        );
    }

    public static void setAutoRefillCancel(Context context) {
        Analytics.with(context).track("set auto refill cancel", new Properties()

        );
    }

    public static void setAutoRefillAmountCancel(Context context) {
        Analytics.with(context).track("auto refill set custom amount cancel", new Properties()

        );
    }

    public static void autorefillOhterAmount(Context context) {
        Analytics.with(context).track("auto refill set custom amount", new Properties()

        );

    }

    public static void autoRefillSuccess(Context context, String success, String totalValue, String type, String orderID, String status) {
        // As in refillSuccess, identify runs before the event, but payment_method is sent as
        // passed, without the "3" to "cc" mapping.
        identify(context, new Traits().putValue("total_account_value", totalValue));
        Analytics.with(context).track("auto refill success", new Properties()
                .putValue("refill_value_added", success)
                .putValue("total_account_value", totalValue)
                .putValue("payment_method", type)
                .putValue("userId", AppConfig.USER_ID)
                .putValue("order_id", orderID)
                .putValue("transaction_status", status)

                .putValue("source", "app")
        );
    }

    public static void autoRefillFailed(Context context, String success, String totalValue, String attemptCode, String type, String orderID, String status) {
        // The success argument is sent as refill_value_attempted, and attemptCode goes under the
        // key "type".
        Analytics.with(context).track("auto refill failed", new Properties()
                .putValue("refill_value_attempted", success)
                .putValue("total_account_value", totalValue)
                .putValue("type", attemptCode)
                .putValue("payment_method", type)
                .putValue("userId", AppConfig.USER_ID)
                .putValue("order_id", orderID)
                .putValue("transaction_status", status)
                .putValue("source", "app")

        );
    }


    /**
     * 删除账号操作记录，事件名称由调用方传入
     */
    public static void deleteMyCSCPayAccountEvents(Context context, String string) {
        // The event carries an empty Properties map, so only the name distinguishes these events.
        Analytics.with(context).track(string, new Properties());
    }

    public static void trackDeleteFailure(Context context)
    {
        // email comes from AppConfig.USER_NAME, the same global the login events send as the
        // email.
        Analytics.with(context).track("Failed to Delete Account", new Properties()
                .putValue("email", AppConfig.USER_NAME)
                .putValue("source", "app")
        );
    }

    public static void trackDeleteAccountSuccess(Context context,String message)
    {
        // This event keeps the source tag off and sends the caller's message as reason.
        Analytics.with(context).track("Yes I’m Sure Delete", new Properties()
                .putValue("email", AppConfig.USER_NAME)
                .putValue("reason", message)
        );
    }

    public static void trackForgotPasswordFailed(Context context, String email, String error_message)
    {
        // The email and message are passed in rather than read from AppConfig, since the user may
        // not be logged in.
        Analytics.with(context).track("Forgot password failed", new Properties()
                .putValue("email", email)
                .putValue("message", error_message)
        );
    }

    public static void trackForgotPasswordSuccess(Context context, String email, String success_message)
    {
        Analytics.with(context).track("Forgot password success", new Properties()
                .putValue("email", email)
                .putValue("message", success_message)
        );
    }

    public static void trackDeviceType(Context context, String deviceType)
    {
        // deviceType is sent exactly as given, with no source tag.
        Analytics.with(context).track("Device Info", new Properties()
                .putValue("device_type", deviceType)
        );
    }

    /**
     * 事件名称由调用方传入
     */
    public static void trackForgotPasswordAction(Context context, String success_message)
    {
        // The argument is used as the event name itself, with an empty Properties map.
        Analytics.with(context).track(success_message, new Properties() );
    }

    public static void trackGetMachineDetails(Context context, String inputType, String machineId, String response)
    {
        // These support-flow keys are capitalised, unlike the snake_case keys used elsewhere in
        // this class.
        Analytics.with(context).track("Get Machine Details",new Properties()
                        .putValue("Input_type",inputType)
                        .putValue("Machine_id", machineId)
                        .putValue("Response", response)
        );
    }

    public static void selectProblemCode(Context context, String problemCode)
    {
        Analytics.with(context).track("Selected Problem code",new Properties()
                .putValue("Problem_code", problemCode)
        );
    }

    public static void submitRequest(Context context, String machineType, String machineId, String problemCode, String response, String note)
    {
        // All five values are sent as given; a null note or response is passed through to putValue
        // unchanged.
        Analytics.with(context).track("Submit Request",new Properties()
                .putValue("Problem_code", problemCode)
                .putValue("Machine_id", machineId)
                .putValue("Machine_type", machineType)
                .putValue("Note", note)
                .putValue("Response", response)
        );
    }


    public static void viewIterableInbox(Context context, int totalMessages, int recievdMessage)
    {
        // Both counts are sent as integers; unread_messages takes its value from the second
        // argument.
        Analytics.with(context).track("Viewed Mobile Inbox Screen",new Properties()
                .putValue("name", "Mobile Inbox")
                .putValue("total_messages", totalMessages)
                .putValue("unread_messages", recievdMessage)
        );
    }



    public static void viewdHomeScreen(Context context, int totalMessages)
    {
        // inbox_unread_count is sent as an integer here.
        Analytics.with(context).track("Viewed home Screen",new Properties()
                .putValue("name", "home")
                .putValue("inbox_unread_count", totalMessages)
        );
    }


    public static void viewHistoryScreen(Context context, String totalMessages)
    {
        // The same key is filled from a String, so the property arrives as a string rather than a
        // number, unlike on the home screen.
        Analytics.with(context).track("Viewed history Screen",new Properties()
                .putValue("name", "history")
                .putValue("inbox_unread_count", totalMessages)
        );
    }


    public static void viewedRoomstatusscreen(Context context, String totalMessages)
    {
        // Same shape as viewHistoryScreen, with the unread count again passed as a string.
        Analytics.with(context).track("Viewed room status Screen",new Properties()
                .putValue("name", " room status")
                .putValue("inbox_unread_count", totalMessages)
        );
    }





}
