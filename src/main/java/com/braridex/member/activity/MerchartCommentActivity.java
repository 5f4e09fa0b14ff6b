/*
 * Shows the merchant's member comments as a paged list with pull-to-refresh and load-more, and
 * opens a reply screen for a chosen comment. The page field counts pages loaded so far. Refresh
 * and returning from a reply reset it to 0, each successful load increments it, and the handler
 * clears the adapter's list only when it is 0. getCommentList sends page, 20 rows per page and the
 * stored merchant id. Its callbacks post SUCCESS or RETURN_FAILE to the handler, which fills the
 * adapter and ends the swipe view's loading and refreshing states.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.member.adapter.MerCommentAdapter;
import com.braridex.member.model.MerchartResponseComment;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchartCommentActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_head;
	private MySwipe mySwipe;
	private ListView lv_comment;
	private MerCommentAdapter merCommentAdapter;
	private Handler handle;
	/**
	 * Zero-based index of the next page to request; it also tells the handler whether a result
	 * replaces the list or is appended.
	 */
	private int page = 0;
	//记录列表的item的位置
	private int itemPosition;
	public static final int SUCCESS = 10086;
	public static final int RETURN_FAILE = 10000;
	/**
	 * Cleared after the first request, so only the initial load shows the progress dialog; later
	 * refreshes and page loads rely on the swipe view's own indicators.
	 */
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleList uses mySwipe and lv_comment, so initView must have found them before this
		// line runs.
		handleList();
	}

	

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mer_comment);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("会员评论");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		mySwipe = (MySwipe) findViewById(R.id.commentswipe);
		lv_comment=(ListView)findViewById(R.id.lv_mer_comment);

	}


	//对列表的处理
	private void handleList() {

		mySwipe.setChildView(lv_comment);
		mySwipe.addFooterView();
		// Load-more requests the current page value, which is n after n successful loads, so the
		// next 20 rows follow the ones already shown.
		mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
			public void onLoad() {
				super.onLoad();
				LogUtils.d("page=="+page);
				getCommentList(page);
			};
			public void onLoadEnd() {
				mySwipe.clearFootAnimation();
				super.onLoadEnd();
			};
		});
		//刷新
		mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
			@Override
			public void onRefresh() {
				// Resetting to 0 makes the next SUCCESS clear the list before adding, so a refresh
				// replaces the content instead of appending to it.
				page = 0;
				getCommentList(page);
			}
		});
		//列表数据初始化
		merCommentAdapter = new MerCommentAdapter(this, handler, new MerCommentAdapter.handleResponseComment() {
			@Override
			public void handleComment(int position) {
				itemPosition = position;
				handleMerchantComment(itemPosition);
			}
		});
		lv_comment.setAdapter(merCommentAdapter);
		getCommentList(page);
	}

	//打开回复单条评论的页面
	private void handleMerchantComment(int itemPosition) {
		// The position comes from the adapter callback, so it indexes the same list the adapter
		// shows; the item is cast to CommnetEntity to read its commId.
		MerchartResponseComment.CommnetEntity commnetEntity = (MerchartResponseComment.CommnetEntity) merCommentAdapter.getItem(itemPosition);
		String commId=commnetEntity.getCommId();
		Intent commnetIntent = new Intent(MerchartCommentActivity.this, MerResponseCommentActivity.class);
		commnetIntent.putExtra("commId",commId);
		// Request code 0. onActivityResult ignores both the code and the result and reloads from
		// page 0, so a posted reply and a cancel both refresh the list.
		startActivityForResult(commnetIntent,0);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		page = 0;
		getCommentList(page);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The empty default object keeps optString usable for RETURN_FAILE, which carries no
			// payload; status and message then read as empty strings.
			JSONObject jsonObject= new JSONObject();
			if (msg.obj instanceof JSONObject) {
				jsonObject=(JSONObject) msg.obj;
			}
			LogUtils.d("response=="+jsonObject.toString());
			String status=jsonObject.optString("status");
			String message=jsonObject.optString("message");
			switch (msg.what) {
			case SUCCESS:
				if ("0".equals(status)) {
					ArrayList<MerchartResponseComment.CommnetEntity> list;
					try {
						JSONArray array = jsonObject.getJSONArray("body");
						Gson gson = new Gson();
						list = gson.fromJson(array.toString(), new TypeToken<ArrayList<MerchartResponseComment.CommnetEntity>>() {
						}.getType());
						// Trace: with page at 0 the old rows are cleared, up to 20 parsed rows are
						// added, and page becomes 1. A load-more then sends page 1, and its rows
						// are appended.
						if (page == 0) {
							merCommentAdapter.list.clear();
						}

						mySwipe.setLoading(false);
						mySwipe.setRefreshing(false);
						merCommentAdapter.list.addAll(list);
						merCommentAdapter.notifyDataSetChanged();
						page++;
						// getBoolean throws if hasData is missing. Control then reaches the catch
						// after the rows have already been added and page already incremented.
						boolean hasData = jsonObject.getBoolean("hasData");
						if (!hasData) {
							mySwipe.loadAllData();
						}
					}catch (Exception e) {
						e.printStackTrace();
						mySwipe.setLoading(false);
						mySwipe.setRefreshing(false);
						Toast.makeText(MerchartCommentActivity.this,getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
					}
				}
			// Status "2" stops both indicators and calls loadAllData without touching the list.
			if ("2".equals(status)) {
				mySwipe.setLoading(false);
				mySwipe.setRefreshing(false);
				mySwipe.loadAllData();
			}
			// Any other status stops both indicators and shows the server message only when it is
			// non-empty.
			if (!"0".equals(status) && !"2".equals(status)) {
				mySwipe.setLoading(false);
				mySwipe.setRefreshing(false);
				if (message.length() > 0) {
					Toast.makeText(MerchartCommentActivity.this,message,Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case RETURN_FAILE:
				// On page 0 the failure came from a first load or a refresh, so the refresh
				// indicator is stopped; otherwise it was a load-more, and only the loading state
				// is cleared.
				if (page == 0) {
					mySwipe.setRefreshing(false);
					merCommentAdapter.notifyDataSetChanged();
				} else {
					mySwipe.setLoading(false);
				}
				Toast.makeText(MerchartCommentActivity.this,getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The parameter shadows the page field. Callers pass the field's current value, and the field
	 * itself changes only in the handler and in the reset paths.
	 */
	private void getCommentList(int page) {
		if(flag){
			showProgressDialog("");
			flag =false;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			// A page size of 20 caps how many rows one SUCCESS can add.
			jsonObject.put("rowsPerPage", 20);
			// merId is read from the stored merchantID preference key.
			jsonObject.put("merId",SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		BrariDexVolleyApi.queryCommentList(this, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The dialog is hidden in both callbacks, so it goes away whether the request
				// succeeds or fails.
				hideProgressDialog();
				Message message = new Message();
				message.obj = response;
				message.what = SUCCESS;
				handler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				handler.sendEmptyMessage(RETURN_FAILE);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

}
