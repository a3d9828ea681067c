/*
 * An immutable pair of an int resource and a caption string, used as one banner data item.
 * getXBannerUrl hands the int back boxed as an Object.
 */
package com.daltafen.cpmobile.utils.customview.bannerviewpager;

/**
 * One page of the onboarding banner: an image resource and its (HTML) caption.
 */
public class CustomViewsInfo {

    private int xBannerUrl;
    private String xBannerTitle;

    public CustomViewsInfo(int xBannerUrl, String xBannerTitle) {
        this.xBannerUrl = xBannerUrl;
        this.xBannerTitle = xBannerTitle;
    }

    public Object getXBannerUrl() {
        return xBannerUrl;
    }

    public String getXBannerTitle() {
        return xBannerTitle;
    }
}
