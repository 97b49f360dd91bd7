/*
 * LitePal table that stores one date string per row. Rows can be made empty or with the date
 * filled in.
 */
package com.velretix.scan.table;

import org.litepal.LitePalSupport;

/**
 * 每天一行，date 为 yyyy-MM-dd
 */
public class Config extends LitePalSupport {

    private String date;

    public Config() {
    }

    public Config(String date) {
        this.date = date;
    }
}
