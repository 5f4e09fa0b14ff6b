/*
 * Lists the value cards a merchant can activate and issues one to a chosen member. On creation it
 * reads the merchant ID from shared preferences and loads the card list. The member comes back
 * from FindActivity through onActivityResult and sets memberID, which cardClicked requires. A
 * class "0" card asks for a card number in a dialog, while a class "1" card asks only for
 * confirmation. Both paths end in sendCard, and a successful send reloads the list and shows the
 * server message.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.FindActivity;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.adapter.VcActiveBean;
import com.braridex.hyb.valuecard.adapter.VcActiveCardListAdaper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VcActiveCardListActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ib_back;
	private TextView memberName;
	private ListView cardList;
	private VcActiveCardListAdaper cardListAdapter;
	/**
	 * Owned here and shared with the adapter. It is cleared and refilled in place, so
	 * notifyDataSetChanged picks up the new rows.
	 */
	private ArrayList<VcActiveBean> list;
	/**
	 * Null until a member is picked; cardClicked opens no dialog while it is null.
	 */
	private String memberID;
    private String userName;
    private String merchantID;
    public final static int REQUEST_GET_MEMBER = 126123;
    private Context mContext=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.vc_active_card_list);
		super.onCreate(savedInstanceState);

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
		memberName = (TextView) findViewById(R.id.tv_member_name);
		findViewById(R.id.tv_select_member).setOnClickListener(this);
		cardList = (ListView) findViewById(R.id.card_list);

        list = new ArrayList<VcActiveBean>();

		cardListAdapter = new VcActiveCardListAdaper(this, list);
		cardList.setAdapter(cardListAdapter);
		
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cardClicked(position);
			}
		});
		
		 merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
		getActiveVcList(merchantID);
	}
	
	/**
	 * Posts the merchant ID and rebuilds list from the cardList array. It is called at creation
	 * and after each successful activation.
	 */
	private void getActiveVcList(String merchantID){
		showProgressDialog(null);
		VolleySingleton.getInstance(this).getRequestQueue();
				
		Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtils.dlyj(response + "返回列表");
				try {
					// The list is cleared before the status check, so a failure status or a parse
					// error leaves it empty or partial. The finally block still pushes that state
					// to the adapter.
					list.clear();
					String status = response.getString("status");
					if("0".equals(status)){
						JSONArray array = response.getJSONArray("cardList");
						int length = array.length();
						for(int idx = 0; idx < length; idx++){
							JSONObject obj = array.getJSONObject(idx);
                            VcActiveBean bean = new VcActiveBean();
                            // Every key is read with getString, so an entry missing any key throws
                            // and ends the loop. Beans added before that entry stay in the list.
                            bean.cardID = obj.getString("cardId");
                            bean.cardName = obj.getString("cardName");
                            bean.expireDate = obj.getString("expireDate");
                            bean.cardClass = obj.getString("cardClass");
                            bean.preFillValue = obj.getString("preFillValue");
                            bean.total = obj.getString("total");
                            bean.isMastercard = obj.getString("isMastercard");
                            bean.unactivated = obj.getString("unactivated");
                            bean.cardType = obj.getString("cardType");
                            list.add(bean);
						}
						cardListAdapter.notifyDataSetChanged();
					}else{
						// A non-zero status toasts the server's msg field and leaves the list
						// empty.
						ToastUtil.shortShow(VcActiveCardListActivity.this, "操作失败:" + response.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					cardListAdapter.notifyDataSetChanged();
					hideProgressDialog();
				}
			}
		};
		
		Response.ErrorListener errorlistener=new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only hides the dialog; the list keeps its current rows.
				hideProgressDialog();
			}
		};
		
		try {

			JSONObject param = new JSONObject();
			param.put("merchantID", merchantID);
			
			String url="https://agent.merchant.example/AdminConsole/merchant/vcactive/querycardlist.do";
			
			
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, param,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_select_member:
			// The from extra tells FindActivity it was opened from here, and its pick returns to
			// onActivityResult under REQUEST_GET_MEMBER.
			Intent intent = new Intent(this, FindActivity.class);
			intent.putExtra("from", "vcactive");
			startActivityForResult(intent, REQUEST_GET_MEMBER);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result under this request code is read. A null data intent throws inside the try and
		// is caught, keeping the previous member.
		switch (requestCode) {
			case REQUEST_GET_MEMBER:

				try {
                    ZeroBean zeroBean=(ZeroBean)data.getSerializableExtra("object");
                    memberID = zeroBean.getMemID();
                    userName = zeroBean.getUserName();
					memberName.setText(userName);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * selected is the row position and is used directly as an index into list. Card classes other
	 * than "0" and "1" open no dialog.
	 */
	private void cardClicked(int selected){
	    final VcActiveBean vcBean = list.get(selected);
        String cardClass = vcBean.cardClass;
		// The member check comes before any dialog, so sendCard is never reached from here with a
		// null memberID.
		if(memberID == null){
			Toast.makeText(mContext, R.string.vc_member_is_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if("0".equals(cardClass)){
			final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			final EditText et = new EditText(mContext);
			et.setFocusable(true);
			// Digits-only input for the card number.
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			builder.setView(et);
			builder.setTitle(R.string.vc_card_no_input);
			builder.setMessage(getString(R.string.vc_card_name) + ":" + vcBean.cardName + "\n" +
					           getString(R.string.member_name) + ":" + userName + "\n" +
					           getString(R.string.vc_pre_fill_value) + ":" + vcBean.preFillValue);

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String vcCardNo = et.getText().toString().trim();
					if(vcCardNo == null || vcCardNo.equals("")){
						// keep the dialog open by clearing its private showing flag
						try {
							// The field is looked up on the superclass of the dialog's runtime
							// class. If the lookup fails, the exception is printed and the toast
							// below still shows.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
							dialog.dismiss();
						} catch (Exception e){
							e.printStackTrace();
						}
						ToastUtil.shortShow(builder.getContext(), getResources().getString(R.string.vc_card_no_is_null));
					}else{
						// An earlier empty attempt may have left mShowing false. Setting it back
						// to true lets the dismiss below actually close the dialog before the card
						// is sent.
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception e){
							e.printStackTrace();
						}
						dialog.dismiss();
						sendCard(vcCardNo, memberID, vcBean.cardID);
					}
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// restore the showing flag so the dialog really closes
					try {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			builder.show();
		}else if("1".equals(cardClass)){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.vc_title_active);
			builder.setMessage(getString(R.string.vc_card_name) + ":" + vcBean.cardName + "\n" +
							   getString(R.string.member_name) + ":" + userName);
			
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Class "1" needs no card number, so sendCard gets an empty cardNo.
					sendCard("", memberID, vcBean.cardID);
				}
			});
			// A null listener still lets the cancel button close the dialog.
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}
	
    /**
     * Posts the activation with cardNo, memberID and cardID, plus the login name stored under
     * loginNumber and the merchant ID.
     */
    private void sendCard(String cardNo, String memberID, String cardID){
        showProgressDialog("");
        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {

			@Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Only status "0" reloads the card list; both branches show the server message
                    // through showConfirmDialog.
                    if("0".equals(status)){
                    	getActiveVcList(merchantID);
                    	showConfirmDialog(message);
                    }else{
                    	showConfirmDialog(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                    hideProgressDialog();
                }
            }
        };

        Response.ErrorListener errorlistener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the progress dialog, and no message is shown.
                hideProgressDialog();
            }
        };

        try {

            JSONObject param = new JSONObject();
            param.put("cardNo", cardNo);
            param.put("memberID", memberID);
            param.put("cardID", cardID);

            String loginName=SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
            param.put("loginName", loginName);
            param.put("merchantID", merchantID);
            
            
            String url="https://agent.merchant.example/AdminConsole/merchant/vcactive/active.do";
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, param,url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
}
