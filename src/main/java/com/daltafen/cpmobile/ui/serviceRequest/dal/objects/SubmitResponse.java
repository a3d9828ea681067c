/*
 * Holds a submit result: success flag, error message and message.
 */
package com.daltafen.cpmobile.ui.serviceRequest.dal.objects;

public class SubmitResponse {
  public boolean Success;
  public String ErrorMessage;
  public String Message;
}
