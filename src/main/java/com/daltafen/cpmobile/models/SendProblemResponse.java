package com.daltafen.cpmobile.models;

/**
 * Gson model of the service request reply; callers only look at the status code.
 */
public class SendProblemResponse {
}
