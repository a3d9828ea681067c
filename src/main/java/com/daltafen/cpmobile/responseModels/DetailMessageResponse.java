/*
 * Three String fields that Gson fills from keys of the same names; updated_time is kept as raw
 * text, unparsed.
 */
package com.daltafen.cpmobile.responseModels;

/**
 * Gson model of one announcement; field names are the JSON keys.
 */
public class DetailMessageResponse {
    private String title;
    private String body;
    private String updated_time;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUpdated_time() {
        return updated_time;
    }
}
