/*
 * Lets a merchant type a reply to one comment, identified by the commId extra, and submit it.
 * Submit first checks that the text is not empty. It then shows a progress dialog and sends commId
 * and replyContent through BrariDexVolleyApi.sumitComment. Both callbacks post to the handler,
 * which hides the dialog and, on status "0", shows the server message, sets RESULT_OK and closes.
 * Cancel closes without setting a result.
 */
package com.braridex.member.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.utils.CommonMethod;

import org.json.JSONObject;

public class MerResponseCommentActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_cancel;
	private TextView tv_submit;
	private EditText edit_comment;
	private String commId;
	/**
	 * Message codes for the handler; only COMMENT_SUCCESS has a case, so a FAILE message just
	 * hides the dialog and logs an empty object.
	 */
	public static final int COMMENT_SUCCESS = 0x1001;
	public static  final  int FAILE = 0x1002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	

	@Override
	protected void initView() {

		setContentView(R.layout.activity_comments);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		edit_comment=(EditText)findViewById(R.id.edit_comment);

	}

	@Override
	protected void initData() {

		if (getIntent() != null) {
			// If the extra is missing, commId stays null and is put into the request as is.
			commId=getIntent().getStringExtra("commId");
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			// Starting from an empty object means a message without a JSON payload, such as FAILE,
			// still yields empty status and message strings through optString.
			JSONObject jsonObject= new JSONObject();
			if (msg.obj instanceof JSONObject) {
				jsonObject=(JSONObject) msg.obj;
			}
			LogUtils.d("response=="+jsonObject.toString());
			String status=jsonObject.optString("status");
			String message=jsonObject.optString("message");
			switch (msg.what) {
				case COMMENT_SUCCESS:
					// Only status "0" counts as success. Any other status, including a missing one
					// read as an empty string, shows the server message and keeps the screen open
					// for another try.
					if ("0".equals(status)) {
						ToastUtil.shortShow(MerResponseCommentActivity.this, message);
						setResult(RESULT_OK);
						finish();
					}else {
						ToastUtil.shortShow(MerResponseCommentActivity.this, message);
					}
					break;

				default:
					break;
			}
		}
	};

	private void handleResponseToMem() {
		showProgressDialog("");
		JSONObject jsonObject= new JSONObject();
		String replyContent= edit_comment.getText().toString();
		try {
			jsonObject.put("commId",commId);
			jsonObject.put("replyContent",replyContent);
			LogUtils.d("commId"+commId+"====="+replyContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callbacks only build messages; all UI work, including hiding the dialog, happens in
		// the handler.
		BrariDexVolleyApi.sumitComment(this, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Message message = new Message();
				message.obj=response;
				message.what=COMMENT_SUCCESS;
				handler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(FAILE);
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_submit:
			if(compare()) {
				handleResponseToMem();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false and shows a prompt when CommonMethod.isEmpty reports the reply empty, which
	 * stops onClick from sending anything.
	 */
	private boolean compare() {
		boolean flag = true;
		String replyContent= edit_comment.getText().toString();
		if (CommonMethod.isEmpty(replyContent)){
			ToastUtil.shortShow(this,"请输入您要回复的内容!");
			flag = false;
		}
		return flag;
	}
}
