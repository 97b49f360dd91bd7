/*
 * Lets the user manage dial prefixes stored as LitePal Prefix rows. initView loads every row into
 * list, and the adapter renders that same list, so each change must touch the database row, the
 * list and the adapter notification together. Adding saves a new checked row and appends it.
 * Tapping a row's delete icon removes the row from list and from the database.
 */
package com.velretix.scan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velretix.scan.R;
import com.velretix.scan.adapter.PrefixAdapter;
import com.velretix.scan.base.BaseActivity;
import com.velretix.scan.table.Prefix;
import com.velretix.scan.utils.StringUtils;

import org.litepal.LitePal;

import java.util.List;

/**
 * 通话设置：添加、勾选、删除拨号前缀
 */
public class CallSettingActivity extends BaseActivity {

    EditText et_prefix;
    PrefixAdapter adapter;
    List<Prefix> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting);
        setTitleText("通话设置", true);
        initView();
    }

    @Override
    public void initParams(Bundle params) {
    }

    @Override
    public void initView() {
        et_prefix = findViewById(R.id.et_prefix);
        findViewById(R.id.btn_add).setOnClickListener(this);
        // list is the very object the adapter shows, so every add or remove on it below is
        // followed by the matching notify call.
        list = LitePal.findAll(Prefix.class);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrefixAdapter(this, R.layout.item_prefix, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // remove(position) returns the removed Prefix, and delete() drops its database
                    // row in the same step, so list and table stay in step.
                    list.remove(position).delete();
                    adapter.notifyItemRemoved(position);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add) {
            // The text is trimmed first, so input made only of spaces counts as empty and is
            // refused with a toast.
            String title = et_prefix.getText().toString().trim();
            if (StringUtils.isEmpty(title)) {
                toast("请输入前缀");
                return;
            }
            Prefix prefix = new Prefix();
            prefix.setTitle(title);
            prefix.setCheck(true);
            // The row is saved before it is appended, so a later delete from the list removes a
            // stored row. New prefixes always start checked.
            prefix.save();
            list.add(prefix);
            // The new item is last, so if the list held 2 prefixes it is announced at position 2.
            adapter.notifyItemInserted(list.size() - 1);
            et_prefix.setText("");
        }
    }
}
