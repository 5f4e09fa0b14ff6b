/*
 * Shows the activity_industry layout, whose list view is bound to mIndustry, and starts an
 * industry request through the IndustryPresenter that getPresenter builds for this activity.
 */
package com.braridex.hyb.payment.activity;

import android.widget.ListView;

import butterknife.Bind;

import com.braridex.data.bean.IndustryBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.IndustryPresenter;

import java.util.List;
import java.util.Map;

public class IndustryActivity extends BasicActivity<IndustryPresenter>{
    @Bind(R.id.lv_industry)
    ListView mIndustry;
    private Map mDatas;
    private List<IndustryBean.ObjEntity> mList;
    private String mcccode;

    @Override
    protected IndustryPresenter getPresenter() {
        return new IndustryPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_industry;
    }

    @Override
    protected void load() {
        super.load();
        presenter.getindustry();
    }
}
