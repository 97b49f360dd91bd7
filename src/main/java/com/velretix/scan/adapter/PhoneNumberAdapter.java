/*
 * Lists number strings, formatted by StringUtils.getMobile, in rows with copy, add-contact and
 * call icons whose taps are handled by the hosting screen.
 */
package com.velretix.scan.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velretix.scan.R;
import com.velretix.scan.utils.StringUtils;

import java.util.List;

public class PhoneNumberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public PhoneNumberAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(StringUtils.getMobile(item));
        // Each icon is registered for the adapter's child-click callback, whose listener receives
        // the tapped view and the row position.
        helper.addOnClickListener(R.id.iv_copy);
        helper.addOnClickListener(R.id.iv_add_contacts);
        helper.addOnClickListener(R.id.iv_call);

    }

}
