/*
 * Searches members by a typed code and shows the matches in a pull-to-refresh list, 20 rows per
 * page. Every load goes through getListByCondition, which posts code, page, row count and the
 * stored merchant ID as JSON through VolleySingleton. Its reply handler clears the list on page 0
 * and appends on later pages. The reply handlers and the scroll listener share currentPage,
 * position and footloading: a reply sets position, and the scroll listener asks for the next page
 * only while position and footloading are both true. Tapping a row opens ConsumeActivity for that
 * member.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.member.adapter.MembersAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.member.model.Members;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = SearchActivity.class.getSimpleName();
	private InputMethodManager manager;
	/** 下拉更新视图 **/
	private PullToRefreshListView mpullListView;
	private ListView lvMember;
	private LinearLayout ib_back;
	private ImageView ib_search;
	private EditText et_member_code;
	private TextView tv_query_nodata;
	private String filter;
	private String merchantID;
	private MembersAdapter membersAdapter;
	/**
	 * Rows decoded from the latest successful reply, held here before they are appended to the
	 * adapter.
	 */
	ArrayList<Members> listMember;
	/**
	 * Holds the memPointSum string from the last successful reply.
	 */
	private String allCount;
	private TextView allconsume;
    /**
     * Set by onScroll: true while the last row, counting the footer, is on screen.
     */
    private boolean isRefreshFoot = false;
    /**
     * True while the server reports more pages, so scrolling may request one; addBottomLoading
     * also sets it when it adds the footer.
     */
    private boolean footloading = false;
    /**
     * True once the reply or failure for the last request has arrived; the scroll listener clears
     * it when it sends the next page, so a second idle stop cannot send another request before the
     * first one returns.
     */
    private boolean position=false;
    /**
     * Zero-based page of the latest request; replies for any other page are dropped.
     */
    private int currentPage=0;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
	/**
	 * Footer view, inflated once in onCreate and attached to the list by addBottomLoading after
	 * the first successful reply.
	 */
	private LinearLayout loadingLayout;
	/**
	 * Last trimmed search text; it starts empty, so the first load sends an empty code.
	 */
	private String code = "";
	/**
	 * True until the first request, so only that request shows the progress dialog; every reply
	 * and error still calls hideProgressDialog.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

        String synflag=getIntent().getStringExtra("sale_type");
        if (synflag!=null){
            if (synflag.equals("1")){

            }
        }

		ib_back = (LinearLayout)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		et_member_code = (EditText)findViewById(R.id.et_member_code);
		ib_search = (ImageView)findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
			tv_query_nodata = (TextView) findViewById(R.id.tv_query_nodata);
			allconsume = (TextView) findViewById(R.id.allconsume);
		// Inflated without a parent; it joins the list as a footer only when createAdapter first
		// runs.
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);


		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		// The inner ListView of the pull-to-refresh view; the scroll and click listeners attach
		// here.
		lvMember = mpullListView.getRefreshableView();
		lvMember.setDivider(null);//listview去线

		initListener();
		// Initial load: page 0, 20 rows, empty code, before the user has typed anything.
		getListByCondition(code,0,20);//默认加载

	}



	private void initListener() {
		// 设置监听
		mpullListView.setPullToRefreshEnabled(true);//下拉刷新
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Resetting to page 0 makes the reply clear the list, and it makes any reply still
				// pending for a later page be dropped as stale.
				currentPage = 0;
				initBottomLoading();
				code =et_member_code.getText().toString().trim();
				getListByCondition(code, currentPage, 20);
			}
		});

		
		et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This local flag, not the field, is returned: true only for search, done or Enter
                // key-down, so those events are consumed and others get default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||//软件盘搜索
                        actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {//实体搜索
                    // getMemberList reads the field again and trims it the same way.
                    code= et_member_code.getText().toString().trim();
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                    if (code!=null){
                        getMemberList();
                    }
                    flag = true;
                }
                return flag;
            }
        });
		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A next page is requested only when scrolling stops with the last row visible and
                // the server has said more pages exist. Example: after page 0 returns with
                // hasNextPage true, stopping at the bottom clears position, sets currentPage to 1
                // and requests rows 21 to 40.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot&&footloading) {
                    if (position) {
                        position = false;
                        currentPage = currentPage + 1;

                        getListByCondition(code,currentPage,20);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5 plus 10 visible equals a total of 15, so the bottom has
                // been reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        //lvMember单击事件
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {

                // The sale_type extra is read again on every click. When it is "1" it is passed on
                // to ConsumeActivity; otherwise only memId is passed.
                String synflag=getIntent().getStringExtra("sale_type");
                if (synflag!=null && synflag.equals("1")){
                        Intent vipConsumeIntent = new Intent(SearchActivity.this, ConsumeActivity.class);
                        // The clicked position indexes listData directly to find the member.
                        String memId = membersAdapter.listData.get(itemPosition).getMemberID();
                        vipConsumeIntent.putExtra("memId", memId);
                        vipConsumeIntent.putExtra("sale_type",synflag);
                        startActivity(vipConsumeIntent);
                }else {
                    Intent consumeIntent = new Intent(SearchActivity.this, ConsumeActivity.class);
                    String memId = membersAdapter.listData.get(itemPosition).getMemberID();
                    consumeIntent.putExtra("memId", memId);
                    startActivity(consumeIntent);
                }

			}
		});
	}

	/**
	 * Shared by the search button and the keyboard search action. Resetting currentPage to 0 makes
	 * the reply replace the list, and any pending reply for a deeper page is ignored.
	 */
	private void getMemberList() {
		code =et_member_code.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			filter ="";
		}else{
			filter =code;
		}

		// 新的搜索从第一页开始
		currentPage = 0;
		getListByCondition(code,currentPage, 20);//默认加载
	}





	/**
	 * Builds the reply and error listeners, which capture page so they can spot stale replies,
	 * then sends the JSON request. Nothing is sent if building the JSON fails.
	 */
	private void getListByCondition(String code,final int page, final int rowsperpage) {
		if(flag){
			showProgressDialog(null);
			flag = false;
		}
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The dialog is hidden for every reply, including stale ones dropped just below.
				hideProgressDialog();
				// A reply for a page other than the one last requested is stale and is dropped.
				if (page != currentPage) {
					return;
				}
				try {
					String status = response.getString("status");
					// Set before the status is checked, so any reply with a status re-enables
					// load-more. If status is missing, the JSONException skips this line.
					position=true;
					if(status.equals("1")){
						// If memPointSum or memberList is missing, a JSONException is thrown and
						// nothing is appended.
						allCount = response.getString("memPointSum");
						Gson gson = new Gson();
						listMember = gson.fromJson(response.getString("memberList"),
								new TypeToken<ArrayList<Members>>() {}.getType());
                        // Creates the adapter on the first success and makes the list visible
                        // again after a no-data state.
                        createAdapter();

                        if (currentPage == 0 ) {
                            LogUtils.dlyj(currentPage+"页数");
                            // Page 0 clears the old rows, so a new search or a pull replaces the
                            // list instead of growing it.
                            membersAdapter.listData.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }
                        boolean hasNext = response.getBoolean("hasNextPage");
                        // With more pages, the footer animates and footloading stays true. On the
                        // last page the footer reads "all loaded" and footloading false stops
                        // further scroll requests.
                        if (hasNext) {
                            initBottomLoading();
                            footloading = true;

                        } else {
                            footloading = false;

                            changeBottomLoading();

                        }
                        // Example: page 1 appends its 20 rows after the 20 from page 0, giving 40.
                        membersAdapter.listData.addAll(listMember);
                        membersAdapter.notifyDataSetChanged();



                    } else if (status.equals("3")) {
						// Status "3" swaps the list for the no-data text. Any status other than
						// "1" or "3" leaves the view unchanged.
						mpullListView.setVisibility(View.GONE);
						lvMember.setVisibility(View.GONE);
						tv_query_nodata.setVisibility(View.VISIBLE);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after parse failures too, so the pull indicator never stays spinning.
				if (mpullListView.isRefreshing()) {
					mpullListView.onRefreshComplete();
				}

			}
		};
		// A toast is shown and the loading indicators are cleared. The failed page is rolled back
		// so it can be requested again.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				if (mpullListView.isRefreshing()) {
					mpullListView.onRefreshComplete();
				}
				// Example: if page 2 fails while still current, currentPage goes back to 1 and
				// position becomes true, so the next idle stop at the bottom requests page 2
				// again. A failed page 0 stays at 0.
				if (page == currentPage) {
					if (page > 0) {
						currentPage = page - 1;
					}
					position = true;
				}
				Toast.makeText(SearchActivity.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("code", code);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", rowsperpage);
			// merchantID is read from SharedPreferences on every request; an empty value is sent
			// as "".
			merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
			if(CommonMethod.isEmpty(merchantID)){
				jsonRequest.put("merchantID","");
			}else{
				jsonRequest.put("merchantID", merchantID);
			}
			VolleySingleton.getInstance(SearchActivity.this).addJsonObjectRequest(listener, errorListener, jsonRequest, "https://www.member-service.example/CubeCoreConsole/MemberConsume/querymember.do");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	// 展示会员
	private void createAdapter() {
		// Runs once: the footer is added before setAdapter, the order older Android versions
		// require for addFooterView.
		if (membersAdapter == null) {
			membersAdapter = new MembersAdapter(SearchActivity.this);
			addBottomLoading();
			lvMember.setAdapter(membersAdapter);
		}

        // Runs on every success, undoing the GONE states set by a status "3" reply.
        mpullListView.setVisibility(View.VISIBLE);
        lvMember.setVisibility(View.VISIBLE);
        tv_query_nodata.setVisibility(View.GONE);
	}


	// 底部loading动画
	private void addBottomLoading() {

		// The footer is added only if the list has none and footloading is false; footloading is
		// then set, and the reply overrides it from hasNextPage.
		if (!footloading && lvMember.getFooterViewsCount() == 0) {
			lvMember.addFooterView(loadingLayout, null, false);
			footloading = true;

		}
		initBottomLoading();
	}

	/**
	 * Shows the spinner, reloads the three animations, starts them and sets the "loading" text.
	 * Each call attaches a fresh end listener to the new third animation.
	 */
	private void initBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
		iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
		iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
		ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
		ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
		ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
		iv1.startAnimation(ani1);
		iv2.startAnimation(ani2);
		iv3.startAnimation(ani3);
		ani3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the third animation ends, the handler restarts all three after 50 ms,
				// giving an endless loop.
				handler.sendEmptyMessageDelayed(0, 50);
			}
		});
		tv.setText(getResources().getString(R.string.loading));
	}
	/**
	 * Footer state for the final page: the spinner is hidden and the text turns gray.
	 */
	private void changeBottomLoading(){
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setText(getResources().getString(R.string.all_data_loaded));
		tv.setTextColor(Color.GRAY);
		
	}

	/**
	 * Message 0 is the only one handled: it restarts the three footer animations.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				iv1.startAnimation(ani1);
				iv2.startAnimation(ani2);
				iv3.startAnimation(ani3);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Back closes the screen. The search icon hides the keyboard and starts a page-0 search,
		// just like the keyboard action.
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.ib_search:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			getMemberList();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
