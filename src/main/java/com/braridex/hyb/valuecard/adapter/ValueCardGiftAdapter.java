/*
 * Holds an editable list of gift entries as a JSONArray and draws each entry as a row with a card
 * image, name, a +amount text and a delete button. addItem, remove and replace change the array
 * but do not notify. Only the delete button calls notifyDataSetChanged after its remove, so other
 * callers must notify after editing. getGiftList returns the live array, and setGiftList adopts
 * the caller's array by reference.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.cache.ImageLoader;

import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueCardGiftAdapter extends BaseAdapter {
	
	private JSONArray giftList;
	private ImageLoader loader;
	private Context context;
	
	public ValueCardGiftAdapter(Context context) {
		loader = ImageLoader.getInstance(context);
		this.context = context;
		this.giftList = new JSONArray();
	}

	public JSONArray getGiftList() {
		return giftList;
	}

	public void setGiftList(JSONArray giftList) {
		this.giftList = giftList;
	}
	
	public void addItem(JSONObject rule) {
		this.giftList.put(rule);
	}
	
	/**
	 * Builds a new array that copies every entry except the one at index. If reading any entry
	 * throws JSONException, a toast shows the message and the old array is kept unchanged.
	 */
	public void remove(int index) {
		if (this.giftList.length() < index) {
			return;
		}
		JSONArray newGifts = new JSONArray();
		for (int i = 0; i < this.giftList.length(); ++i) {
			if (i != index) {
				try {
					newGifts.put(this.giftList.get(i));
				} catch (JSONException e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
					newGifts = this.giftList;
					break;
				}
			}
		}
		this.giftList = newGifts;
	}
	
	/**
	 * Works like remove, but the entry at index is swapped for gift, so the length stays the same.
	 * A read failure likewise keeps the old array.
	 */
	public void replace(JSONObject gift, int index) {
		if (this.giftList.length() < index) {
			return;
		}
		JSONArray newGifts = new JSONArray();
		for (int i = 0; i < this.giftList.length(); ++i) {
			if (i == index) {
				newGifts.put(gift);
			} else {
				try {
					newGifts.put(this.giftList.get(i));
				} catch (JSONException e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
					newGifts = this.giftList;
					break;
				}
			}
		}
		this.giftList = newGifts;
	}

	@Override
	public int getCount() {
		return this.giftList.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the entry at position cannot be read.
		try {
			return this.giftList.get(position);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No ViewHolder is used, so the child views are looked up again on every bind.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_valuecard_gift, null);
		}
		
		try {
			JSONObject giftObj = (JSONObject) this.giftList.get(position);
			TextView vc_name = (TextView) convertView.findViewById(R.id.vc_name);
			TextView vc_gift = (TextView) convertView.findViewById(R.id.vc_gift);
			vc_name.setText(giftObj.getString("cardName"));
			String cardType = giftObj.getString("cardType");
			ImageView imageView = (ImageView) convertView.findViewById(R.id.vc_img);
			String cardimgUrl = giftObj.getString("cardImg");
			// A non-empty cardImg URL goes to ImageLoader. An empty one loads the local file at
			// imagepath when bImgChanged is true, and the bundled default image otherwise.
			if ("".equals(cardimgUrl)) {
				boolean bImgChanged = giftObj.getBoolean("bImgChanged");
				if (bImgChanged) {
					String imgPath = giftObj.getString("imagepath");
					FileInputStream fis = new FileInputStream(imgPath);
					// The finally block closes the stream even if decoding fails.
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(fis); 
						imageView.setImageBitmap(bitmap);
					} finally {
						fis.close();
					}
				} else {
					imageView.setImageResource(R.drawable.hrt_voucher_default);
				}
			} else {
				loader.DisplayImage(cardimgUrl, imageView, false);
			}
			String giftAmount = giftObj.getString("giftAmount");
			// cardType 0 gives the unit 元 and any other type gives 次, so a giftAmount of 50 shows
			// as +50元 or +50次.
			if("0".equals(cardType)){
				vc_gift.setText("+"+giftAmount+"元");
			} else {
				vc_gift.setText("+"+giftAmount+"次");
			}
		} catch (Exception e) {
			// A missing key, unreadable file or failed cast ends up here. The row keeps whatever
			// was set before the failure, and the delete button below is still wired.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		TextView btnDelete = (TextView) convertView.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is the one captured when this row was last bound. Notifying redraws the
				// list, so every row rebinds with its new index.
				remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
