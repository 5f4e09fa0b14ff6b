/*
 * Shows the user's quick-pay cards in one of two modes chosen by Constants.startWay. In CARD_LIST
 * mode a tapped card is highlighted and the order button passes its number, id and the incoming
 * amount to the service selection screen. In CARD_MANAGER mode a tapped card opens the remove-card
 * screen. onResume clears the list and asks the presenter for page 1. Results come back in
 * showInfo, which appends them to mTotalData and sets a fresh adapter. The pull-to-refresh
 * callbacks either clear and reload or fetch one more page, and itemBean carries the tapped card
 * from onItemClick to btn_order.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.NoCardPayListManagerBean;
import com.braridex.data.utils.Constants;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.lib.internal.PullToRefresh;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.adapter.NoCardPayListAdapter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NoCardPayListManagerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快捷卡列表及管理
 */

public class NoCardPayListActivity extends BasicActivity<NoCardPayListManagerPresenter> implements PullToRefresh.RefreshListener, PullToRefresh.OnItemClick {


    @Bind(R.id.tv_head)
    TextView mTitle;
    @Bind(R.id.lv_cardList)
    PullToRefresh mCardList;
    /**
     * The last page number requested. onResume resets it to page 1 after clearing the list.
     */
    private int page = 1;
    /**
     * Cards from every page loaded so far. It is created in initData, and onResume, showInfo and
     * the refresh callbacks all use it.
     */
    private List<NoCardPayListManagerBean.ObjEntity.CardListEntity> mTotalData;
    @Bind(R.id.ll_btn_addCard)
    LinearLayout mAddCard;
    @Bind(R.id.btn_order)
    Button mSelectService;
    @Bind(R.id.iv_addIcon)
    ImageView mAddIcon;
    @Bind(R.id.tv_addText)
    TextView mAddText;
    @Bind(R.id.inlian_qrcode)
    ImageView mTitleIcon;
    private NoCardPayListAdapter adapter;
    /**
     * Amount taken from the starting intent's "money" extra and forwarded unchanged to the service
     * selection screen. It is null when the extra is absent.
     */
    private String money;
    /**
     * Card from the last item tap. Null means nothing is chosen, which btn_order checks before
     * moving on.
     */
    private NoCardPayListManagerBean.ObjEntity.CardListEntity itemBean;

    @Override
    protected NoCardPayListManagerPresenter getPresenter() {
        return new NoCardPayListManagerPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_card_pay_list_manager;
    }

    @Override
    public void initView() {
        super.initView();

        //设置标题帮助按钮
        mTitleIcon.setVisibility(View.VISIBLE);
        mTitleIcon.setImageResource(R.drawable.wenhao);
        // Only the two listed modes change the title and the order button; any other value leaves
        // them as the layout defines.
        switch (Constants.startWay)
        {
            case CARD_LIST:
                mTitle.setText("信用卡");
                mSelectService.setVisibility(View.VISIBLE);
                break;
            case CARD_MANAGER:
                mTitle.setText("快捷卡管理");
                mSelectService.setVisibility(View.INVISIBLE);
                break;
        }

        //动态添加添加卡 LinearLayout
        View view = getLayoutInflater().inflate(R.layout.btn_layout, null);

        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.ll_btn_addCard);

