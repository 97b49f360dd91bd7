/*
 * LitePal table of dial prefixes, where each row holds the prefix text and whether it is checked.
 * CallSettingActivity creates rows already checked and deletes them from its list.
 */
package com.velretix.scan.table;

import org.litepal.LitePalSupport;

/**
 * 拨号前缀，勾选的（列 ischeck）轮流加在号码前
 */
public class Prefix extends LitePalSupport {

    private String title;
    private boolean isCheck;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
