/*
 * Lists a merchant's stored-value card templates, optionally headed by a card passed in by the
 * caller, and returns the chosen card with a gift quantity to the caller. onCreate seeds data with
 * the caller's "self" card and records selfCount. Every onResume queries the templates again and
 * rebuilds data as the first selfCount entries followed by the server list, so the seeded card
 * survives refreshes. Tapping a row opens a numeric prompt; a positive integer is written into
 * that card's JSON as giftAmount, and the JSON comes back through setResult with RESULT_OK
 * together with the caller's "position" extra, while the back button returns RESULT_CANCELED.
 */
package com.braridex.valuecard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueCardGiftCardsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Held so the anonymous listeners and the adapter can reach the activity for dialogs, toasts
	 * and inflation.
	 */
	private Context context = this;

	/**
	 * 储值卡列表Adaptor
	 */
	private CardsAdaptor cardsAdaptor;

	/**
	 * json数据源
	 */
	private JSONArray data = new JSONArray();

	/**
	 * 商家ID
	 */
	private String merchantID;

	/**
	 * data开头由调用方传入的卡数量
	 */
	private int selfCount = 0;

	/**
	 * Image cache that getView uses to fetch remote card images by URL.
	 */
	private ImageLoader loader = ImageLoader.getInstance(ValueCardGiftCardsActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_value_card_gift_cards);

		findViewById(R.id.btn_back).setOnClickListener(this);

		ListView cards = (ListView) findViewById(R.id.value_cards);

		cardsAdaptor = new CardsAdaptor();
		cards.setAdapter(cardsAdaptor);
		cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {

					// Rows map one to one onto data indices, so the tapped position selects the
					// card JSON directly, including the caller's card at index 0 when one was
					// passed in.
					final JSONObject card = (JSONObject) data.get(position);
					final String cardName = card.getString("cardName");
					// The returned JSON always carries a cardImg key, empty when the template had
					// none.
					if(!card.has("cardImg")){
						card.put("cardImg", "");
					}
					final String cardType = card.getString("cardType");
					final EditText et = new EditText(context);
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
					// A cardType of "0" titles the prompt as an amount; any other value titles it
					// as a count.
					new AlertDialog.Builder(context).setTitle(cardName + "赠送" + (cardType.equals("0") ? "金额" : "次数")).setView(et)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										// Empty or non-numeric input, or a value beyond int range,
										// throws NumberFormatException and ends in the digits-only
										// toast below; zero and negatives get the other toast, and
										// the card is left unchanged.
										int giftAmount = Integer.parseInt(et.getEditableText().toString());
										if (giftAmount <= 0) {
											Toast.makeText(context, "金额只能输入大于0的数字", Toast.LENGTH_SHORT).show();
										} else {
											// Stored as a string, so 50 becomes "50"; this changes
											// the same object that data holds.
											card.put("giftAmount", "" + giftAmount);
											Intent intent = new Intent();
											intent.putExtra("gift", card.toString());
											// Echoes the caller's own position extra back, or -1
											// when it sent none.
											intent.putExtra("position", getIntent().getIntExtra("position", -1));
											setResult(RESULT_OK, intent);
											finish();
										}
									} catch (Exception e) {
										Toast.makeText(context, "金额只能输入数字", Toast.LENGTH_SHORT).show();
									}

								}
							}).setNegativeButton("取消", null).show();
				} catch (Exception e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A malformed self extra is only logged; the list then starts empty and selfCount stays 0.
		if (getIntent().hasExtra("self")) {
			try {

				JSONObject self = new JSONObject(getIntent().getStringExtra("self"));
				data.put(self);
				selfCount = 1;
				cardsAdaptor.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Read here, before onResume, which sends it in every query.
		this.merchantID = SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID");
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning to the screen refreshes the template list.
		queryVCTemplate();
		super.onResume();
	}

	/**
	 * 通过商家ID查询储值卡模板列表
	 */
	private void queryVCTemplate() {
		showProgressDialog("正在读取储值卡列表...");
		VolleySingleton.getInstance(this).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a string "0" status matches; any other status leaves data and the list
					// as they were.
					if ("0".equals(response.get("status"))) {
						JSONArray cardList = response.getJSONArray("cardList");
						JSONArray fresh = new JSONArray();
						// Keeps the caller's card (indices below selfCount) and drops the previous
						// server rows, so repeated resumes do not duplicate templates.
						for (int i = 0; i < selfCount; i++) {
							fresh.put(data.get(i));
						}
						data = fresh;
						for (int i = 0; i < cardList.length(); i++) {
							// Appends to data, after the caller's card if one was passed in.
							data.put(cardList.get(i));
						}
						cardsAdaptor.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				// Also reached after a JSON error, so the progress dialog closes on every
				// success-path response.
				hideProgressDialog();
			}
		};

		Response.ErrorListener eListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "网络访问错误:" + error.getMessage(), Toast.LENGTH_SHORT).show();
				hideProgressDialog();
			}
		};

		JSONObject json = new JSONObject();
		try {
			json.put("merchantID", merchantID);
			json.put("type", "1");
		} catch (JSONException e) {
			hideProgressDialog();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		VolleySingleton.getInstance(this).addJsonObjectRequest(listener, eListener, json,
				"https://service.example/CubeCoreConsole/merchant/queryVC/merVCTemplate.do");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	class CardsAdaptor extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if (data.length() > position) {
				try {
					return data.get(position);
				} catch (JSONException e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_valuecard_template, null);

			ImageView cardImg = (ImageView) convertView.findViewById(R.id.vc_img);
			String name = null;
			String type = null;

			try {
				JSONObject card = data.getJSONObject(position);
				name = "" + card.get("cardName");
				// A cardType of "0" shows as an amount card; anything else shows as a count card.
				type = "0".equals(card.getString("cardType")) ? "金额卡" : "次卡";
				String imgURL = null;

				if (card.has("cardImg")) {
					imgURL = "" + card.get("cardImg");
				}
				// A usable cardImg URL wins; a missing or empty value, or the literal "null",
				// falls back to the local file at imagepath when bImgChanged is true, and
				// otherwise to the default drawable.
				if (imgURL == null || "".equals(imgURL) || "null".equals(imgURL)) {
					if (card.has("bImgChanged") && card.getBoolean("bImgChanged")) {
						// The stream is closed in finally even when decoding throws.
						FileInputStream in = new FileInputStream(card.getString("imagepath"));
						try {
							cardImg.setImageBitmap(BitmapFactory.decodeStream(in));
						} finally {
							in.close();
						}
					} else {
						cardImg.setImageResource(R.drawable.default_value_card);
					}

				} else {
					loader.DisplayImage(imgURL, cardImg, false);
				}
			} catch (Exception e) {
				// Any failure here, such as a missing cardName or an unreadable file, leaves name
				// and type null, so the row's two text views end up empty.
				e.printStackTrace();
			}

			((TextView) convertView.findViewById(R.id.vc_name)).setText(name);
			((TextView) convertView.findViewById(R.id.vc_type)).setText(type);
			return convertView;
		}
	}

}
