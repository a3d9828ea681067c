/*
 * Starts the two service-request calls: a search by license plate and a submit of MachineData,
 * both against one fixed base URL. Each method may first show a progress dialog. It then passes
 * the callback, callback message, sync flag, activity, dialog, endpoint URL, request body and
 * expected result class to WebService.PostAsync. SetCredentials writes static fields on
 * WebService, so the credentials apply to the calls made after they are set.
 */
package com.daltafen.cpmobile.serviceRequest.dal.web;

import android.app.Activity;
import android.app.ProgressDialog;

import com.daltafen.cpmobile.serviceRequest.dal.objects.MachineData;
import com.daltafen.cpmobile.serviceRequest.dal.objects.SearchRequest;
import com.daltafen.cpmobile.serviceRequest.dal.objects.SubmitRequest;
import com.daltafen.cpmobile.serviceRequest.dal.objects.SubmitResponse;
import com.daltafen.cpmobile.serviceRequest.restclient.WebService;

public class WebServiceClient {
	

    /**
     * Endpoint names are appended to this base, for example ServerUrl + "SearchJson".
     */
    private static final String ServerUrl = "https://servicerequest.example/Service1.svc/rest/";
    
    public static void SetCredentials(final String user, final String password) {
    	WebService.username = user;
    	WebService.password = password;
    }
    
    public static void getMachineData(final Object callback,
			   final String callbackMessage,
			   final boolean syncCallback,
			   final Activity runOnUiThreadActivity,	
			   final String progressMessageTitle,
			   final String progressMessage,
			   final boolean progressCancelable,
			   final String LicensePlate) {
    	
    	ProgressDialog progress = null;
    	// A dialog is shown only when the activity and both texts are non-null; otherwise progress
    	// stays null and PostAsync receives null. The argument true makes the dialog
    	// indeterminate.
    	if ((runOnUiThreadActivity != null) &&
    		(progressMessageTitle != null) &&
    		(progressMessage != null)) {
    		progress = ProgressDialog.show(runOnUiThreadActivity, progressMessageTitle, progressMessage, true, progressCancelable);
    	}
        // The search result is read as MachineData.
        WebService.PostAsync(callback, callbackMessage, syncCallback, runOnUiThreadActivity, progress, ServerUrl + "SearchJson", new SearchRequest(LicensePlate), MachineData.class);
    }
    
    public static void submitRequest(final Object callback,
			   final String callbackMessage,
			   final boolean syncCallback,
			   final Activity runOnUiThreadActivity,	
			   final String progressMessageTitle,
			   final String progressMessage,
			   final boolean progressCancelable,
			   final MachineData machineData) {
    	ProgressDialog progress = null;
    	if ((runOnUiThreadActivity != null) &&
    		(progressMessageTitle != null) &&
    		(progressMessage != null)) {
    		progress = ProgressDialog.show(runOnUiThreadActivity, progressMessageTitle, progressMessage, true, progressCancelable);
    	}
        // The submit result is read as SubmitResponse, not MachineData.
        WebService.PostAsync(callback, callbackMessage, syncCallback, runOnUiThreadActivity, progress, ServerUrl + "SubmitJson", new SubmitRequest(machineData), SubmitResponse.class);
    }
    
    

}
