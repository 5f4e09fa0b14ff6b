/*
 * Shows a paged list of the dishes in one dish class, fetched 20 rows per request using the
 * merchant id from shared preferences, the class id from the intent and the current search text.
 * Pull-to-refresh, the search button, the keyboard action key, onResume and onActivityResult reset
 * the page field to 0 before requesting, while load-more requests whatever page the field holds.
 * Volley replies are posted as messages to one Handler, which replaces the rows for page 0 and
 * appends them for later pages, shows the no-data text when the first page is empty, and advances
 * the page field. Tapping a row opens HandleDishActivity to edit that dish, and the plus icon
 * opens the same screen to add one.
 */
package com.braridex.hyb.valuecard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.ShowDishAdapter;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.valuecard.model.DishBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowDishesActivity extends BaseActivity implements View.OnClickListener {
	private String count;
	private LinearLayout ll_back;
	private ImageButton ib_search;
	private ShowDishAdapter showDishAdapter;
	private MySwipe mySwipe;
	/**
	 * Next page to request. The success handler sets it to one past the page it received, each
	 * reset path sets it to 0, and the failure handler reads it to choose between ending a refresh
	 * and ending a load-more.
	 */
	private int page = 0;
	private ListView lv_dish;
	private ImageView iv_head_right_plus;
	private TextView tv_head;


	private EditText et_input_dishname;
	private String dishId;
	private String dishType;
	/**
	 * Values for Message.what that tell the handler which reply arrived.
	 */
	private final int RETURN_SUCEESS = 10086;
	private final int RETURN_FAILE = 10000;
	private TextView tv_nodata;
	/**
	 * Trimmed search text. It is read again from the input box on every request, so a load-more
	 * uses whatever is typed at that moment.
	 */
	private String dishSearch = "";
	/**
	 * Starts true and is set false by the first request, so the progress dialog is shown only
	 * once, although every reply calls hideProgressDialog.
	 */
	private boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_show_dish);
		HybUtils.changeStatusBar(this,true);
		tv_head = (TextView) findViewById(R.id.tv_head);
		String title = getIntent().getStringExtra("dishName");
		tv_head.setText(title);
		tv_nodata = (TextView) findViewById(R.id.tv_show_dish_nodata);
		iv_head_right_plus = (ImageView) findViewById(R.id.iv_head_right_plus);
		iv_head_right_plus.setVisibility(View.VISIBLE);
		iv_head_right_plus.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		lv_dish = (ListView)findViewById(R.id.lv_dish);
		mySwipe = (MySwipe) findViewById(R.id.dishSwipe);
		mySwipe.setChildView(lv_dish);
		mySwipe.addFooterView();
		et_input_dishname =(EditText)findViewById(R.id.et_input_dishname);
		
	}
	@Override
	protected void initData() {
		// The class id is read under the extra key "dishiD". It is sent as dishClass in every list
		// request and is forwarded to the edit or add screen as "dishId".
		dishId = getIntent().getStringExtra("dishiD");
		showDishAdapter=new ShowDishAdapter(this);
		lv_dish.setAdapter(showDishAdapter);
		//listView的点击事件
		lv_dish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Positions at or past the adapter count, such as a footer row, are ignored, so
				// list.get(i) is never called out of range.
				if(showDishAdapter.getCount()>i){
					Intent handleDishes   = new Intent(ShowDishesActivity.this, HandleDishActivity.class);
				  // Type "1" opens the screen in edit mode and "2" in add mode (see onClick),
				  // which is why the row's fields are passed along here.
				  handleDishes.putExtra("type","1");
					handleDishes.putExtra("dishName",showDishAdapter.list.get(i).getDishName());
					handleDishes.putExtra("inventory",showDishAdapter.list.get(i).getInventory());
					handleDishes.putExtra("presentPrice",showDishAdapter.list.get(i).getPresentPrice());
					handleDishes.putExtra("isDiscount",showDishAdapter.list.get(i).getIsDiscount());
					handleDishes.putExtra("dishImg",showDishAdapter.list.get(i).getDishImg());
					handleDishes.putExtra("id",showDishAdapter.list.get(i).getId());
					handleDishes.putExtra("dishClass",showDishAdapter.list.get(i).getDishClass());
					handleDishes.putExtra("dishId",dishId);
					handleDishes.putExtra("applyType",showDishAdapter.list.get(i).getApplyType());
					startActivity(handleDishes);
					overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			}
		});
		/**
		 * 监听  加载更多数据
		 */
		mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
			@Override
			public void onLoad() {
				super.onLoad();
				getDishList(page);
			}
			
			@Override
			public void onLoadEnd() {
				mySwipe.clearFootAnimation();
				super.onLoadEnd();
			}
		});
		mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
			@Override
			public void onRefresh() {
				dishSearch = et_input_dishname.getText().toString().trim();
				page = 0;
				getDishList(page);
			}
		});
		// Any editor action restarts the search from page 0. Returning false leaves the event
		// unconsumed, so the default action handling still runs.
		et_input_dishname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				page = 0;
				getDishList(page);
				return false;
			}

		});
	}
	/**
	 * The parameter shadows the field page. The parameter goes into the request and is handed back
	 * to the handler, which uses it to drop the old rows on the first page and to set the field to
	 * the next page. Callers reset the field to 0 before asking for the first page.
	 */
	private void getDishList(final int page){
		// The dialog opened here is closed by hideProgressDialog in either handler branch.
		if(flag){
			showProgressDialog("");
			flag= false;
		}
		JSONObject obj = new JSONObject();
		try {
			dishSearch = et_input_dishname.getText().toString().trim();
			obj.put("merId",SharedPreferencesUtil.getInstance(ShowDishesActivity.this).getKey("merchantID"));	
			obj.put("rowsPage",20);
			// Page size is fixed at 20 and the page number goes out as a string.
			obj.put("page",String.valueOf(page));
			obj.put("dishClass",dishId);
			obj.put("dishName",TextUtils.isEmpty(dishSearch)?"":dishSearch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BrariDexVolleyApi.dishShowList(this,obj, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Message message= new Message();
				message.obj = jsonObject;
				// arg1 carries the page this reply belongs to, so the handler can tell a first
				// page from a later one even if the field has changed while the request was in
				// flight.
				message.arg1 = page;
				message.what = RETURN_SUCEESS;
				handler.sendMessage(message);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A failure message carries no page number, so the handler falls back on the
				// current page field.
				handler.sendEmptyMessage(RETURN_FAILE);
			}
		});
		
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case RETURN_SUCEESS:
					hideProgressDialog();
					JSONObject jsonObject = (JSONObject)msg.obj;
					LogUtils.d("response=="+jsonObject.toString());
					try {
						String status = jsonObject.getString("status");
						LogUtils.d("lyf=status:"+status);
						count = jsonObject.optString("count");
						// Status "0" marks success. Any other status is shown as a toast in the
						// else branch, with the rows and page left as they are.
						if("0".equals(status)) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							Gson gson = new Gson();
							ArrayList<DishBean> dishBeanList = gson.fromJson(jsonArray.toString(),new TypeToken<ArrayList<DishBean>>(){}.getType());
							// A reply for page 0 replaces the rows instead of appending, so a
							// refresh or new search does not stack old results under new ones.
							if (msg.arg1 == 0) {
								showDishAdapter.list.clear();
							}
							// getBoolean throws when hasData is missing or not a boolean. The
							// catch then skips everything below, including the page advance, and the list
							// may already have been cleared.
							boolean hasNext = Boolean.parseBoolean(jsonObject.getBoolean("hasData")+"");
							// Both branches stop the loading and refreshing indicators. Only the
							// no-more-data branch also calls loadAllData.
							if (hasNext) {
								mySwipe.setLoading(false);	
								mySwipe.setRefreshing(false);	
							} else {
								mySwipe.setLoading(false);
								mySwipe.setRefreshing(false);
								mySwipe.loadAllData();
							}
							mySwipe.setVisibility(View.VISIBLE);
							lv_dish.setVisibility(View.VISIBLE);
							tv_nodata.setVisibility(View.GONE);
							showDishAdapter.list.addAll(dishBeanList);
							showDishAdapter.notifyDataSetChanged();
							// Only an empty first page swaps the list for the no-data text. An
							// empty later page keeps the rows already shown.
							if (msg.arg1 == 0  &&  dishBeanList.isEmpty()){
								mySwipe.setVisibility(View.GONE);
								lv_dish.setVisibility(View.GONE);
								tv_nodata.setVisibility(View.VISIBLE);
							}  
							// For example, a reply for page 2 sets the field to 3 for the next
							// load-more.
							page = msg.arg1 + 1;
						} else {
							mySwipe.setLoading(false);
							mySwipe.setRefreshing(false);
							Toast.makeText(ShowDishesActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RETURN_FAILE:
					hideProgressDialog();
					// A page field of 0 means a first-page request or a reset, so the refresh
					// indicator is stopped. Otherwise the load-more footer is stopped.
					if (page == 0) {
						mySwipe.setRefreshing(false);	
						showDishAdapter.notifyDataSetChanged();
					} else {
						mySwipe.setLoading(false);
					}
					Toast.makeText(ShowDishesActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
					break;

			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_head_right_plus:// 点击+ 号 进入添加
				Intent handleDishInent = new Intent(this,HandleDishActivity.class);
				handleDishInent.putExtra("dishId",dishId);  //用来请求与添加哪类的菜品
				handleDishInent.putExtra("type","2");   // 用来区分是 添加菜品  还是 编辑菜品
				startActivity(handleDishInent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
							break;
			case R.id.ll_back:
				// The soft keyboard is hidden before the screen closes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),0);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
							break;
			case R.id.ib_search:
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(view.getWindowToken(),0);
				// A search always starts again from the first page, and its rows replace the
				// current list.
				page=0;
				getDishList(page);
							break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The first page is reloaded whenever a result comes back, whatever the request and
			// result codes.
			page=0;
			getDishList(page);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first page is reloaded every time the screen resumes, so changes made in the add or
		// edit screen show up on return.
		page=0;
		getDishList(page);

	}
}
