/*
 * Shows a paged list of recent trades that can be filtered by a search term (the order-code field)
 * and a start/end date range. Every query goes through getListByCondition, which posts the filters
 * and the current page. Its success listener parses the rows, updates the count and total labels,
 * records hasData and hands the rows to mHandler, which replaces the adapter contents on page 0
 * and appends on later pages. Pull-to-refresh resets the page to 0, reaching the list footer
 * increments it, and a failed request steps it back. Picking a second date in valid order confirms
 * the search automatically.
 */
package com.braridex.huiorder.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.HRTApplication;
import com.braridex.MainActivity;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.common.view.MySwipe;
import com.braridex.huiorder.adapter.HuiOrderTradeAdapter;
import com.braridex.huiorder.model.HuiOrederTradeBean;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 近期交易
 */
public class HuiOderTradActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private LinearLayout ib_back;
	private TextView tv_allcount, tv_hybpay_all;
	private TextView reset;/* 重置按钮 */
	private EditText et_order_code;/* 订单编号 */
	private EditText time_start, time_end;/* 起始时间 截止时间 */
	/**
	 * Zero-padded yyyy-MM-dd strings built in showTimeDialog, or null when unset; being static
	 * they outlive an instance, so back, reset and initView all clear them, and they are sent as
	 * "" when empty.
	 */
	public static String startDate = null;
	public static String endDate = null;
	private TextView btn_sures, no_data;/* 确定 */
	/**
	 * Static handles to this instance's count views; onDestroy clears them only while they still
	 * point at this instance's views.
	 */
	public static TextView all_count, all_number;
	/**
	 * Parses the date fields' text, whose month and day may have a single digit; numeric
	 * SimpleDateFormat fields accept that.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private MySwipe myswipe;
	private ListView mlist;
	private Calendar calendar;
    private boolean flg=true;

	private HuiOrderTradeAdapter madapter;
	private Context mcontext;
	private String code = null;
	private  boolean next;
	private RelativeLayout rl_hyb_huiorder;/* 惠支付 */
	private LinearLayout ll_hyb_show;/* 惠支付 */
	private View view_1, view_2;/* 惠支付 */
	private Date startTimeDate = null, endTimeDate = null;
	private String type;
	/**
	 * Zero-based page index sent in every request; each request reads this field, so callers set
	 * it before calling.
	 */
	private int currentPage = 0;// 页数
    private long timeDates;
    /**
     * Midnight millis of the picked start and end dates; 0 means that end has not been picked,
     * which turns off the order check and the automatic confirm.
     */
    private long srartTime;
    private long endTime;
    private Date timeDate;
    /**
     * Copied from the response's hasData flag; false makes mHandler mark the footer as fully
     * loaded.
     */
    private boolean hasData;
    public static  int flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_hui_oder_trad);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

        tv_allcount=(TextView)findViewById(R.id.tv_allcount);
        tv_hybpay_all=(TextView)findViewById(R.id.tv_hybpay_all);

        rl_hyb_huiorder=(RelativeLayout)findViewById(R.id.rl_hyb_huiorder);
        ll_hyb_show=(LinearLayout)findViewById(R.id.ll_hyb_show);
        view_1=findViewById(R.id.view_1);
        view_2=findViewById(R.id.view_2);
		reset = (TextView) findViewById(R.id.btn_reset);
		reset.setOnClickListener(this);
		et_order_code = (EditText) findViewById(R.id.et_order_code);
		et_order_code.setOnClickListener(this);
		time_start = (EditText) findViewById(R.id.time_start);
		time_start.setOnClickListener(this);
		time_start.setKeyListener(null);
		time_start.setOnFocusChangeListener(this);
		time_end = (EditText) findViewById(R.id.time_end);
		time_end.setKeyListener(null);
		time_end.setOnClickListener(this);
		time_end.setOnFocusChangeListener(this);
        all_count=(TextView)findViewById(R.id.tv_allcount);
        all_number=(TextView)findViewById(R.id.all_number);
		btn_sures = (TextView) findViewById(R.id.btn_sures);
		btn_sures.setOnClickListener(this);
		no_data = (TextView) findViewById(R.id.no_data);
		myswipe = (MySwipe) findViewById(R.id.mMySwipe);
		mlist = (ListView) findViewById(R.id.mListView);
        // The initial search term is the field's text, or "" when the field is empty.
        code= CommonMethod.isEmpty(et_order_code.getText().toString())?"":et_order_code.getText().toString() ;
        // Drops dates left in the static fields by an earlier instance, so the first load (page 0)
        // is unfiltered.
        startDate=null;
        endDate=null;
        getListByCondition("",currentPage);
        initMySwipe();
	}

	@Override
	protected void initData() {
		super.initData();
        flag=1;
        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search or done action, or to a hardware Enter key-down.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    code = et_order_code.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // trim() never returns null, so this always restarts from page 0 with the new
                    // term.
                    if (code != null) {
                        currentPage = 0;
                        getListByCondition(code, currentPage);
                    }
                    // Returning true consumes the action; other actions fall through as unhandled.
                    return true;
                }
                return false;
            }
        });

    }


	private void initMySwipe() {
		myswipe.setChildView(mlist);
		myswipe.addFooterView();
		myswipe.setOnLoadListener(Objects.requireNonNull(myswipe).new MyLoad(this) {
			@Override
			public void onLoad() {
				super.onLoad();
				// Advance before requesting; the error listener undoes this so a retry asks for
				// the same page again.
				currentPage++;
				getListByCondition(code, currentPage);
			}

			@Override
			public void onLoadEnd() {
				super.onLoadEnd();
				myswipe.clearFootAnimation();
			}

		});

		myswipe.startOnRefresh(new MySwipe.MyOnRefresh() {
			@Override
			public void onRefresh() {
				currentPage = 0;
				getListByCondition(code, currentPage);
			}
		});
        // initView requests page 0 before this adapter exists; Volley delivers the response later
        // on the main thread, so the adapter is set by then.
        madapter=new HuiOrderTradeAdapter(this);
		mlist.setAdapter(madapter);
	}

 	/**
 	 * Rows from the most recent successful response.
 	 */
 	private ArrayList<HuiOrederTradeBean> list;

	/**
	 * 根据条件查询信息
	 *
	 * @param code
	 *            查询内容默认为订单编号
	 */
    private void getListByCondition(String code, int page) {
		// The progress dialog is shown per request and hidden in both the success and the error
		// listener.
		showProgressDialog(null);
		// A null or empty term is sent as "".
		if (CommonMethod.isEmpty(code)) {
			code = "";
		}
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.dlyj(response + "返回数据");
				hideProgressDialog();
				try {
					// Status "0" carries rows, "1" means no rows, and any other status is reported
					// as a network error.
					String status = response.getString("status");
					String message = response.getString("message");
					if ("0".equals(status)) {

                        Gson gson = new Gson();
                       list = gson.fromJson(response.getString("body"), new TypeToken<ArrayList<HuiOrederTradeBean>>() {
                       }.getType());
                        // optString yields "" for a missing key, so the labels would show only
                        // their suffixes.
                        tv_allcount.setText(response.optString("transCount")+"笔");
                        tv_hybpay_all.setText( response.optString("totalPaid")+"元");
                        // getBoolean throws if hasData is missing; the catch below only prints it,
                        // so no message reaches mHandler.
                        boolean flag=response.getBoolean("hasData");
                        if(flag){//是否有数据
                            hasData=true;
                        }else{
                            hasData=false;
                        }
						// The adapter update happens in mHandler's case 0, which also reads
						// hasData.
						Message msg = Message.obtain();
						msg.what = 0;
                        msg.obj=list;
						mHandler.sendMessage(msg);
					} else if ("1".equals(status)) {
                        // On page 0, "1" means the search has no results at all: zero the totals,
                        // hide the list and show no_data with the server's message. On a later
                        // page it only means the end was reached, so the footer is marked all
                        // loaded.
                        if(currentPage==0){
                            tv_allcount.setText( "0"+"笔");
                            tv_hybpay_all.setText("0"+"元");
                            myswipe.setVisibility(View.GONE);
                            Toast.makeText(HuiOderTradActivity.this, message, Toast.LENGTH_SHORT).show();
                            no_data.setVisibility(View.VISIBLE);
                        }else{
                            myswipe.setLoading(false);
                            myswipe.loadAllData();
                            myswipe.setLoading(false);
                        }

					}else {
                        myswipe.setVisibility(View.INVISIBLE);
						ToastUtil.shortShow(HuiOderTradActivity.this, "网络异常");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				// Undo onLoad's increment; page 0 stays 0.
				if (currentPage > 0) {
					currentPage--;
				}
				myswipe.setRefreshing(false);
				myswipe.setLoading(false);
				ToastUtil.shortShow(HuiOderTradActivity.this, "网络异常");
			}
		};
		try {
			JSONObject jsonObject = new JSONObject();
			// The filters go inside a "body" object. The page size is fixed at "10" and sent as a
			// string, and the merchant id comes from shared preferences.
			jsonObject.put("endDate", CommonMethod.isEmpty(endDate)?"":endDate);
			jsonObject.put("merchantId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			// Sends the currentPage field, not the page argument.
			jsonObject.put("page", currentPage);
			jsonObject.put("rowsPerPage", "10");
			jsonObject.put("searchContent", code);
			jsonObject.put("startDate", CommonMethod.isEmpty(startDate)?"":startDate);
			JSONObject requestObject = new JSONObject();
			requestObject.put("body", jsonObject);
			LogUtils.d("xiao==yao" + jsonObject);
			BrariDexVolleyApi.getTrade(this, requestObject, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity and finishes this screen, then still hands the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
                    myswipe.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                    List<HuiOrederTradeBean> obj= (List<HuiOrederTradeBean>) msg.obj;
                    // Page 0 replaces the list; later pages append to it.
                    if(currentPage==0){
                        madapter.clear();
                    }
                    madapter.addData(obj);
                    madapter.notifyDataSetChanged();
                    myswipe.setRefreshing(false);
                    myswipe.setLoading(false);
                    // When the server reports no further data, the footer switches to its
                    // all-loaded state.
                    if(!hasData){
                        myswipe.loadAllData();
                        myswipe.setLoading(false);
                    }
                    break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				// Clears the static dates so the next visit starts unfiltered.
				startDate = null;
				endDate = null;
				this.finish();
				break;
			case R.id.btn_reset:
                // Clears every filter, including the millis, so the order check and the automatic
                // confirm start fresh, then reloads page 0.
                flag=1;
				startDate = null;
				endDate = null;
                srartTime=0;
                endTime=0;
				time_start.setHint("起始时间");
				time_start.setText("");
				time_end.setHint("结束时间");
				time_end.setText("");
				et_order_code.setText("");
                code="";
                currentPage = 0;
                getListByCondition(code,currentPage);
				break;
			case R.id.time_start:
				showTimeDialog(time_start);
				break;
			case R.id.time_end:
				showTimeDialog(time_end);
				break;
			case R.id.btn_sures:
				// A date search runs only once both ends are set in order; the adapter ends up empty
				// before page 0 is requested.
				if (startDate != null && endDate != null && srartTime <= endTime) {
                    code = et_order_code.getText().toString().trim();
                    madapter.addData(list);
                    madapter.clear();
                    madapter.notifyDataSetChanged();
                    currentPage = 0;
					getListByCondition(code, currentPage);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 选择时间
	 *
	 * @param ed_tText
	 */
	public void showTimeDialog(final EditText ed_tText) {
		// The dialog opens on today's date.
		calendar = Calendar.getInstance();
		DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                timeDate=new Date(System.currentTimeMillis());//获取当前系统时间
                timeDates = timeDate.getTime();
				// The field shows month+1 and the day without padding.
				ed_tText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				if(ed_tText.getId()==R.id.time_start){
					// Padding example: month index 2 and day 5 give month 3, so "-03-05"; month
					// index 10 and day 12 give "-11-12".
					if((month + 1)>9){
						if(dayOfMonth>9){
							startDate = year + "-" + (month + 1) + "-" + dayOfMonth;
						}else{
							startDate = year + "-" + (month + 1) + "-0" + dayOfMonth;
						}
					}else{
						if(dayOfMonth>9){
							startDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
						}else{
							startDate = year + "-0" + (month + 1) + "-0" + dayOfMonth;
						}
					}
                    try {
                        // Parses the field text to millis so the two dates can be compared.
                        startTimeDate = sdf.parse(time_start.getText().toString().trim());
                         srartTime = startTimeDate.getTime();
                       // Checked only once the end date exists: out of order shows a toast,
                       // otherwise performClick runs the confirm branch in onClick.
                       if(endTime!=0){
                           if(srartTime>endTime){
                               Toast.makeText(HuiOderTradActivity.this,"起始时间不能大于截止时间",Toast.LENGTH_SHORT).show();
                           }else{
                               btn_sures.performClick();
                           }
                       }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

				}

				if(ed_tText.getId()==R.id.time_end){
					if((month + 1)>9){
						if(dayOfMonth>9){
							endDate = year + "-" + (month + 1) + "-" + dayOfMonth;
						}else{
							endDate = year + "-" + (month + 1) + "-0" + dayOfMonth;
						}
					}else{
						if(dayOfMonth>9){
							endDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
						}else{
							endDate = year + "-0" + (month + 1) + "-0" + dayOfMonth;
						}
					}

                    try {
                        // Same steps as for the start date, with the roles swapped.
                        endTimeDate = sdf.parse(time_end.getText().toString().trim());
                         endTime = endTimeDate.getTime();
                        if(srartTime!=0){
                            if(endTime<srartTime){
                                Toast.makeText(HuiOderTradActivity.this,"截止时间不能小于起始时间",Toast.LENGTH_SHORT).show();
                            }else{
                                btn_sures.performClick();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	@Override
	protected void onDestroy() {
		HRTApplication.getInstance().removeActivity(this);
		// A newer instance may have reassigned the static views, so they are cleared only if they
		// still hold this instance's view.
		if (all_count == tv_allcount) {
			all_count = null;
			all_number = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.time_start:
				if (hasFocus) {
					showTimeDialog(time_start);
				}
				break;
			case R.id.time_end:
				if (hasFocus) {
					showTimeDialog(time_end);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
