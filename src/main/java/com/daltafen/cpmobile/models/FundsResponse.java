/*
 * An amount choice with a checked flag. The constructor and setMoney replace any text that
 * Utils.isNumeric rejects with "0", and compareTo orders instances by the integer value of money.
 */
package com.daltafen.cpmobile.models;

import com.daltafen.cpmobile.utils.Utils;

/**
 * 1、金额实体类
 * 2、实现了Comparable接口
 */
public class FundsResponse implements Comparable<FundsResponse> {
    private boolean ischecked;
    private String money;

    public FundsResponse(String money) {
        if (Utils.isNumeric(money))
            this.money = money;
        else
            this.money = "0";
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        if (Utils.isNumeric(money))
            this.money = money;
        else
            this.money = "0";
    }

    //默认是从小到大排序
    @Override
    public int compareTo(FundsResponse fundsResponse) {
        // Parses both amounts as ints on each call: "5" against "10" gives -5, so "5" sorts first.
        return Integer.parseInt(money) - Integer.parseInt(fundsResponse.money);
    }
}
