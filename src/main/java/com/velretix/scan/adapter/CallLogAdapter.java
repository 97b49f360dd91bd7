/*
 * Binds call-log entries to list rows, showing the contact name or a formatted number, a display
 * time, a direction arrow and a status label chosen by the Android call type. Each view state that
 * one type changes, such as title color and status visibility, is set again on every bind because
 * rows are reused.
 */
package com.velretix.scan.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velretix.scan.R;
import com.velretix.scan.bean.CallLogBean;
import com.velretix.scan.utils.StringUtils;
import com.velretix.scan.utils.TimeCountUtil;

import java.util.List;

public class CallLogAdapter extends BaseQuickAdapter<CallLogBean, BaseViewHolder> {

    private Context context;

    public CallLogAdapter(Context context, int layoutResId, @Nullable List<CallLogBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallLogBean item) {

        TextView tv_title = helper.getView(R.id.tv_title);
        ImageView iv_status = helper.getView(R.id.iv_status);
        TextView tv_status = helper.getView(R.id.tv_status);
        // getDate goes through TimeCountUtil, which builds the string shown in the time column.
        helper.setText(R.id.tv_create_time, TimeCountUtil.getTimeShowString(item.getDate()));
        // An entry with no saved contact name falls back to its number as formatted by
        // StringUtils.getMobile.
        if (StringUtils.isEmpty(item.getName())) {
            tv_title.setText(StringUtils.getMobile(item.getNumber()));
        } else {
            tv_title.setText(item.getName());
        }

        // Reset to black on every bind because a missed call turns the title red and the same row
        // may later show another call.
        tv_title.setTextColor(context.getResources().getColor(R.color.black));

        if (item.getType() == CallLog.Calls.INCOMING_TYPE) { //已接
            iv_status.setImageResource(R.drawable.arrow_left_down);
            // An incoming call needs only the arrow, so the label is hidden.
            tv_status.setVisibility(View.GONE);
        } else if (item.getType() == CallLog.Calls.OUTGOING_TYPE) { //去电
            iv_status.setImageResource(R.drawable.arrow_right_up);
            tv_status.setVisibility(View.GONE);
            // A zero-second outgoing call gets the label; a call with any duration keeps it
            // hidden.
            if (item.getDuration() == 0) {
                tv_status.setText("未接通");
                tv_status.setVisibility(View.VISIBLE);
            }
        } else if (item.getType() == CallLog.Calls.MISSED_TYPE) {
            tv_status.setText("未接电话");
            tv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.arrow_left_down);
            // Missed calls are the only type drawn in red.
            tv_title.setTextColor(context.getResources().getColor(R.color.red));
        } else if (item.getType() == CallLog.Calls.REJECTED_TYPE) {
            tv_status.setText("已挂断");
            tv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.arrow_left_down);
        } else {
            // Any other call type shows its raw numeric type as the status text, and no arrow.
            tv_status.setText(item.getType() + "");
            tv_status.setVisibility(View.VISIBLE);
            iv_status.setImageDrawable(null);
        }


    }

}
