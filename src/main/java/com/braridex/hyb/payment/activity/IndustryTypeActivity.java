package com.braridex.hyb.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.braridex.data.bean.IndustryBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择行业: IndustryActivity 取得的行业列表, 点一行带 mccname / mcccode 返回 (requestCode 由调用方定)
 */
public class IndustryTypeActivity extends IndustryActivity {

    private List<IndustryBean.ObjEntity> industries = new ArrayList<>();

    @Override
    public void initView() {
        mIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("mccname", industries.get(position).getMccname());
                data.putExtra("mcccode", industries.get(position).getMcccode());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        IndustryBean bean = (IndustryBean) map.get("industryBean");
        if (!bean.getSuccess() || bean.getObj() == null) {
            showError(bean.getMsg());
            return;
        }
        industries = bean.getObj();
        List<String> names = new ArrayList<>();
        for (IndustryBean.ObjEntity industry : industries) {
            names.add(industry.getMccname());
        }
        mIndustry.setAdapter(new ArrayAdapter<>(this, R.layout.item_city, R.id.city_item_title, names));
    }
}
