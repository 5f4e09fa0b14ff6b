/*
 * Shows a letter-indexed list of names fetched from the server and hands the tapped name to
 * DistrictActivity. The "type" extra picks the source: 1 runs Task to load cities, 3 posts
 * cityName to get areas, and 4 posts cityName and areaName to get landmarks, with 3 and 4 answered
 * through handler. Each path appends names to resultjson, splits it on commas into city_name and
 * then calls initViews, which turns the names into sorted GroupMemberBean rows. The activity's own
 * SectionIndexer methods scan SourceDateList to drive the pinned letter header while scrolling,
 * while the side bar jumps through the adapter's lookup.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.adapter.SortGroupMemberAdapter;
import com.braridex.hyb.member.model.CityMsg;
import com.braridex.hyb.member.model.GroupMemberBean;
import com.braridex.hyb.member.model.Landmark;
import com.braridex.hyb.member.utils.JsonUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.MyHttp;
import com.braridex.hyb.member.view.SideBar;
import com.braridex.hyb.member.volley.HttpRequest;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.reconciliation.view.CharacterParser;
import com.braridex.hyb.reconciliation.view.PinyinComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddCitys extends BaseActivity implements
		SectionIndexer {

	private SortGroupMemberAdapter adapter;
	private TextView title;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;

	private TextView tvNofriends;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	private List<GroupMemberBean> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private LinearLayout titleLayout;
	private String[] city_name;
	private String resultjson = "";
	private String resultMsg;
	private String city_name_now;
	private Context context;
	private ArrayList<CityMsg> cityMsgs;
	private String city_names;
	/**
	 * Starts at -1, which no list position equals, so the first onScroll call always sets the
	 * pinned header text.
	 */
	private int lastFirstVisibleItem = -1;
	private String result = "";

	/**
	 * These request codes are passed to HttpRequest with each post and come back as msg.what,
	 * which picks the parsing branch in handler.
	 */
	private final int QUERY_AREA = 1;
	private final int QUERY_LANDMARK = 2;//查询商圈

	/**
	 * Receives replies to the posts made in onCreate and reads the body from the "json" bundle
	 * key. It hides the progress dialog from onCreate first, whatever the outcome.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			String json = msg.getData().getString("json", "");
			// An empty body is reported as a poor connection before any parsing is tried.
			if (json == null || json.isEmpty()) {
				Toast.makeText(ActivityAddCitys.this, "网络连接不佳", Toast.LENGTH_LONG).show();
				return;
			}

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			switch (msg.what) {
			case QUERY_AREA:
					// Only arg1 equal to 1 is parsed, and any other value leaves the screen empty
					// with no message.
					if(msg.arg1 == 1) {
						try {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// Each array element gets a trailing comma, so ["A","B"] gives "A,B,".
							// split(",") then yields {"A","B"} because Java drops the trailing
							// empty piece. resultjson is a field, so this text is added to
							// whatever it already held.
							for(int i = 0; i < jsonArray.length(); i++) {
								resultjson = resultjson + jsonArray.getString(i) + ",";
							}
							if (resultjson.isEmpty()) {
								CommonUtil.showToask(ActivityAddCitys.this, "该城市地区列表为空");
								return;
							}

							city_name = resultjson.split(",");
							initViews();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				break;
			case QUERY_LANDMARK:
				if(msg.arg1 == 1) {
					if(json != null && !json.equals("")){
						try {
							List<Landmark> city_msg = JsonUtil.getlank(json);
							// Landmark names are concatenated with no separator, so commas come
							// only from the bracket rewrite below.
							for (int i = 0; i < city_msg.size(); i++) {
								resultjson = resultjson
										+ city_msg.get(i).getLandmarkName();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (resultjson.isEmpty()) {
							CommonUtil.showToask(ActivityAddCitys.this, "商圈列表为空");
							return;
						}

						// Brackets are rewritten so array-shaped text can be split. For a joined
						// string ["x","y"], the "[" is dropped and "]" becomes a comma, giving
						// "x","y",. Removing the quotes next leaves x,y, which splits into
						// {"x","y"}.
						String c = resultjson.replaceAll("\\[", "").replaceAll("\\]", ",");
						resultMsg = c.substring(0, c.length());

						city_name_now = resultMsg.replaceAll("\"", "");
						LogUtils.d("city_name_now=="+city_name_now);
						city_name = city_name_now.split(",");

						initViews();
					}else{
						Toast.makeText(ActivityAddCitys.this, "网络连接不佳", Toast.LENGTH_LONG).show();
					}

				}else{
					// Reached when arg1 is not 1.
					Toast.makeText(ActivityAddCitys.this, "网络连接不佳", Toast.LENGTH_LONG).show();
				}
				break;
			  default:
				  break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		HybUtils.changeStatusBar(this, true);
		// The dialog is shown before branching, so each branch that sends no request hides it
		// itself. The request branches leave that to handler or Task.
		showProgressDialog(null);
		context = this;

		// A missing extra defaults to 0, which falls through to the last branch and loads nothing.
		int type = getIntent().getIntExtra("type", 0);

		if(type == 1) {
			new Task().execute();//查询城市列表
		} else if(type == 3) {
			String cityName = getIntent().getStringExtra("cityName");

			if(cityName != null && !cityName.equals("")) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("cityName", cityName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.dlyj(jsonObject + "上传参数");
				// The reply arrives in handler with what set to QUERY_AREA.
				HttpRequest.getHTTPRequest().post(ActivityAddCitys.this, handler, jsonObject, "https://agent.example/AdminConsole/parameterQuery/queryArea.do", QUERY_AREA);

			} else {
				hideProgressDialog();
				CommonUtil.showToask(ActivityAddCitys.this, "请先选择城市");
			}

		} else if(type == 4) {
			String cityName = getIntent().getStringExtra("cityName");
			String areaName = getIntent().getStringExtra("areaName");
			if(cityName != null && !cityName.equals("")) {
				if(areaName != null && !areaName.equals("")) {

					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("cityName", cityName);
						jsonObject.put("areaName", areaName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.dlyj(jsonObject + "上传参数");
					// The reply arrives in handler with what set to QUERY_LANDMARK.
					HttpRequest.getHTTPRequest().post(ActivityAddCitys.this, handler, jsonObject, "https://agent.example/AdminConsole/parameterQuery/queryLandmark.do", QUERY_LANDMARK);

				} else {
					hideProgressDialog();
					CommonUtil.showToask(ActivityAddCitys.this, "请先选择地区");
				}

			} else {
				hideProgressDialog();
				CommonUtil.showToask(ActivityAddCitys.this, "请先选择城市");
			}
		} else {
			hideProgressDialog();
		}

	}

	/**
	 * Binds the list, pinned header and side bar, then fills them from city_name. It is called
	 * only after a reply has been split into city_name, so SourceDateList is assigned before it is
	 * sorted.
	 */
	private void initViews()
	{
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) this.findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) this.findViewById(R.id.title_layout_no_friends);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A result of -1 means no row carries the touched letter, so the list is left
				// where it is.
				if (position != -1)
				{
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				Toast.makeText(getApplication(), ((GroupMemberBean) adapter.getItem(position)).getName(),
						Toast.LENGTH_SHORT).show();
				// The tapped name goes to DistrictActivity under "resultname", with "result" set
				// to "success". This screen then finishes, so it is removed from the back stack.
				String getName = adapter.list.get(position).getName();

				Intent intent = new Intent(ActivityAddCitys.this, DistrictActivity.class);
				intent.putExtra("result", "success");
				intent.putExtra("resultname", getName);
				startActivity(intent);
				finish();

			}
		});

		if (city_name!=null)
		{
			SourceDateList = filledData(city_name);
		}


		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);

		adapter = new SortGroupMemberAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// section is the character code of the top row's sort letter, for example 67 for
				// "C".
				int section = getSectionForPosition(firstVisibleItem);
				if (sortListView.getCount() == 1) { // 只有一项时，保证标题不被覆盖
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
					mlp.topMargin = 0;
					titleLayout.setLayoutParams(mlp);
					title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
				} else {
					// 得到下一个字母块的起始位置。
					int nextSection = getSectionForPosition(firstVisibleItem + 1);
					int nextSecPosition = getPositionForSection(nextSection);
					// The header text and margin are reset only when the top row changes, not on
					// every scroll callback within the same row.
					if (firstVisibleItem != lastFirstVisibleItem) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						params.topMargin = 0;
						titleLayout.setLayoutParams(params);
						title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
					}
					// 当滑动到当前项为字母索引最后一项时（或接近的时候，得到title的高度） 向上推动顶部
					if (nextSecPosition == firstVisibleItem + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleLayout
									.getLayoutParams();
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								mlp.topMargin = (int) pushedDistance;
								titleLayout.setLayoutParams(mlp);
							} else {
								if (mlp.topMargin != 0) {
									mlp.topMargin = 0;
									titleLayout.setLayoutParams(mlp);
								}
							}
						}
					}
					// Remembered so the header text is only rewritten when the top row changes.
					lastFirstVisibleItem = firstVisibleItem;
				}

			}
		});
	}


	/**
	 * 输入框输入,过滤数据
	 */
	private void filterData(String filterStr)
	{
		List<GroupMemberBean> filterDateList = new ArrayList<GroupMemberBean>();

		if (TextUtils.isEmpty(filterStr))
		{
			filterDateList = SourceDateList;
			tvNofriends.setVisibility(View.GONE);
		} else
		{
			filterDateList.clear();
			for (GroupMemberBean sortModel : SourceDateList)
			{
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);

		if (filterDateList.size() == 0)
		{
			tvNofriends.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 为ListView填充数据
	 */
	private List<GroupMemberBean> filledData(String[] date)
	{
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
		for (int i = 0; i < date.length; i++)
		{
			GroupMemberBean sortModel = new GroupMemberBean();
			sortModel.setName(date[i]);

			String pinyin = characterParser.getSelling(date[i]);
			// These fixed spellings replace the converter's result for the listed names. For
			// example, 重庆 gets "chongqing" and is filed under C.
			if(date[i].equals("重庆")){
				pinyin = "chongqing";
			}else if(date[i].equals("亳州")){
				pinyin = "bozhou";
			}else if(date[i].equals("浏阳")){
				pinyin = "liuyang";
			}else if(date[i].equals("漯河")){
				pinyin = "luohe";
			}else if(date[i].equals("泸州")){
				pinyin = "luzhou";
			}else if(date[i].equals("濮阳")){
				pinyin = "puyang";
			}else if(date[i].equals("郫县")){
				pinyin = "pixian";
			}else if(date[i].equals("邳州")){
				pinyin = "pizhou";
			}else if(date[i].equals("沭阳县")){
				pinyin = "shuyangxian";
			}else if(date[i].equals("滕州")){
				pinyin = "tengzhou";
			}else if(date[i].equals("兖州")){
				pinyin = "yanzhou";
			}
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			} else
			{
				sortModel.setSortLetters("#"); // 不匹配设置为#
			}

			mSortList.add(sortModel);
		}

		return mSortList;

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		int i;
		for (i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		i = -1;
		return i;
	}
	/**
	 * Loads the city list off the main thread, and onPostExecute parses the reply back on the main
	 * thread.
	 */
	public class Task extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... params) {
			String getResponse = null;

			try {
				//从服务器获取城市列表
				getResponse = MyHttp.httpPost("https://agent.example/AdminConsole/parameterQuery/queryCity.do", null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return getResponse;
		}

		protected void onPostExecute(String result) {
			hideProgressDialog();
			if (result==null || result.equals("")) {
				Toast.makeText(ActivityAddCitys.this, "网络连接不佳", Toast.LENGTH_LONG).show();
			} else {
				try {
					// City names are concatenated without separators and go through the same
					// bracket and quote rewrite as landmark replies. A JSONException here leaves
					// resultjson as it was, which on this path is empty and leads to the
					// empty-list toast.
					List<CityMsg> city_msg = JsonUtil.getjson(result);
					for (int i = 0; i < city_msg.size(); i++) {
						resultjson = resultjson
								+ city_msg.get(i).getCityName();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (resultjson.isEmpty()) {
					CommonUtil.showToask(ActivityAddCitys.this, "城市列表为空");
					return;
				}
				String c = resultjson.replaceAll("\\[", "").replaceAll("\\]", ",");
				resultMsg = c.substring(0, c.length());

				city_name_now =resultMsg.replaceAll("\"", "");
				// The same trailing-comma rule applies: the final empty piece is dropped by split.
				city_name = city_name_now.split(",");//转化成String数组
				LogUtils.d("onPostExecute_city_name=="+city_name);
				initViews();
			}
			super.onPostExecute(result);
		}
	}

}
