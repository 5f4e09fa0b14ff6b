/*
 * Lets a merchant pick a member, list that member's value cards, and recharge one card. Picking a
 * member opens a search screen for a result. The member that comes back starts a card-list query,
 * and its JSON response rebuilds the list behind the ListView adapter. Tapping a row opens a
 * dialog that checks the entered amount or count and posts a recharge request; a successful
 * recharge runs the card query again to refresh balances. Merchant and login identifiers are read
 * from shared preferences in onCreate, and memberID must be set by a member lookup before any card
 * query.
 */
package com.braridex.valuecard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.activity.FindActivity;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.valuecard.adapter.VcRechargeBean;
import com.braridex.valuecard.adapter.VcRechargeCardListAdaper;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VcRechargeActivity extends BaseActivity implements OnClickListener {
    /**
     * Request code for the member search screen; onActivityResult matches it to read the chosen
     * member.
     */
    public static final int REQUEST_GET_MEMBER = 126123;
    public static final int READ_CARD = 123317;
    private LinearLayout ib_back;
    private TextView tv_member_name;

    /**
     * The activity itself, used as the Context for views, toasts, dialogs and the request
     * singleton.
     */
    private Context mContext = this;

    /**
     * Read once from preferences in onCreate and sent with every request.
     */
    private String merchantID;
    private String loginName;
    /**
     * Set by onActivityResult or queryMember; recharge reads it when its response arrives to
     * refresh the card list.
     */
    private String memberID;
    private String memberName;

    private ListView cardList;
    /**
     * Shared with the adapter and changed in place (clear, add) before notifyDataSetChanged, so it
     * must not be reassigned after onCreate.
     */
    private ArrayList<VcRechargeBean> list;
    private VcRechargeCardListAdaper cardListAdapter;
	/**
	 * Member label shown in the recharge dialog; confirm replaces it with memberName when it is
	 * null or empty.
	 */
	private String memMark;
    /**
     * Card data sent by queryMember to look up a member.
     */
    private String pan;
    private String track2;

    /**
     * Wires the back button, the member picker and row taps, then loads merchantID and loginName
     * from preferences; no request is sent until a member is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_recharge_card_list);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        cardList = (ListView) findViewById(R.id.card_list);
        list = new ArrayList<>();
        // The adapter holds the same list instance that getVcList refills.
        cardListAdapter = new VcRechargeCardListAdaper(mContext, list);
        cardList.setAdapter(cardListAdapter);
        cardList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the recharge dialog for the card at this row index.
                    confirm(position);
            }
        });
        SharedPreferencesUtil share = SharedPreferencesUtil.getInstance(mContext);
        merchantID = share.getKey("merchantID");
        loginName = share.getKey("loginNumber");
        findViewById(R.id.tv_select_member).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_select_member:
            	Intent intent = new Intent(mContext, FindActivity.class);
            	intent.putExtra("from", "vcactive");
            	// The chosen member comes back through onActivityResult under REQUEST_GET_MEMBER.
            	startActivityForResult(intent, REQUEST_GET_MEMBER);
            	break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the member-search result is handled and resultCode is not checked; if data or its
        // extra is null, the exception is caught and printed and nothing changes.
        switch (requestCode) {
            case REQUEST_GET_MEMBER:
                try {
                    // The member arrives as a serializable ZeroBean under the "object" extra.
                    ZeroBean zb = (ZeroBean) data.getSerializableExtra("object");
                    memberID = zb.getMemID();
                    memberName = zb.getUserName();
                    // Reset on each pick so the dialog label follows the new member.
                    memMark = zb.getMemMark();
                    tv_member_name.setText(memberName);
                    getVcList(merchantID, memberID);
                } catch ( Exception e) {
                    e.printStackTrace();
                    break;
                }
            // A completed try falls through to this break, so every path reaches super.
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a recharge for one card. merchantID is final so the listener can capture it, while
     * memberID is read from the field when the response arrives. Status "0" shows the server
     * message and reloads the cards; any other status only shows the message. A network error
     * hides the progress dialog with no message.
     */
    private void recharge(String cardID, final String merchantID, String loginName, String amount, String tranTerType,
                          String payType) {

        showProgressDialog("");
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");

                    // Only the exact status text "0" counts as success.
                    if ("0".equals(status)) {
                        showConfirmDialog(message);
                        getVcList(merchantID, memberID);// 充值成功后的刷新
                    } else {
                        showConfirmDialog(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs even when status or message is missing, so the progress dialog never
                    // stays open after a response.
                    hideProgressDialog();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("cardID", cardID);
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("loginName", loginName);
            jsonRequest.put("amount", amount);
            jsonRequest.put("transTerType", tranTerType);
            jsonRequest.put("payType", payType);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://www.merchant-console.example/CubeCoreConsole/merchant/vcrecharge/recharge.do");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // 查询卡表
    private void getVcList(String merchantID, String memberID) {
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // On success the list is cleared first, so a refresh replaces rows instead of
                    // appending.
                    if ("0".equals(status)) {
                        list.clear();
                        JSONArray array = response.getJSONArray("cardList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            VcRechargeBean bean = new VcRechargeBean();
                            // The response key is "cardId"; it is stored as cardID and later sent
                            // back by recharge.
                            bean.cardID = item.getString("cardId");
                            bean.cardName = item.getString("cardName");
                            bean.cardNo = item.getString("cardNo");
                            // BigDecimal keeps the decimal text exactly, e.g. "12.50" stays 12.50.
                            // A missing key or unparseable balance throws and ends the loop; rows
                            // added so far stay in the list, but notifyDataSetChanged is skipped.
                            bean.balance = new BigDecimal(item.getString("balance"));
                            bean.cardType = item.getString("cardType");
                            list.add(bean);
                        }
                        cardListAdapter.notifyDataSetChanged();
                        // An empty cardList still clears the rows and also shows the no-cards
                        // toast.
                        if (array.length() < 1) {
                            Toast.makeText(mContext, R.string.vc_cards_zero, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A failed status leaves the previous rows in place.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the progress dialog opened by recharge or queryMember, which both
                    // chain into this call.
                    hideProgressDialog();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("memberID", memberID);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://www.merchant-console.example/CubeCoreConsole/merchant/vcrecharge/querycardlist.do");
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Builds a new dialog on each tap for the card at position. cardType "0" asks for a recharge
     * count and any other type asks for an amount. The confirm button checks the input before
     * calling recharge.
     */
    private void confirm(final int position) {
        final VcRechargeBean vcBean = list.get(position);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_vcrecharge, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(inflate);
        TextView tv_valuecard_type = (TextView) inflate.findViewById(R.id.tv_valuecard_type);
        // This local name hides the field and refers to the dialog's label, not the screen's.
        TextView tv_member_name = (TextView) inflate.findViewById(R.id.tv_member_name);
        final EditText et_input_count = (EditText) inflate.findViewById(R.id.et_input_count);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
        if ("0".equals(vcBean.cardType)) {
            et_input_count.setHint("请输入充值次数");
        } else {
            et_input_count.setHint("请输入充值金额");
        }
        // Writes to the field, so later dialogs keep this fallback until another member is picked.
        if (memMark == null || "".equals(memMark)) {
        	memMark = memberName;
        }
        tv_valuecard_type.setText(getString(R.string.vc_card) + ": " + vcBean.cardName);
        tv_member_name.setText(getString(R.string.member_name) + ": " + memMark);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = et_input_count.getText().toString().trim();
                // Input is trimmed and must be non-empty, must not be exactly the text "0", and
                // must parse as a float. Because the zero check compares strings, "0.0" passes it.
                if (!TextUtils.isEmpty(amount) && !"0".equals(amount) && isNumber(amount)) {
                	// The limit is inclusive: 50000 goes through and 50000.5 shows the limit
                	// toast, worded for count or amount by card type.
                	if (Float.valueOf(amount) > 50000) {
                    	if ("0".equals(vcBean.cardType)) {
                            Toast.makeText(VcRechargeActivity.this, "充值次数每次不能超出50000次", Toast.LENGTH_SHORT).show();
                    	} else {
                            Toast.makeText(VcRechargeActivity.this, getString(R.string.limit_money), Toast.LENGTH_SHORT).show();
                    	}
                    } else {
                    	// Terminal type and pay type are fixed to "0", and the amount is sent as
                    	// typed, not as the parsed float; the dialog closes only on this path.
                    	recharge(vcBean.cardID, merchantID, loginName, amount, "0", "0");
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(VcRechargeActivity.this, getString(R.string.incorrect_format), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up a member from pan and track2 for this merchant. On success it stores the id and
     * name, shows the name and loads the cards. A failed status or a network error clears the
     * shown member and cards; the failed status also shows the server message.
     */
    private void queryMember() {
        showProgressDialog("");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");

                    if ("0".equals(status)) {
                        memberID = response.getString("memberID");
                        memberName = response.getString("memberName");
                        tv_member_name.setText(memberName);
                        getVcList(merchantID, memberID);

                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        clearInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On success getVcList's response also hides the dialog, so it is hidden in
                    // both places.
                    hideProgressDialog();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                clearInfo();
            }
        };
        try {
            JSONObject json = new JSONObject();
            json.put("pan", pan);
            json.put("track2", track2);
            json.put("merchantID", merchantID);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, json,
                    "https://www.merchant-console.example/CubeCoreConsole/merchant/vcreadcard/querymember.do");
        } catch (Exception e) {
        }
    }

    /**
     * Empties the name label and the shared card list, then notifies the adapter so the rows
     * disappear; memberID and memberName keep their values.
     */
    private void clearInfo() {
        tv_member_name.setText("");
        list.clear();
        cardListAdapter.notifyDataSetChanged();
    }

    /**
     * True when Float.valueOf parses s, e.g. "12.5" or "1e3"; NumberFormatException gives false,
     * while a null argument throws NullPointerException, which is not caught.
     */
    private static boolean isNumber(String s) {
        try {
            Float.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
