/*
 * Builds and sends the two JSON POST requests for a service request: a search by serial number and
 * a submit of machine data. Both go through WebService.PostAsync to endpoints under
 * AppConfig.SERVER_URL plus "/Service1.svc/rest/", and each can show a progress dialog.
 * Credentials are kept as static fields on WebService.
 */
package com.daltafen.cpmobile.ui.serviceRequest.dal.web;

import android.app.Activity;
import android.app.ProgressDialog;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.MachineData;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.SearchRequest;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.SubmitRequest;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.SubmitResponse;
import com.daltafen.cpmobile.serviceRequest.restclient.WebService;

public class WebServiceClient {

    private static final String ServerUrl = AppConfig.SERVER_URL + "/Service1.svc/rest/";

    /**
     * This writes static fields on WebService, so it affects every caller in the process, and the
     * last call wins.
     */
    public static void SetCredentials(String username, String password) {
        WebService.username = username;
        WebService.password = password;
    }

    public static void getMachineData(Object compactFragment, String tag, boolean showProgressDialog, Activity activity, String title, String message, boolean isCancelable, String sno) {
        // The dialog is created and shown here, before the request starts, whenever activity,
        // title and message are all non-null, whatever showProgressDialog says. It is
        // indeterminate, and isCancelable decides whether it can be cancelled. The body is a
        // SearchRequest holding the serial number, and MachineData.class is given as the response
        // type.
        WebService.PostAsync(compactFragment, tag, showProgressDialog, activity, ((activity == null || title == null || message == null) ? null : ProgressDialog.show(activity, title, message, true, isCancelable)), ServerUrl + "SearchJson", new SearchRequest(sno), MachineData.class);
    }

    public static void submitRequest(Object compactFragment, String tag, boolean showProgressDialog, Activity activity, String title, String message, boolean isCancelable, MachineData machineData) {
        // This uses the same dialog rule as getMachineData. The body wraps the given MachineData
        // in a SubmitRequest, and SubmitResponse.class is given as the response type.
        WebService.PostAsync(compactFragment, tag, showProgressDialog, activity, ((activity == null || title == null || message == null) ? null : ProgressDialog.show(activity, title, message, true, isCancelable)), ServerUrl + "SubmitJson", new SubmitRequest(machineData), SubmitResponse.class);
    }

}
