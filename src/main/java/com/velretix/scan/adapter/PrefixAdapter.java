package com.velretix.scan.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velretix.scan.R;
import com.velretix.scan.table.Prefix;

import java.util.List;

public class PrefixAdapter extends BaseQuickAdapter<Prefix, BaseViewHolder> {

    private Context context;

    public PrefixAdapter(Context context, int layoutResId, @Nullable List<Prefix> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Prefix item) {

        CheckBox cb = helper.getView(R.id.cb);
        // The box shows the stored isCheck value of the bound Prefix. A reused row's listener still
        // belongs to its previous Prefix, so it is dropped first and showing the value saves nothing.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.isCheck());
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
        helper.addOnClickListener(R.id.iv_delete);

        // Each toggle writes the new state into this row's item and saves it at once, so the
        // choice outlives the list.
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                item.setCheck(isCheck);
                item.save();
            }
        });

    }

}
