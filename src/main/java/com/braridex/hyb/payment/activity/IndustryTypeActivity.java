/*
 * Keeps the industry query of its parent and overrides only how the reply is shown: the entries
 * become plain text rows, and a tap returns that entry to the caller through setResult and closes.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.braridex.data.bean.IndustryBean;
import com.braridex.data.utils.RequestIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择行业类别: 列出 IndustryActivity 查到的行业, 点选后把 "mccname" (和 "mcccode") 交回
 */
public class IndustryTypeActivity extends IndustryActivity {

    @Override
    public void showInfo(Map map, RequestIndex type) {
        // Expects the reply map to hold an IndustryBean under "industryBean"; names is built in
        // the same order as items, so a row position indexes items directly.
        final List<IndustryBean.ObjEntity> items = ((IndustryBean) map.get("industryBean")).getObj();
        List<String> names = new ArrayList<>();
        for (IndustryBean.ObjEntity item : items) {
            names.add(item.getMCCNAME());
        }
        mIndustry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("mccname", items.get(position).getMCCNAME());
                data.putExtra("mcccode", items.get(position).getMCCCODE());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
