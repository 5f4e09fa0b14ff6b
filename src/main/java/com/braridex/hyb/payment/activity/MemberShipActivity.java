/*
 * Member-profile screen that sets the header text, shows the right-hand icon, and wires a MySwipe
 * container around a ListView for paging. The MemberShipPresenter is built with this activity.
 * initView prepares the header and a MemberShipAdapter, and initData sets up paging through
 * handleList. The page counter is shared between two callbacks: the load callback advances it and
 * the refresh callback resets it to 0.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.MemberShipAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MemberShipPresenter;

public class MemberShipActivity extends BasicActivity<MemberShipPresenter> implements View.OnClickListener {

    @Bind(R.id.tv_head)
    TextView tv_head;
    @Bind(R.id.right_iv)
    ImageView right_iv;


    @Bind(R.id.lv_member_flow)
    ListView listView;

    @Bind(R.id.lv_query_member_infor_data)
    MySwipe mySwipe;

    /**
     * Decides in onLoad whether another page may be requested. While it is false, a load marks all
     * data as loaded and stops loading instead of advancing page.
     */
    private boolean hasData;
    private int page = 0;

    MemberShipAdapter adapter;

    @Override
    protected MemberShipPresenter getPresenter() {
        return new MemberShipPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_ship;
    }

    @Override
    public void initView() {
        super.initView();
        tv_head.setText("会员资料");
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setOnClickListener(this);
        adapter = new MemberShipAdapter(this);

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void initData() {
        super.initData();
        handleList();
    }

    private void handleList() {
        mySwipe.setChildView(listView);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasData) {
                    page++;
                } else {
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mySwipe.clearFootAnimation();
            }
        });
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from the first page. For example, page 0 followed by
                // two loads with hasData true gives page 2.
                page = 0;
            }
        });
    }



}
