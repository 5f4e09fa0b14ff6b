/*
 * Shows one member's profile for the current merchant and lets the merchant edit that member's
 * nickname and memo. Each resume calls querymemberinfo, which takes the member id from the host
 * activity's intent and the merchant id from shared preferences, fills the views, and stores the
 * ids and the current memo in fields. commitRemarks sends the nickname field and the stored memo
 * back in one header/body request, so it depends on those fields having been set by an earlier
 * query. The text of tvUpdateName doubles as the nickname editor's state, and onClick uses it to
 * decide whether a tap submits or unlocks editing.
 */
package com.braridex.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.member.model.MemberInfo;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberDetailFragment extends SuperRecordFragment implements View.OnClickListener {

    private static final String TAG = MemberDetailFragment.class.getSimpleName();
    private View rootView;
    private TextView tvAlias;
    private TextView tvPhone;

    private TextView tvJoinDate;
    private EditText et_name;
    private EditText et_memorandum;
    private Button bt_submit_memorandum;
    private TextView tvMemLevel;
    private TextView tvBirthday;

    private MemberInfo memberInfo;
    private String merchantID;

    private String submitMemorandum;
    private String memberID;
    private TextView tvUpdateName;
    private String memMark;
    private String tvname;
    private String edName;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_member_detail, null);
            tvAlias = (TextView) rootView.findViewById(R.id.tv_alias);
            tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
            tvJoinDate = (TextView) rootView.findViewById(R.id.tv_join_date);
            et_name = (EditText) rootView.findViewById(R.id.et_name);
            et_memorandum = (EditText) rootView.findViewById(R.id.et_memorandum);
            bt_submit_memorandum = (Button) rootView.findViewById(R.id.bt_submit_memorandum);
            bt_submit_memorandum.setOnClickListener(this);
            tvMemLevel = (TextView) rootView.findViewById(R.id.tv_memLevel);
            tvUpdateName = (TextView) rootView.findViewById(R.id.tv_update_name);
            tvUpdateName.setOnClickListener(this);
            tvBirthday = (TextView) rootView.findViewById(R.id.tv_birthday);

            // Read once at creation; onClick reads the label again on each tap before comparing
            // it.
            tvname = tvUpdateName.getText().toString().trim();

        } else {
            // On reuse the view is detached from its earlier parent; if it has none, getParent
            // returns null and the exception that follows is caught, so the view is returned as
            // is.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {

            }
        }
        return rootView;
    }


    private MemberInfo querymemberinfo() {
        // The ids are read again on each call; an empty merchant id is sent as "", and org.json
        // leaves memberID out of the request when the intent extra is null.
        showProgressDialog(null);
        merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
        memberID = getActivity().getIntent().getStringExtra("memberId");

        VolleySingleton.getInstance(
                getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("response==" + response);
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    // This query reports success with status "1", unlike the update call; any
                    // other status leaves the views untouched.
                    if (status.equals("1")) {
                        String alias = response.getString("alias");
                        phone = response.getString("phone");
                        String birthday = response.getString("birthday");
                        String joinDate = response.getString("joinDate");
                        // These values are discarded, but getString still throws if a key is
                        // absent, which skips every view update after it.
                        response.getString("totalPoint");
                        response.getString("hisTotalPoint");
                        String memLevel = response.getString("memLevel");
                        response.getString("couponCount");
                        response.getString("couponAmount");
                        memMark = response.getString("memMark");
                        // An empty nickname opens the field for entry under the "确 定" label; an
                        // existing one locks it behind "修 改".
                        if (memMark.equals("")) {
                            tvUpdateName.setText("确 定");
                            et_name.setEnabled(true);
                        } else {
                            et_name.setEnabled(false);
                            tvUpdateName.setText("修 改");
                        }
                        response.getString("availableCouponNum");
                        response.getString("allCouponNum");
                        String memMemo = response.getString("memMemo");
                        // The loaded memo is kept so that a nickname submit resends it instead of
                        // clearing it on the server.
                        submitMemorandum = memMemo;
                        et_memorandum.setText(memMemo);
                        et_name.setText(memMark);
                        tvAlias.setText(alias);
                        tvPhone.setText(phone);
                        tvBirthday.setText(birthday);
                        tvJoinDate.setText(joinDate);
                        tvMemLevel.setText(memLevel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                System.out.println("error");
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("memberID", memberID);
            if (CommonMethod.isEmpty(merchantID)) {
                merchantID = "";
            }

            jsonRequest.put("merchantID", merchantID);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://www.merchant-console.example/CubeCoreConsole/merchant/membermanage/querymemberinfo.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memberInfo;
    }




    /**
     * Sends nickname and memo together; each falls back to "" when empty or null, and the merchant
     * id is normalised the same way.
     */
    private void commitRemarks() {
        showProgressDialog(null);
        VolleySingleton.getInstance(
                getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                hideProgressDialog();
                try {
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Status "0" commits the change: the name field locks again and the label
                    // returns to "修 改". Statuses "1" and "2" only show the server message and
                    // leave the field editable for another try.
                    if ("0".equals(status)) {
                        et_name.setEnabled(false);
                        tvUpdateName.setText("修 改");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(status)) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(status)) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the UI work once the fragment is detached, because getString needs an
                // attached context.
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                System.out.println("error");
                Toast.makeText(getActivity(), getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }

        };
        // Read at submit time and kept in edName, which getUserName returns; it stays null until
        // the first submit.
        edName = et_name.getText().toString().trim();

        try {

            // The header carries the client channel, agent id and app version; the body carries
            // the member, merchant, nickname and memo.
            JSONObject header = new JSONObject();
            header.put("channel", "android");
            header.put("agent_id", Constant.AGENT_ID);
            header.put("version_no", HRTApplication.versionName);

            JSONObject body = new JSONObject();
            body.put("memId", memberID);

            if (CommonMethod.isEmpty(merchantID)) {
                merchantID = "";
            }
            body.put("merId", merchantID);

            if (CommonMethod.isEmpty(edName)) {
                body.put("memMark", "");
            } else {
                body.put("memMark", edName);
            }

            if (CommonMethod.isEmpty(submitMemorandum)) {
                body.put("memMemo", "");
            } else {
                body.put("memMemo", submitMemorandum);
            }

			JSONObject request = new JSONObject();
            request.put("header", header);
            request.put("body", body);

            VolleySingleton.getInstance(getActivity())
                    .addJsonObjectRequest(listener, errorListener, request,
                    "https://www.merchant-console.example/CubeCoreConsole/merAddMem/commentMem.do");


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getUserName(){
        return edName;
    }

    @Override
    public void onClick(View v) {
        // The label acts as a small state machine: "确 定" or "完 成" submits, while "修 改" unlocks the
        // field and switches to "完 成". The label only returns to "修 改" after a successful submit.
        switch (v.getId()) {
            case R.id.tv_update_name:
                tvname = tvUpdateName.getText().toString().trim();
                if(tvname.equals("确 定")) {
                    commitRemarks();
                }else if(tvname.equals("修 改")){
                    LogUtils.dlyj("修改昵称");
                    et_name.setEnabled(true);
                    tvUpdateName.setText("完 成");
                }else if(tvname.equals("完 成")){
                    commitRemarks();
                }

                break;
            case R.id.bt_submit_memorandum:

                // The memo is captured here, and the submit also resends whatever text is
                // currently in the nickname field.
                submitMemorandum = et_memorandum.getText().toString().trim();
                commitRemarks();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made elsewhere appear and the ids used by
        // commitRemarks are refreshed.
        querymemberinfo();
    }
}
