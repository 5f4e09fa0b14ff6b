/*
 * Shows a paged list of member comments for the merchant whose ID is stored in shared preferences,
 * and lets that merchant reply to comments and replies or delete their own. onCreate reads the
 * merchant ID, binds views, loads page 0 and wires MySwipe's refresh and load-more; every load
 * goes through shopDetailComment, which advances the shared page counter. Adapter callbacks store
 * the target comment, reply index and recipient in shared fields, then open either the reply bar
 * or a delete popup. The send button reads those fields to post a reply. Each request is a
 * header/body JSON POST on the Volley singleton queue, and a success patches the adapter's list in
 * place instead of reloading.
 */
package com.braridex.hyb.member.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.member.adapter.ListCommentAdapter;
import com.braridex.hyb.member.model.CommentInfo;
import com.braridex.hyb.member.model.ReplyBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.member.view.ActionSheet;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户点评
 */
public class ShopDetailCommentActivity extends Activity implements View.OnClickListener, ListCommentAdapter.ReplyClickListener {
    /**
     * rel_whole is the root layout that catches outside touches and size changes; rel_reply is the
     * reply bar shown only while typing a reply.
     */
    private RelativeLayout rel_reply,rel_whole;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ListView listView;
    private EditText et_concent;
    private TextView tv_send, tv_comment_nodata;
    private MySwipe mySwipe;
    /**
     * Reassigned from listCommentAdapter.getDataList() at the start of each callback and response
     * handler, so it is always re-read before use rather than kept in sync.
     */
    private List<CommentInfo.Comment> list = new ArrayList<CommentInfo.Comment>();
    /**
     * commId, toReplytoUserId and toUserName are set by the adapter callbacks and read when Send
     * is pressed, so a reply always targets whatever was tapped last; sayConcent holds the text
     * taken from the input at send time.
     */
    private String commId,fromUserId,toUserId,toReplytoUserId,sayConcent,merchantID,toUserName;
    private ListCommentAdapter listCommentAdapter;
    /**
     * page is the next page number to request; position is the comment index a pending reply
     * attaches to; reposition records the tapped reply index.
     */
    private int page = 0,position,reposition;
    /**
     * keyHeight is a third of screenHeight and is the size change that counts as the keyboard
     * opening or closing.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment2);
        // Read before the first load because the list request body and all permission checks use
        // merchantID; an empty or missing value means not logged in.
        merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        initView();
        getData(0);
        setListener();
    }
    protected void getData(int page) {
        shopDetailComment(page);
    }

    private void setListener() {
        // The child list view is set before the footer is added so load-more can attach to it.
        mySwipe.setChildView(listView);
        mySwipe.addFooterView();

        // MyLoad is an inner class of MySwipe, so it is created against the mySwipe instance;
        // requireNonNull throws immediately if the layout lacks the view.
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this) {

            @Override
            public void onLoad() {
                super.onLoad();
                // Requests the page counter as advanced by the last non-empty successful load, so
                // each load-more asks for the following page.
                getData(page);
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
                // Resetting to 0 makes the response take the replace branch in shopDetailComment
                // instead of appending.
                page = 0;
                getData(page);
            }
        });

    }

    protected void initView() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is what the
        // layout-change listener on rel_whole detects.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_title = (TextView) findViewById(R.id.tv_head);
        tv_title.setText("会员评论");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        mySwipe = (MySwipe) findViewById(R.id.myswipe);
        listView = (ListView) findViewById(R.id.lv_comment_data);
        rel_reply = (RelativeLayout)findViewById(R.id.rel_reply);
        rel_whole = (RelativeLayout)findViewById(R.id.rel_whole);
        tv_send = (TextView)findViewById(R.id.tv_send);
        et_concent = (EditText)findViewById(R.id.et_concent);
        tv_send = (TextView)findViewById(R.id.tv_send);
        tv_comment_nodata = (TextView)findViewById(R.id.tv_comment_nodata);
        tv_send.setOnClickListener(this);
        // A touch that reaches the root moves focus off the input and hides the reply bar;
        // returning false leaves the event unconsumed.
        rel_whole.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rel_whole.setFocusable(true);
                rel_whole.setFocusableInTouchMode(true);
                rel_whole.requestFocus();
                rel_reply.setVisibility(View.GONE);
                return false;
            }
        });
        // keyHeight example: a 1920-pixel screen gives 640, so the root must change height by more
        // than 640 pixels to count as keyboard movement.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight/3;
        rel_whole.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms are skipped because they occur on the first layout pass; with
                // keyHeight 640, bottom going 1800 to 1000 is a drop of 800 (keyboard up), and
                // 1000 to 1800 a rise of 800 (keyboard down).
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    // 软键盘弹起，不做处理
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    // 软键盘关闭时隐藏回复框
                    rel_reply.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send:
                // Send checks login first, then non-blank content, then length, and only the last
                // case clears the input and posts the reply.
                sayConcent =  et_concent.getText().toString();
                if(merchantID == null || "".equals(merchantID)) {
                    Toast.makeText(this,"您未登录，请登录后重试",Toast.LENGTH_SHORT).show();
                    showInput(et_concent, false);
                }else{
                    if("".equals(sayConcent.trim())) {
                        Toast.makeText(this,"请填写评论内容",Toast.LENGTH_SHORT).show();
                    }else{
                        // Length counts chars of the untrimmed text: 150 is accepted, 151 is
                        // rejected.
                        if(150 < sayConcent.length()) {
                            Toast.makeText(this,"评论内容不得超过150字",Toast.LENGTH_SHORT).show();
                        }else {
                            // The input is cleared and hidden before the request is sent, so the
                            // typed text is gone even if the request fails.
                            et_concent.setText("");
                            rel_reply.setVisibility(View.GONE);
                            showInput(et_concent, false);
                            // The reply goes to whichever comment and recipient the last
                            // onReplyClick or onCommentBack stored; if neither ran, commId and
                            // toReplytoUserId are still null.
                            shopDetailReplyComment(commId, merchantID, sayConcent, toReplytoUserId);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击回复条目的回调处理
     */
    @Override
    public void onReplyClick(int type, int msgPosition, int replyPosition) {
       // Guards against a tap arriving before the adapter has data; msgPosition and replyPosition
       // are otherwise used as indices without bounds checks.
       list = listCommentAdapter.getDataList();
        if (list == null || list.size() == 0) {
            Toast.makeText(ShopDetailCommentActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        CommentInfo.Comment comment = list.get(msgPosition);
        fromUserId = comment.getReply().get(replyPosition).getFromUserId();
        toUserId = comment.getReply().get(replyPosition).getToUserId();
        commId = comment.getCommId();
        position = msgPosition;
        reposition = replyPosition;
        String replyId = comment.getReply().get(replyPosition).getReplyId();
        // Type 0 only deletes; types 1 and 3 reply to the reply's sender and type 2 to its
        // recipient. In every type, if the merchant is that person, the reply-delete popup (id 0)
        // opens instead.
        switch (type) {
            case 0:
                //删除回复，只能删除自己的回复
                if(merchantID == null || "".equals(merchantID)) {
                    Toast.makeText(ShopDetailCommentActivity.this, "您未登录，请登录后重试", Toast.LENGTH_SHORT).show();
                }else{
                    // Deletion is allowed only for replies the merchant sent; fromUserId must
                    // equal merchantID.
                    if(merchantID.equals(fromUserId)) {
                        showPopupWindow(merchantID,replyId,0,msgPosition,replyPosition);
                    }else{
                        Toast.makeText(ShopDetailCommentActivity.this, "只能删除自己的消息", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                //打开输入法提醒回复形式
                if(merchantID == null || "".equals(merchantID)) {
                    Toast.makeText(ShopDetailCommentActivity.this, "您未登录，请登录后重试", Toast.LENGTH_SHORT).show();
                }else{
                    if(merchantID.equals(fromUserId)) {
                        showPopupWindow(merchantID,replyId,0,msgPosition,replyPosition);
                    }else{
                        inputShow();
                        // The recipient and display name are stored after the reply bar opens;
                        // they are read only when Send is pressed, so the order does not matter.
                        toReplytoUserId = fromUserId;
                        toUserName = comment.getReply().get(replyPosition).getFromUserName();
                    }
                }
                break;
            case 2:
                if(merchantID == null || "".equals(merchantID)) {
                    Toast.makeText(ShopDetailCommentActivity.this, "您未登录，请登录后重试", Toast.LENGTH_SHORT).show();
                }else{
                    // Type 2 compares against the reply's recipient, not its sender, unlike types
                    // 1 and 3.
                    if(merchantID.equals(toUserId)) {
                        showPopupWindow(merchantID,replyId,0,msgPosition,replyPosition);
                    }else{
                        inputShow();
                        toReplytoUserId = toUserId;
                        toUserName = comment.getReply().get(replyPosition).getToUserName();
                    }
                }
                break;
            case 3:
                if(merchantID == null || "".equals(merchantID)) {
                    Toast.makeText(ShopDetailCommentActivity.this, "您未登录，请登录后重试", Toast.LENGTH_SHORT).show();
                }else{
                    if(merchantID.equals(fromUserId)) {
                        showPopupWindow(merchantID,replyId,0,msgPosition,replyPosition);
                    }else{
                        inputShow();
                        toReplytoUserId = fromUserId;
                        toUserName = comment.getReply().get(replyPosition).getFromUserName();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onOptButtonClickBack(int type, int msgPosition) {
        // Scrolls so the comment row that triggered the option button is at the top of the list.
        listView.setSelection(msgPosition);
    }

    /**
     *
     * @方法描述：进行评论回复提醒内容
     */
    @Override
    public void onCommentBack(int msgPosition) {
        // A reply to a top-level comment rather than to a reply.
        list = listCommentAdapter.getDataList();
        if (list == null || list.size() == 0) {
            Toast.makeText(ShopDetailCommentActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        CommentInfo.Comment comment = list.get(msgPosition);
        if(comment == null) {
            Toast.makeText(ShopDetailCommentActivity.this,"请稍后重试", Toast.LENGTH_SHORT).show();
        }else {
            inputShow();
            commId = comment.getCommId();
            // For a comment-level reply the comment ID itself is sent as toUserId and the display
            // name is left empty.
            toReplytoUserId = commId;
            toUserName = "";
            position = msgPosition;
        }
    }


    /**
     * 删除评论--最外层删除显示
     */
    @Override
    public void onCommIdback(int msgPosition) {
        // Handles deleting a whole comment, allowed only when the comment's memId equals
        // merchantID.
        list = listCommentAdapter.getDataList();
        if (list == null || list.size() == 0) {
            Toast.makeText(ShopDetailCommentActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        CommentInfo.Comment comment = list.get(msgPosition);
        if(comment == null) {
            Toast.makeText(ShopDetailCommentActivity.this,"请稍后重试", Toast.LENGTH_SHORT).show();
        }else {
            if(merchantID == null || "".equals(merchantID)) {
                Toast.makeText(ShopDetailCommentActivity.this, "您未登录，请登录后重试", Toast.LENGTH_SHORT).show();
            }else{
                if(merchantID.equals(comment.getMemId())) {
                    String merid = merchantID;
                    String replyId = comment.getCommId();
                    // commId is updated here too, so a later Send without another tap targets this
                    // comment.
                    commId = replyId;
                    // id 1 selects comment deletion; the reply index 0 is ignored on that path.
                    showPopupWindow(merid,replyId,1,msgPosition,0);
                }else{
                    Toast.makeText(ShopDetailCommentActivity.this, "只能删除自己的消息", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //打开输入法键盘并弹出回复框
    private void inputShow() {
        // The input must be enabled and focused before showSoftInput, which only shows the
        // keyboard for a view that has focus.
        rel_reply.setVisibility(View.VISIBLE);
        et_concent.setEnabled(true);
        et_concent.setFocusable(true);
        et_concent.setFocusableInTouchMode(true);
        et_concent.requestFocus();
        showInput(et_concent, true);
    }
    /**
     * @方法描述：显示或者隐藏输入法
     */
    private void showInput(EditText et, boolean flag) {
        // Hiding uses the input's window token, so it works whether or not the input still has
        // focus.
        InputMethodManager im = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        if (flag) {
            im.showSoftInput(et, 0);
        } else {
            im.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    /**
     * 删除方法
     * @param merchantId
     * @param targetId
     * @param id
     */
    private void showActionSheet(final String merchantId,final String targetId,final int id,final int position,final int replyposition) {
        // Offers a single delete item; item 0 sends the same request as the popup's delete button,
        // with the same id and index meaning.
        setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(ShopDetailCommentActivity.this);
        menuView.setCancelButtonTitle("取消");// before add items
        menuView.addItems("删除");
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                if (itemPosition==0){
                    replyCommentDelete(merchantId,targetId,id,position,replyposition);
                }
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }
    /**
     * The arguments are captured into the listeners, so the indices used on delete are the ones
     * from when the popup opened.
     */
    private void showPopupWindow(final String merchantId, final String targetId, final int id,final int position,final int replyposition) {
        // Keyboard and reply bar are dismissed first so the centered popup is not covered.
        showInput(et_concent, false);
        rel_reply.setVisibility(View.GONE);
        View contentView = LayoutInflater.from(ShopDetailCommentActivity.this).inflate(R.layout.popupwindow_comment_delete, null);
        TextView tv_prompt = contentView.findViewById(R.id.tv_prompt);
        TextView tv_delete = contentView.findViewById(R.id.tv_delete);
        TextView tv_cancle = contentView.findViewById(R.id.tv_cancle);
        // A focusable popup receives the back key; with the transparent background and
        // outside-touchable set, touching outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        // Anchored to the root layout and centered in the window.
        popupWindow.showAtLocation((View) findViewById(R.id.rel_whole), Gravity.CENTER, 0, 0);
        // id 0 means a reply is being deleted, any other value means a comment; only the prompt
        // text differs here.
        if(id == 0) {
            tv_prompt.setText("确定删除这条回复吗？");
        }else{
            tv_prompt.setText("确定删除这条评论吗？");
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup closes right after the request is queued; the list changes only when the
        // server answers with success.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCommentDelete(merchantId,targetId,id,position,replyposition);
                popupWindow.dismiss();
            }
        });
    }
    /**
     * 获取对应的评论内容
     * pageNum页数
     */
    private void shopDetailComment(final int pageNum) {
        // Every load uses the same shared queue from VolleySingleton.
        RequestQueue requestQueue = VolleySingleton.getInstance(ShopDetailCommentActivity.this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    response.getString("message");
                    // Status 0 carries data, status 2 ends paging, and any other status shows a
                    // retry toast; each branch clears both loading indicators first.
                    if("0".equals(status)) {
                        // The indicators are cleared before parsing, so a missing body or hasData
                        // key that throws below does not leave a spinner running.
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                        JSONArray array = response.getJSONArray("body");
                        boolean hasData = response.getBoolean("hasData");
                        if (null != array && array.length() > 0) {
                            Gson gson = new Gson();
                            // A TypeToken is needed because Gson cannot infer the element type of
                            // a generic list from a Class object.
                            List<CommentInfo.Comment> list2 = gson.fromJson(array.toString(), new TypeToken<ArrayList<CommentInfo.Comment>>() {
                            }.getType());
                            // The adapter is created lazily on the first non-empty page, so the
                            // reply and delete handlers check it for null.
                            if (listCommentAdapter == null) {
                                listCommentAdapter = new ListCommentAdapter(ShopDetailCommentActivity.this,ShopDetailCommentActivity.this);
                            }
                            // Page 0 replaces the list and hides the empty view; later pages
                            // append.
                            if (pageNum == 0) {
                                listCommentAdapter.setList(list2);
                                tv_comment_nodata.setVisibility(View.GONE);
                            } else {
                                listCommentAdapter.addList(list2);
                            }
                            if (listView.getAdapter() == null) {
                                listView.setAdapter(listCommentAdapter);
                            }
                            // The counter advances only after a non-empty success: page 0 loads
                            // and sets 1, load-more then sends 1 and sets 2, and refresh resets it
                            // to 0.
                            page++;
                            // When the server reports no further pages, the footer switches to its
                            // all-loaded state and stops further load-more.
                            if (!hasData) {
                                mySwipe.loadAllData();
                            }
                        }else{
                            // An empty body at status 0 shows the empty view on any page and
                            // leaves the counter unchanged.
                            tv_comment_nodata.setVisibility(View.VISIBLE);
                        }
                    }else if("2".equals(status)) {
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                        // Status 2 on the first page shows the empty view; on a later page it only
                        // marks the list fully loaded.
                        if(pageNum == 0) {
                            tv_comment_nodata.setVisibility(View.VISIBLE);
                        }else{
                            mySwipe.loadAllData();
                        }
                    }else{
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                        Toast.makeText(ShopDetailCommentActivity.this,"请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mySwipe.setLoading(false);
                mySwipe.setRefreshing(false);
                Toast.makeText(getApplicationContext(),"请稍后重试",Toast.LENGTH_SHORT).show();
            }
        };
        try {
            JSONObject headData = new JSONObject();
            headData.put("channel", "android");
            headData.put("agent_id", "");

            JSONObject request = new JSONObject();
            request.put("merId",merchantID);
            // The body uses the page field, not pageNum; they are equal for every call here, since
            // getData always passes page and onCreate passes 0 while page is still 0.
            request.put("page", page);
            // Pages hold at most 20 comments.
            request.put("rowsPerPage",20);

            JSONObject jsonRequest = new JSONObject();
            // Every request in this class wraps its fields in the same header/body envelope.
            jsonRequest.put("header", headData);
            jsonRequest.put("body", request);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.shop-service.example/CubeCoreConsole/memComment/queryComment.do", jsonRequest, listener, errorlistener);
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.start();
    }

    /**
     * 评论回复的传值内容
     */
    private void shopDetailReplyComment(final String commId,final String fromUserId,final String replyContent,final String toUserId) {
        RequestQueue requestQueue = VolleySingleton.getInstance(ShopDetailCommentActivity.this).getRequestQueue();
        // The comment index and recipient name are copied when the request is sent, so a tap
        // before the response cannot change the local entry; the parameters shadow the same-named
        // fields.
        final int replyPosition = position;
        final String replyToUserName = toUserName;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String msg = response.getString("message");
                    // Only status 0 adds the reply locally; any other status shows the server's
                    // message unchanged.
                    if("0".equals(status)){
                        Toast.makeText(ShopDetailCommentActivity.this,msg,Toast.LENGTH_SHORT).show();
                        // replyDate and replyId are read only on success, so a success response
                        // missing either key shows its message but adds no local entry.
                        String replyDate = response.getString("replyDate");
                        String replyId = response.getString("replyId");
                        if (listCommentAdapter != null) {
                            list = listCommentAdapter.getDataList();
                            if (list == null || list.size() == 0) {
                                Toast.makeText(ShopDetailCommentActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                // replyPosition is the comment index captured when the request was
                                // sent, so later taps do not change where the reply is attached.
                                CommentInfo.Comment comment = list.get(replyPosition);
                                // The local entry is built from the sent values plus the server's
                                // date and reply ID, so it can be deleted later without reloading.
                                ReplyBean bean = new ReplyBean();
                                bean.setCommId(commId);
                                bean.setFromUserId(fromUserId);
                                // The sender display name is a fixed label, not a value from the
                                // server.
                                bean.setFromUserName("掌柜");
                                bean.setReplyContent(replyContent);
                                bean.setReplyDate(replyDate);
                                bean.setToUserId(toUserId);
                                bean.setToUserName(replyToUserName);
                                bean.setReplyId(replyId);
                                List<ReplyBean> replyBeans = comment.getReply();
                                // New replies go to the front, which shifts the indices of older
                                // replies by one.
                                replyBeans.add(0, bean);
                            }
                            // Called even when the list was empty, so the view is refreshed either
                            // way.
                            listCommentAdapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(ShopDetailCommentActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"请稍后重试",Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject headData = new JSONObject();
            headData.put("channel", "android");
            headData.put("agent_id","");
            headData.put("token_id", "");
            // Reply and delete headers add token_id and version_no; the list query header does
            // not.
            headData.put("version_no", HRTApplication.versionName);

            JSONObject request = new JSONObject();
            request.put("commId",commId);
            request.put("fromUserId",fromUserId);
            request.put("replyContent", replyContent);
            request.put("toUserId",toUserId);

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("header", headData);
            jsonRequest.put("body", request);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.shop-service.example/CubeCoreConsole/memComment/replyComment.do", jsonRequest, listener, errorlistener);
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.start();
    }

    /**
     * 删除回复或评论，成功后刷新listview
     */
    private void replyCommentDelete(final String merchantId,final String targetId,final int id,final int position,final int replyposition) {
        RequestQueue requestQueue = VolleySingleton.getInstance(ShopDetailCommentActivity.this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String msg = response.getString("message");
                    // On any non-zero status the server message is ignored and a generic retry
                    // toast is shown.
                    if("0".equals(status)) {
                        if (listCommentAdapter != null) {
                            Toast.makeText(ShopDetailCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
                            list = listCommentAdapter.getDataList();
                            // The indices are the ones captured when the popup opened, applied to
                            // the adapter's current list; id 0 removes one reply, otherwise the
                            // whole comment row.
                            if (id==0){
                                CommentInfo.Comment comment = list.get(position);
                                comment.getReply().remove(replyposition);
                                listCommentAdapter.notifyDataSetChanged();
                            }else {
                                list.remove(position);
                                listCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        Toast.makeText(ShopDetailCommentActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"请稍后重试",Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject headData = new JSONObject();
            headData.put("channel", "android");
            headData.put("agent_id","");
            headData.put("token_id", "");
            headData.put("version_no", HRTApplication.versionName);

            JSONObject request = new JSONObject();
            request.put("merId",merchantId);
            // id selects which key carries targetId: replyId for a reply, commId for a comment.
            if (id==0){
                request.put("replyId",targetId);
            }else {
                request.put("commId",targetId);
            }


            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("header", headData);
            jsonRequest.put("body", request);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.shop-service.example/CubeCoreConsole/memComment/delComment.do", jsonRequest, listener, errorlistener);
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.start();
    }


}
