/*
 * Submit call result: a success flag and two message texts.
 */
package com.daltafen.cpmobile.serviceRequest.dal.objects;

public class SubmitResponse {
	
	public boolean Success;
	public String Message;
	public String ErrorMessage;
}
