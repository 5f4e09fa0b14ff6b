/*
 * Lists the coupon image templates of one category and returns the one the user taps. initView
 * builds a grid whose adapter shares the urls list. initData then requests the category's
 * templates by merchant ID and category ID, appends each imageUrl to urls and refreshes the grid.
 * A tap returns the chosen address in the extra "pictUrl" with RESULT_OK and finishes. The
 * response handler uses adapter, so initView must have run before any reply arrives.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一类优惠券模板图片 (extras: ID 类别编号, name 类别名); 点选一张后返回其地址 pictUrl
 */
public class GetKindPictureActivity extends BaseActivity {

	/**
	 * This list backs the adapter. The response handler appends to it directly and then notifies
	 * the adapter, instead of going through the adapter's add methods.
	 */
	private final List<String> urls = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_get_kind_picture);
		HybUtils.changeStatusBar(this, true);
		((TextView) findViewById(R.id.tv_kind_name)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.gv_kind_pictures);
		// Resource id 0 is never inflated, because getView is overridden and builds its own
		// ImageView.
		adapter = new ArrayAdapter<String>(this, 0, urls) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused when one is offered. Each cell is a full-width tile,
				// 180 pixels high and centre-cropped, and Glide loads the URL for that position
				// into it.
				ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(getContext()).load(urls.get(position)).into(image);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result carries only the chosen address. Leaving with the back button gives
				// the caller no result.
				setResult(RESULT_OK, new Intent().putExtra("pictUrl", urls.get(position)));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		showProgressDialog("");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				// Any status other than "0" counts as an error: the server's msg is shown as a
				// toast and the grid keeps whatever it held.
				if (!"0".equals(response.optString("status"))) {
					Toast.makeText(GetKindPictureActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray data = response.optJSONArray("data");
				// A missing data array counts as an empty one, because the loop condition tests
				// data before every pass.
				for (int i = 0; data != null && i < data.length(); i++) {
					urls.add(data.optJSONObject(i).optString("imageUrl"));
				}
				adapter.notifyDataSetChanged();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or server error only hides the dialog and shows a toast; no retry is
				// made.
				hideProgressDialog();
				Toast.makeText(GetKindPictureActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
			}
		};
		try {
			JSONObject request = new JSONObject();
			// The request body carries the merchant ID saved in preferences and the category
			// number from the extra "ID".
			request.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
			request.put("imageKindNo", getIntent().getStringExtra("ID"));
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, request,
					"https://agent.merchant-portal.example/AdminConsole/CouponImageTemplateManager/CouponImageTemplateManager.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
