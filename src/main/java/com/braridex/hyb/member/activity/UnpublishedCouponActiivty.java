/*
 * Lists a merchant's coupons of publish type "0", twenty per page, with search by name,
 * pull-to-refresh and load-more through MySwipe, and lets each row be edited or deleted. Every
 * fetch goes through getMerAreadyPublishCouponList, which posts merchantID, the type, the name
 * filter and currentPage with Volley; the response replaces the adapter list on page 0 and appends
 * to it on later pages. currentPage is the shared cursor: resume, search, refresh and an emptied
 * list reset it to 0, load-more raises it, each response overwrites it with the server's page, and
 * a failed request steps it back. hasNextPage, set from each response, decides whether load-more
 * fetches or shows the all-loaded footer.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.CouponCashUnpublishedAdapter;
import com.braridex.hyb.member.model.CouponCashBean;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UnpublishedCouponActiivty extends BaseActivity implements View.OnClickListener {

	private MySwipe mySwipe;
	private TextView tv_nodata;
	private LinearLayout ib_back;
	private String merchantID;
	private ListView lvMember;
	private CouponCashUnpublishedAdapter couponAdapter;
	private int currentPage = 0;
	/**
	 * Starts false, so a load-more before the first response only shows the all-loaded footer.
	 */
	private boolean hasNextPage = false;
	protected boolean isfinishloading = false;
	private ImageButton ib_search;
	private int firstVisiblePosition;
	private EditText et_coupon_name;
	private ArrayList<CouponCashBean> couponList;
	private String couponPublishType = "0";//未发布优惠券
	/**
	 * Stays true only until the first fetch, so the progress dialog opens on that fetch alone and
	 * later fetches do not open it.
	 */
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unpublished_coupon);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		ib_back.setOnClickListener(this);

		et_coupon_name = (EditText) findViewById(R.id.et_coupon_name);
		merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");

		mySwipe = (MySwipe) findViewById(R.id.lv_data);
		tv_nodata = (TextView) findViewById(R.id.tv_coupon_nodata);

		lvMember = (ListView) findViewById(R.id.lv_not_publicly);
		initListener();
	}

	private void initListener() {
		// Pressing the keyboard action key runs a fresh search from page 0 with the current field
		// text; returning true consumes the action.
		et_coupon_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				currentPage = 0;
				getMerAreadyPublishCouponList();
				return true;
			}
		});
		mySwipe.setChildView(lvMember);
		mySwipe.addFooterView();
		mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
			@Override
			public void onLoad() {
				super.onLoad();
				// When there is no further page, load-more does not fetch. It shows the all-loaded
				// footer and clears the loading state instead.
				if (hasNextPage) {
					currentPage++;
					getMerAreadyPublishCouponList();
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
				// Refresh restarts from page 0, so the response clears the list before adding
				// rows.
				currentPage = 0;
				getMerAreadyPublishCouponList();
			}
		});


		couponAdapter = new CouponCashUnpublishedAdapter(this, couponPublishType);
		couponAdapter.setOnButtonClickListener(new CouponCashUnpublishedAdapter.OnButtonClickListener() {
			// Held in a field because the button listeners below are built before create() assigns
			// it. They read the field only on click, after it has been set.
			private AlertDialog dialog;

			@Override
			public void onDelete(final int position, final String CoupId) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UnpublishedCouponActiivty.this);
				getLayoutInflater();
				View view = LayoutInflater.from(UnpublishedCouponActiivty.this).inflate(R.layout.dailog_confirm_unpublished_coupon, null);
				view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						dialog.dismiss();
					}
				});
				view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						//删除item
						deleteCoupon(position, CoupId);
						dialog.dismiss();
					}
				});
				dialog = builder.create();
				dialog.show();

				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
				android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
				// Example: a 1080 by 1920 display gives a dialog 576 pixels high and 972 wide.
				p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
				p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
				p.alpha = 1.0f;      //设置本身透明度
				dialog.getWindow().setAttributes(p);     //设置生效
				// The custom view is installed on the window after show(), once AlertDialog has
				// built its own layout, so it replaces that content.
				dialog.getWindow().setContentView(view);
			}

			@Override public void onModify(String couponName, String couponPublishType, String couponID, int position) {
				//编辑
				Intent intent = new Intent(UnpublishedCouponActiivty.this, CouponCreateCashActivity.class);
				intent.putExtra("from", "NO_PUBLISH");
				intent.putExtra("couponName", couponName);//卷名
				intent.putExtra("couponPublishType", couponPublishType);//发布类型
				intent.putExtra("couponID", couponID);//卷ID
				// The row's bean is taken from adapter.list at the same position, so the edit
				// screen receives the full coupon as it was last loaded.
				intent.putExtra("coupon", (Serializable) couponAdapter.list.get(position));
				startActivity(intent);
			}
		});
		lvMember.setAdapter(couponAdapter);
	}

	protected void getMerAreadyPublishCouponList() {
		if (flag) {
			showProgressDialog(null);
			flag = false;
		}
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.dlyj(response + "数据返回");
				hideProgressDialog();
				try {
					Log.e("PL", response.toString());
					// Only status "1" counts as success. Any other status just stops the refresh
					// and load indicators and leaves the list unchanged.
					if (response.getString("status").equals("1")) {
						Gson gson = new Gson();
						// coupList arrives as a JSON string and is parsed into CouponCashBean
						// objects; the anonymous TypeToken keeps the generic element type for
						// Gson.
						couponList = gson.fromJson(response.getString("coupList"), new TypeToken<ArrayList<CouponCashBean>>() {
						}.getType());
						// The server's page number replaces the local cursor, so later load-more
						// steps continue from the page that was actually returned.
						currentPage = response.getInt("page");
						currentPage = response.getInt("page");
						// Page 0 means a new query, so the old rows are dropped. When nothing
						// matched, the empty-state text is shown instead of the list.
						if (0==currentPage) {
							couponAdapter.list.clear();
							if (couponList.size() == 0) {
								mySwipe.setVisibility(View.GONE);
								lvMember.setVisibility(View.GONE);
								tv_nodata.setVisibility(View.VISIBLE);
							} else {
								mySwipe.setVisibility(View.VISIBLE);
								lvMember.setVisibility(View.VISIBLE);
								tv_nodata.setVisibility(View.GONE);
							}
						}
						hasNextPage = response.getBoolean("hasNextPage");
						// With more pages, the footer text is reset for the next load; on the last
						// page, the footer switches to all-loaded.
						if (hasNextPage) {
							hasNextPage = true;
							mySwipe.setLoading(false);
							mySwipe.setRefreshing(false);
							mySwipe.resetText();
						} else {
							hasNextPage = false;
							mySwipe.setRefreshing(false);
							mySwipe.setLoading(false);
							mySwipe.loadAllData();
						}
						// Rows are appended after the page-0 clear above, so later pages extend
						// the list.
						couponAdapter.list.addAll(couponList);
						couponAdapter.notifyDataSetChanged();
					} else {
						mySwipe.setRefreshing(false);
						mySwipe.setLoading(false);
					}
					isfinishloading = true;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				// Rolls back the increment made by load-more, so the next attempt asks for the
				// same page again. Example: a failed fetch of page 3 leaves currentPage at 2, and
				// the next load-more requests page 3 again. Page 0 is never decremented.
				if (currentPage > 0) {
					currentPage--;
				}
				mySwipe.setRefreshing(false);
				mySwipe.setLoading(false);
			}
		};
		JSONObject jsonRequest;
		try {
			jsonRequest = new JSONObject();
			jsonRequest.put("merchantID", merchantID);
			jsonRequest.put("couponPublishType",couponPublishType);
			// A blank name field sends an empty couponName rather than omitting the key.
			if(!"".equals(et_coupon_name.getText().toString().trim())){
				jsonRequest.put("couponName", et_coupon_name.getText().toString().trim());
			}else{
				jsonRequest.put("couponName", "");
			}

			jsonRequest.put("page", currentPage);
			jsonRequest.put("rowsPerPage", 20);
			Log.e("PL",jsonRequest.toString());
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.couponhost.example/AdminConsole/merchant/coupon/queryCouponByGrade.do");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void createAdapter() {
		if (couponAdapter == null) {
			couponAdapter = new CouponCashUnpublishedAdapter(this, couponPublishType);
			lvMember.setAdapter(couponAdapter);
		}
		lvMember.setVisibility(View.VISIBLE);
		tv_nodata.setVisibility(View.GONE);

	}

	/**
	 * 删除优惠券
	 *
	 * @param CoupId
	 */
	private void deleteCoupon(final int position, String CoupId) {
		// position is the adapter index captured when the delete dialog was opened.
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override public void onResponse(JSONObject response) {
				try {
					Log.e("PL", response.toString());
					String status = response.getString("status");
					// On success the row is removed locally. If that empties the list, the coupons
					// are fetched again from page 0 instead.
					if ("1".equals(status)) {
						Log.e("PL", position + "   " + firstVisiblePosition + "child:" + (position - firstVisiblePosition));
						couponAdapter.list.remove(position);
						if (couponAdapter.list.size() != 0) {
							couponAdapter.notifyDataSetChanged();
						} else {
							currentPage = 0;
							getMerAreadyPublishCouponList();
						}
					} else {
						// Any other status shows the server's message as a toast and keeps the
						// row.
						ToastUtil.shortShow(UnpublishedCouponActiivty.this, response.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError error) {
				// A network or server failure shows a generic error toast, and the row stays in
				// the list.
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
			}
		};
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("couponID", CoupId);

			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonObject, "https://agent.couponhost.example/AdminConsole/merchant/coupon/deleteCouponApp.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Each return to this screen reloads from page 0, so coupons changed in the edit screen
		// are shown fresh.
		currentPage = 0;
		getMerAreadyPublishCouponList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_search:
			// 搜索
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Works the same as the keyboard action in initListener: the keyboard is hidden and
			// the search restarts from page 0.
			currentPage = 0;
			getMerAreadyPublishCouponList();
			break;
		}
	}
}
