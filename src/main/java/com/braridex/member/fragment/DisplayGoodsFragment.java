/*
 * Shows a merchant's goods in a pull-to-refresh list and loads them 20 rows at a time from a JSON
 * POST sent through VolleySingleton, appending each page to a GoodsShowAdapter. Pulling down,
 * doSearch, onResume and returning from the edit screen all reload page 0 with the search text
 * held in code, while stopping at the bottom of the list requests the next page. The fields
 * currentPage, footloading and isRefreshFoot coordinate this paging between the scroll listener
 * and the response callbacks. Tapping a row either hands the item back to the caller or opens an
 * edit screen, depending on the flag argument. The host DisplayGoodsActivity drives select-all and
 * confirm through the listener returned by getListener, which works on the adapter's static
 * selection maps.
 */
package com.braridex.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.member.activity.ConsumeActivity;
import com.braridex.member.activity.DisplayGoodsActivity;
import com.braridex.hyb.member.activity.SolveGoodsShowActivitity;
import com.braridex.hyb.member.adapter.GoodsShowAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayGoodsFragment extends DisplayMianFramgment {

    private View rootView;
    /**
     * Replaced with the host activity in onAttach, which runs before onCreateView, where instance
     * is first used.
     */
    private Context instance = getActivity();
    private TextView tv_nodata;
    private LinearLayout loadingLayout;
    private ListView lvQueryRecord;
    private PullToRefreshListView mpullListView;
    /**
     * True while the last row, footer included, is on screen; set by onScroll and read when
     * scrolling stops.
     */
    private boolean isRefreshFoot = false;
    /**
     * True when another page may be requested; it is cleared as soon as a bottom load starts, so
     * repeated idle events cannot start duplicate requests before the response decides again.
     */
    private boolean footloading = false;
    /**
     * Zero-based page number sent as "page"; when it is 0 at response time the adapter's rows are
     * replaced instead of appended to.
     */
    private int currentPage = 0;
    private GoodsShowAdapter goodsAdapter;
    private boolean position = false;
    private String code = null;
    /**
     * Static, so the last total survives this fragment instance and is shown again in onResume
     * before the new response arrives.
     */
    public static String allCount = "";
    /**
     * Lets only the first request of this instance show the progress dialog; later loads rely on
     * the pull header or the footer.
     */
    private boolean isflag = true;
    private MyFragmentLinstener linstener = new MyFragmentLinstener();
    /**
     * Holds only the page just parsed; the accumulated rows live in goodsAdapter.listBean.
     */
    ArrayList<GoodsShow> listMember = new ArrayList<GoodsShow>();
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    /**
     * Defaults to 1 when the argument is absent and is only passed on to the adapter.
     */
    private int type = 1;
    private String merchantID;

    /**
     * "1" makes a tap return the item to the caller, null makes it open the edit screen, and any
     * other value makes taps do nothing.
     */
    private String flag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            flag = bundle.getString("flag");
            type = bundle.getInt("type", 1);
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instance = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is built once and reused; on later calls it is detached from its old parent
        // first, because a View can have only one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_display_goods_fragment, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_display_fragment);
            loadingLayout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_display_goods_data);
            lvQueryRecord = mpullListView.getRefreshableView();
            // Clears the static selection map so selections from an earlier use of the adapter do
            // not carry over.
            GoodsShowAdapter.map.clear();
            initListener();

        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initListener() {

        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 0, so the response clears the list before
                // appending.
                currentPage = 0;
                if (!CommonMethod.isEmpty(code)) {
                    getListByCondition(code, currentPage, 20);
                } else {
                    getListByCondition("", currentPage, 20);
                }
            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Needs all three: scrolling stopped, last row visible, and a next page announced;
                // for example, page 0 returns hasNextPage true, the user stops at the bottom, and
                // page 1 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
                    footloading = false;
                    if (!CommonMethod.isEmpty(code)) {
                        // The page is advanced before the request; rollBackPage undoes this if the
                        // request fails.
                        currentPage++;
                        getListByCondition(code, currentPage, 20);
                    } else {
                        currentPage++;
                        getListByCondition("", currentPage, 20);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // For example, 12 first + 8 visible = 20 total rows means the bottom is reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes goodsAdapter.listBean directly.
                if (null != flag && flag.equals("1")) {
                    Intent intentBack = new Intent(getActivity(), ConsumeActivity.class);
                    intentBack.putExtra("itemId", goodsAdapter.listBean.get(position).getItemId());
                    intentBack.putExtra("itemName", goodsAdapter.listBean.get(position).getItemName());
                    intentBack.putExtra("itemPrice", goodsAdapter.listBean.get(position).getItemPrice());
                    intentBack.putExtra("itemNum", goodsAdapter.listBean.get(position).getGoods_num());
                    // Only the extras reach the caller through setResult; finishing the activity
                    // delivers RESULT_OK to it.
                    getActivity().setResult(Activity.RESULT_OK, intentBack);
                    getActivity().finish();//闭掉目前页面
                } else if (null == flag) {
                    //跳转到修改页面
                    Intent intent = new Intent(getActivity(), SolveGoodsShowActivitity.class);
                    intent.putExtra("itemId", goodsAdapter.listBean.get(position).getItemId());
                    intent.putExtra("itemName", goodsAdapter.listBean.get(position).getItemName());
                    intent.putExtra("itemPrice", goodsAdapter.listBean.get(position).getItemPrice());
                    intent.putExtra("purchasePoints", goodsAdapter.listBean.get(position).getPurchasePoints());
                    intent.putExtra("type", com.braridex.hyb.member.utils.Enum.GoodsProcess.cash.ordinal());
                    // Request code 0; onActivityResult reloads whatever the outcome.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 0 for any result code, including a cancelled edit.
        currentPage = 0;
        getListByCondition(code, currentPage, 20);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void doSearch(String code) {
        this.code = code;

        currentPage = 0;
        getListByCondition(code, currentPage, 20);
    }

    private void getListByCondition(String code, int page, int rowsPage) {
        if (isflag) {
            showProgressDialog(null);

            isflag = false;
        }
        VolleySingleton.getInstance(instance).getRequestQueue();
        // Captured so both callbacks can compare the page they asked for with currentPage as it is
        // when the answer arrives.
        final int requestedPage = page;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response + "返回数据");
                hideProgressDialog();
                // The pull header is stopped on every response, whether or not the status is "0".
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                try {
                    String status = response.getString("status");
                    position = true;
                    if (status.equals("0")) {
                        // The total is stored in the static field and written into the activity's
                        // static count view.
                        allCount = response.getString("count");
                        DisplayGoodsActivity.tv_count.setText(allCount);
                        Gson gson = new Gson();
                        listMember = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<GoodsShow>>() {
                        }.getType());
                        // An empty page only shows the no-data text; rows already in the adapter
                        // are left as they are.
                        if (listMember.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                            createAdapter();
                            // Tests currentPage at response time, so any page-0 reload replaces
                            // the list rather than adding to it.
                            if (currentPage == 0) {
                                goodsAdapter.listBean.clear();
                                if (mpullListView.isRefreshing()) {
                                    mpullListView.onRefreshComplete();
                                }
                                mpullListView.onRefreshComplete();
                            }
                            // true shows the spinner footer and re-enables bottom loading; false
                            // shows the all-loaded text, so no further page is requested.
                            boolean hasNextPage = response.getBoolean("hasNextPage");
                            if (hasNextPage) {
                                initBottomLoading();
                                footloading = true;
                            } else {
                                footloading = false;
                                changeBottomLoading();
                            }
                            // Appended after the optional clear, so page 0 replaces the rows and
                            // later pages extend them.
                            goodsAdapter.listBean.addAll(listMember);
                            goodsAdapter.notifyDataSetChanged();

                        }

                        // A total of "0" hides the whole list and leaves only the no-data text.
                        if (allCount.equals("0")) {
                            mpullListView.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A non-"0" status undoes the page step; a missing key instead throws into
                        // the catch below, which only prints it and leaves currentPage unchanged.
                        rollBackPage(requestedPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                rollBackPage(requestedPage);
                // The toast is shown only while the fragment is still attached.
                if (getActivity() != null) {
                    Toast.makeText(instance, getString(R.string.poor_network), Toast.LENGTH_LONG).show();
                }
            }
        };
        try {
            JSONObject jb = new JSONObject();
            jb.put("page", page);
            jb.put("rowsPage", rowsPage);
            jb.put("type","2");
            jb.put("itemName", code);
            // The merchant id comes from shared preferences under the key "merchantID".
            jb.put("merId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, jb,
                    "https://www.payments.example/CubeCoreConsole/mer/item/getGoodsInfByMer.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back only when the failed page is still the current one and above 0. For example, page
     * 2 fails while currentPage is 2: it becomes 1 and footloading turns true, so the next stop at
     * the bottom retries page 2. If a pull-down reset currentPage to 0 meanwhile, 2 != 0 and
     * nothing changes.
     */
    private void rollBackPage(int page) {
        if (page > 0 && page == currentPage) {
            currentPage--;
            footloading = true;
        }
    }

    /**
     * The adapter is created on the first non-empty page; the footer is added before setAdapter,
     * which ListView required before API 19.
     */
    private void createAdapter() {
        if (goodsAdapter == null) {
            LogUtils.d("lyf====:" + type);
            goodsAdapter = new GoodsShowAdapter(instance,type);
            addBottomLoading();
            lvQueryRecord.setAdapter(goodsAdapter);

        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
    }

    private void addBottomLoading() {
        // Adds the footer at most once and marks the list as able to load more.
        if (!footloading && lvQueryRecord.getFooterViewsCount() == 0) {
            lvQueryRecord.addFooterView(loadingLayout, null, false);
            footloading = true;
        }
        initBottomLoading();
    }

    /**
     * Swaps the spinner for the all-loaded text when the server reports no next page.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getString(R.string.all_data_loaded));
    }

    /**
     * Restarts the three dot animations; when ani3 ends, its listener posts message 0 after 50 ms,
     * which starts all three again, so they loop.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setTextColor(Color.GRAY);
/*---------网络加载动画---------*/
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move2);

        iv1.startAnimation(ani1);
        iv2.startAnimation(ani2);
        iv3.startAnimation(ani3);
        ani3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
/*---------网络加载动画---------*/
        tv.setText(getString(R.string.loading));
    }

    /**
     * what 0 continues the footer animation loop; what 1000 redraws the adapter's rows.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;
                case 1000:
                    goodsAdapter.notifyDataSetChanged();
                    break;

            }
        }

    };
    /**
     * Forwards the host activity's select-all, confirm and cancel callbacks to this fragment's
     * private methods.
     */
    private class MyFragmentLinstener implements DisplayGoodsActivity.FragmentLinstener {
        @Override
        public void selectAll(boolean flag) {
            quanxuan(flag);
        }

        @Override
        public void sure() {
            queding();
        }

        @Override
        public void cancel() {
            quxiao();
        }
    }

    public DisplayGoodsActivity.FragmentLinstener getListener() {
        return linstener;
    }

    /*-----------------全选--------------------------------*/
    private boolean quanxuan(boolean flag) {

        // Marks every index from 0 to size-1 with flag; the keys are positions in listBean.
        for (int i = 0; i < goodsAdapter.listBean.size(); i++) {
            GoodsShowAdapter.map.put(i, flag);
        }
        goodsAdapter.notifyDataSetChanged();
        return flag;
    }

    /*-----------------全选--------------------------------*/
    /*-----------------取消--------------------------------*/
    private boolean quxiao() {

        for (int i = 0; i < goodsAdapter.listBean.size(); i++) {
        }

        return false;
    }

    /*-----------------取消--------------------------------*/
    /*-----------------确定--------------------------------*/
    private boolean queding() {

        // Collects every row whose index has a non-null entry in map1 and sets it as the activity
        // result without finishing the activity.
        Intent intent = new Intent();
        ArrayList<GoodsShow> selectMember = new ArrayList<GoodsShow>();

        for (int i = 0; i < goodsAdapter.listBean.size(); i++) {

            if (GoodsShowAdapter.map1.get(i) != null) {
                selectMember.add(goodsAdapter.listBean.get(i));
            }
        }
        // putParcelableArrayListExtra requires GoodsShow to be Parcelable.
        intent.putParcelableArrayListExtra("selectMember", selectMember);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return true;
    }

    /*-----------------确定--------------------------------*/

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0 with the last search text and shows the count kept in
        // the static allCount.
        currentPage = 0;
        DisplayGoodsActivity.tv_count.setText(allCount);
        getListByCondition(code, currentPage, 20);
        GoodsShowAdapter.map1.remove(position);
    }

}
