/*
 * Shows each phone number string, formatted by StringUtils.getMobile, in a row with two tappable
 * icons.
 */
package com.velretix.scan.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velretix.scan.R;
import com.velretix.scan.utils.StringUtils;

import java.util.List;

public class NumberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> list;

    public NumberAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);

        list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_phone, StringUtils.getMobile(item));

        // Both icons report through the adapter's child-click listener, so the screen that sets
        // that listener decides what a tap does.
        helper.addOnClickListener(R.id.iv_we_chat);
        helper.addOnClickListener(R.id.iv_call);

    }

}