        // This click handler belongs to the inflated copy of the add-card row, not to the one
        // bound by ButterKnife, so it needs its own listener.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoCardPayListActivity.this, NoCardPayAddCardActivity.class));
            }
        });

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // A subject of 0 leaves the align-bottom rule unset, so the added view simply fills its
        // parent.
        llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        view.setLayoutParams(llParams);

        mCardList.addView(view, llParams);
    }

    @Override
    public void initData() {
        super.initData();

        money = getIntent().getStringExtra("money");

        mTotalData = new ArrayList<>();
        //支持加载更多
        mCardList.setPullRefreshListener(this);
        mCardList.setOnItemClick(this);
    }

    @Override
    protected void load() {
        super.load();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing before the page-1 request means that coming back from the add or remove screens
        // shows a fresh list rather than the old cards plus the reloaded ones.
        mTotalData.clear();
        //请求数据
        page = 1;
        presenter.carManagerRequest(page);
        // The list is being reloaded, so an earlier selection is dropped and the order button asks
        // for a new one.
        itemBean = null;
    }

    @OnClick(R.id.inlian_qrcode)
    public void title_image2(){
        Intent intent = new Intent(this,NoCardPayHelpWebActivtiy.class);
        intent.putExtra("webFlag",1);
        startActivity(intent);
    }

    //添加卡
    @OnClick(R.id.ll_btn_addCard)
    public void ll_btn_addCard() {
        startActivity(new Intent(this,NoCardPayAddCardActivity.class));
    }

    /*
    * 选择
    * */
    @OnClick(R.id.btn_order)
    public void btn_order() {
        // Without a tapped card there is nothing to send, so the user gets a prompt and stays on
        // this screen.
        if(itemBean == null){
            ToastUtil.shortShow(context(),"先选择银行卡");
        }else{
        //选中item 卡号
        String accno = itemBean.getAccno();
        String qpcid = itemBean.getQpcid();

        //跳转选择项目界面
        Intent intentSelet = new Intent(this, NoCardPaySelectServiceActivity.class);
        // The service selection screen reads these three extras by these exact keys.
        intentSelet.putExtra("accno",accno);
        intentSelet.putExtra("qpcid",qpcid);
        intentSelet.putExtra("money",money);
        startActivity(intentSelet);}
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);

        // Only the card-list response is handled here; other request types reach just the base
        // class.
        switch (type) {
            case NOCARDPAY_CARD_MANAGER:
                hideLoading();

                NoCardPayListManagerBean bean = (NoCardPayListManagerBean) map.get("bean");

                NoCardPayListManagerBean.ObjEntity obj = bean.getObj();

                if (obj != null) {
                    String status = obj.getStatus();

                    String message = obj.getMessage();

                    // The status "0" marks success. Any other status shows the server's message,
                    // unless that message is empty.
                    if ("0".equals(status)) {

                        List<NoCardPayListManagerBean.ObjEntity.CardListEntity> cardList = obj.getCardList();

                        int total = obj.getTotal();

                        // Cards are appended, not replaced. For example, a 10-card page 1 and then
                        // a 10-card page 2 leave 20 cards in the adapter, while onRefresh and
                        // onResume clear first so page 1 starts over.
                        mTotalData.addAll(cardList);
                        // A new adapter is built over the whole accumulated list on each response
                        // instead of updating the old one.
                        adapter = new NoCardPayListAdapter(context(), mTotalData);
                        adapter.notifyDataSetChanged();
                        mCardList.setAdapter(adapter);

                        // Hands this page's cards and the server's total to the list widget.
                        mCardList.setIsCanRefresh(cardList, total);
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.shortShow(context(), message);
                        }
                    }
                }else{
                    ToastUtil.shortShow(context(), "查询失败");
                }

                // The refresh indicator is stopped on success, on an error status and when obj is
                // null alike.
                if (mCardList.isRefreshing()) {
                    mCardList.onRefreshComplete();
                }
                break;
        }
    }

    //返回
    @OnClick(R.id.ll_back)
    public  void close() {
        finish();
    }

    @Override
    public void onRefresh(int page) {
        // A pull to refresh clears the cards already shown before the requested page loads.
        this.page = page;
        mTotalData.clear();
        presenter.carManagerRequest(page);
    }

    @Override
    public void pullToRefresh(int page) {
        // Loading more keeps the existing cards, so the response for this page is appended to
        // them.
        this.page = page;
        presenter.carManagerRequest(page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped card is read back from the adapter, so it is always a card from mTotalData.
        itemBean = (NoCardPayListManagerBean.ObjEntity.CardListEntity) adapterView.getItemAtPosition(position);
        LogUtil.d("点击了条目");
        switch (Constants.startWay)
        {
            case CARD_LIST://卡列表

                //设置当前条目选中
                if(adapter!=null){
                    adapter.setCurrentItemPosition(position);
                }
                break;
            case CARD_MANAGER://卡管理，实现 点击 进入卡详情界面
                Intent intent = new Intent(this,NoCardPayRemoveCardActivity.class);
                //封装当前操作对象
                Bundle bundle = new Bundle();
                // The remove-card screen reads this card from the "cardBundle" bundle under the
                // key "itemBean".
                bundle.putSerializable("itemBean",itemBean);
                intent.putExtra("cardBundle",bundle);
                startActivity(intent);
                break;
        }
    }
}
