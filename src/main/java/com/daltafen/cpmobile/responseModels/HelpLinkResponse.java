/*
 * One String field that Gson fills from the link_url key; it is null when the key is absent.
 */
package com.daltafen.cpmobile.responseModels;

/**
 * Gson model of the help link reply; the field name is the JSON key.
 */
public class HelpLinkResponse {
    private String link_url;

    public String getLink_url() {
        return link_url;
    }
}
