/*
 * Describes one login option by image resource id, display name and type code, and ranks options
 * through getSortType.
 */
package com.daltafen.cpmobile.models;

public class LoginMode {
    private int imageResId;
    private String loginName, loginType;

    public LoginMode(int imageResId, String loginName, String loginType) {
        this.imageResId = imageResId;
        this.loginName = loginName;
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    private Integer sortType;

    /**
     * 生成排序使用的序列号
     */
    public Integer getSortType() {
        // Types 3, 1, 2, 4, 8 and 1009 map to 1000 through 1005 in that order. Any other type
        // keeps its own number, so "7" ranks 7 and sorts ahead of them, while "2000" sorts after
        // them. A type that is not an integer makes Integer.valueOf throw NumberFormatException.
        if (loginType.equals("2"))
            return 1002;
        else if (loginType.equals("1"))
            return 1001;
        else if (loginType.equals("4"))
            return 1003;
        else if (loginType.equals("8"))
            return 1004;
        else if (loginType.equals("1009"))
            return 1005;
        else if (loginType.equals("3"))
            return 1000;
        else
            return Integer.valueOf(loginType);
    }
}
