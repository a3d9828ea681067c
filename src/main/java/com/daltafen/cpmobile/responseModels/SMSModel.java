package com.daltafen.cpmobile.responseModels;

/**
 * Gson model of the SMS code request reply. Callers only look at the status code (and read the
 * error body themselves), so no field is mapped.
 */
public class SMSModel {
}
