/*
 * Backs a list of recommended items that the merchant can reorder by drag, rename, delete and
 * extend, with one extra trailing cell that opens the add dialog. Deletes, renames and reorders
 * are only buffered: delete clicks collect recIds in deleteJsonArray, renames collect name and id
 * pairs in updateArray, and exchange sets isChange. deleteAndModify then sends all three in one
 * request and clears the buffers only when the reply status is "0". Adding is not buffered:
 * uploadSignature posts the new name at once and appends the item only after the server returns
 * its id. The show callback lets the host wrap each request in a progress dialog and receive the
 * updated list.
 */
package com.braridex.hyb.member.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braridex.hyb.R;
import com.braridex.hyb.member.model.ChannelItem;
import com.braridex.hyb.member.model.SignatureBean;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DragAdapter extends BaseAdapter {
    /**
     * When true, getView skips blanking the drop cell after an exchange.
     */
    private boolean isItemShow = false;
    private Context context;
    /**
     * While false, getView draws every cell with the add button and no name; uploadSignature sets
     * it to true after a successful add.
     */
    private boolean falg;
    /**
     * These three view fields are overwritten by each getView call, so later uses such as the
     * dialog handlers touch whichever cell was bound last.
     */
    private LinearLayout iv_add;
    private ImageView iv_delete;
    private TextView item_text;
    /**
     * 推荐列表
     */
    public List<ChannelItem> channelList;
    /**
     * 是否可见
     */
    boolean isVisible = true;
    /**
     * Index whose cell is drawn with empty text; -1 means none.
     */
    public int remove_position = -1;
    /**
     * Drop target of the last exchange, blanked once by getView.
     */
    private int holdPosition;
    /**
     * Set by exchange and cleared by the first getView that blanks the drop cell.
     */
    private boolean isChanged = false;
    /**
     * Marks a pending reorder; deleteAndModify sends the full order only while it is set and
     * clears it after a successful save.
     */
    private boolean isChange = false;
    /**
     * Delete mode, set through imgDelete; getView shows the delete icon on item cells only while
     * it is true.
     */
    public boolean blDelete;
    ChannelItem channel;
    private View dialog_Signture;
    private Dialog inputDialog;
    private Button btn_cancel, btn_ok;
    private TextView tv_signature_name;
    private EditText et_signature_name;
    private show show;
    JSONObject updateJsonObject;
    JSONObject deleteJsonObject;
    String id;
    /**
     * Pending deletions as {"recId"} objects, sent as delRecs and replaced by an empty array after
     * a successful save.
     */
    JSONArray deleteJsonArray = new JSONArray();
    /**
     * Pending renames as {"recName","recId"} objects, sent as updRecs; each rename appends, so
     * renaming one item twice sends two entries with the same recId.
     */
    JSONArray updateArray = new JSONArray();
    /**
     * IdList1, signatureBean, userList1, id1 and jsonArray are scratch state for building the
     * reorderRecs payload in deleteAndModify.
     */
    List<SignatureBean> IdList1 = new ArrayList<SignatureBean>();
    SignatureBean signatureBean;
    String userList1;
    String id1;
    JSONArray jsonArray;


    /**
     * The list is kept by reference, so the adapter's add, remove and reorder calls change the
     * caller's list too.
     */
    public DragAdapter(Context context, List<ChannelItem> channelList, boolean falg,show show) {
        this.context = context;
        this.channelList = channelList;
        this.falg = falg;
        this.show = show;
    }

    /**
     * One slot past the items is the add cell; with a null list the count is just that cell.
     */
    @Override
    public int getCount() {
        if (channelList == null) {
            return 1;
        }
        return channelList.size() + 1;
    }

    /**
     * Returns null for the add slot (position equal to the list size) and for an empty list.
     */
    @Override
    public ChannelItem getItem(int position) {
        if (channelList == null || channelList.size() == 0) {
            return null;
        } else {
            if (position < channelList.size()) {
                return channelList.get(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each branch below
        // starts from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        item_text = (TextView) view.findViewById(R.id.text_item);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        iv_add = (LinearLayout) view.findViewById(R.id.iv_add);

        channel = getItem(position);
        // The add slot has no item and getItem returned null for it, so the position check keeps
        // channel from being dereferenced there.
        if (falg && (position != (channelList.size()))) {
            item_text.setText(channel.getRecName());
        } else {
            iv_delete.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog(1, position);
                }
            });
        }
        // In delete mode the icon is first shown, then hidden again for the add cell, so only item
        // cells carry it.
        if (blDelete) {
            iv_delete.setVisibility(View.VISIBLE);
            if (falg && (position != (channelList.size()))) {
            } else {
                iv_delete.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deleteJsonObject = new JSONObject();
                        // The recId is buffered before the item is removed locally; the server
                        // learns of it only when deleteAndModify runs.
                        deleteJsonObject.put("recId", channelList.get(position).getRecId());
                        deleteJsonArray.put(deleteJsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // position was captured at bind time; notifyDataSetChanged rebinds every cell,
                    // so later clicks see the shifted positions.
                    channelList.remove(channelList.get(position));
                    DragAdapter.this.notifyDataSetChanged();

                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        // After an exchange the drop cell is drawn blank and selected once, because isChanged is
        // cleared here on the first match.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        // While the list is marked not visible, the last item cell is drawn blank.
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if (remove_position == position) {
            item_text.setText("");
        }
        return view;
    }

    /**
     * Takes effect only on the next redraw, as no notifyDataSetChanged is called here.
     */
    public void imgDelete(boolean imgDel) {
        blDelete = imgDel;
    }

    /**
     * 排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Inserting before removing keeps the indices right: with [A,B,C,D], dragging 0 to 2
        // inserts A at 3 then removes index 0, giving [B,C,A,D]; dragging 3 to 1 inserts D at 1
        // then removes index 4, giving [A,D,B,C].
        holdPosition = dropPostion;
        isChange = true;
        ChannelItem dragItem = getItem(dragPostion);
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int remove_position) {
        // The cell is only blanked here; remove must follow to drop the item.
        this.remove_position = remove_position;
        notifyDataSetChanged();
    }

    public void remove() {
        // Precondition: setRemove was called with a valid index, as -1 would throw. Unlike the
        // delete icon, this does not add to deleteJsonArray.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置频道列表是否可见
     */
    public void setVisible(boolean visible) {
        // No redraw is triggered; getView reads the flag on the next bind.
        this.isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    /**
     * type 0：修改推荐名称；1：新增推荐
     */
    public void inputDialog(final int type, final int position) {
        // The dialog view, dialog and input field are kept in fields so the OK handler and
        // uploadSignature can read the entered text after the dialog closes.
        dialog_Signture = LayoutInflater.from(context).inflate(R.layout.signature_dialog, null);
        inputDialog = new Dialog(context, R.style.Dialog_image);
        inputDialog.setContentView(dialog_Signture);
        inputDialog.setContentView(dialog_Signture);
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.getWindow().setGravity(Gravity.FILL);
        tv_signature_name = (TextView) dialog_Signture.findViewById(R.id.tv_signature_name);
        et_signature_name = (EditText) dialog_Signture.findViewById(R.id.et_signature_name);
        tv_signature_name.setText("请输入商品名称");
        // Type 0 prefills the current name with the cursor at its end; type 1 starts empty with a
        // length filter of 20.
        if (0 == type) {
            String textName = channelList.get(position).getRecName();
            et_signature_name.setText(textName);
            et_signature_name.setSelection(textName.length());
        } else if (1 == type) {
            et_signature_name.setFilters(new InputFilter[]{new MaxLenghtInputFilter(20)});
            et_signature_name.setHint("不超过10个字");

        }
        btn_ok = (Button) dialog_Signture.findViewById(R.id.submit_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 == type) {
                    if ("".equals(et_signature_name.getText().toString().trim())) {
                        ToastUtil.shortShow(context, "招牌名称不能为空");
                        return;
                    }
                    // The trimmed input is compared with the stored names, as it is saved. On
                    // rename, leaving the current name unchanged is rejected because it matches
                    // itself.
                    for (int j = 0; j < channelList.size(); j++) {
                        String textname = channelList.get(j).getRecName();


                        if (textname.equals(et_signature_name.getText().toString().trim())) {
                            ToastUtil.shortShow(context, "不能输入重复的数据");
                            return;
                        }
                    }
                    // The item is renamed in place in channelList, so the new name shows at once
                    // while the server copy changes only on the next save.
                    ChannelItem channelItem = channelList.get(position);
                    channelItem.setRecName(et_signature_name.getText().toString().trim());
                    item_text.setText(channelItem.getRecName());
                    DragAdapter.this.notifyDataSetChanged();

                    try {
                        updateJsonObject = new JSONObject();
                        updateJsonObject.put("recName", channelItem.getRecName());
                        updateJsonObject.put("recId", channelItem.getRecId());
                        updateArray.put(updateJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    inputDialog.dismiss();
                } else if (1 == type) {
                    // Blank input is rejected, as it is on rename.
                    if (!"".equals(et_signature_name.getText().toString().trim())) {
                        // The trimmed input is checked against every stored name before the
                        // request is made.
                        for (int j = 0; j < channelList.size(); j++) {
                            String textname = channelList.get(j).getRecName();


                            if (textname.equals(et_signature_name.getText().toString().trim())) {
                                ToastUtil.shortShow(context, "不能输入重复的数据");

                                return;
                            }
                        }

                        // Dismissing does not clear the field, so uploadSignature can still read
                        // the name from et_signature_name.
                        inputDialog.dismiss();
                        uploadSignature();
                    } else {
                        ToastUtil.shortShow(context, "招牌名称不能为空");
                    }
                }
            }
        });
        btn_cancel = (Button) dialog_Signture.findViewById(R.id.submit_no);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    /**
     * 删除或者修改数据
     */
    public void deleteAndModify(List<ChannelItem> userlist, List<ChannelItem> list) {
        // Both list parameters are ignored; the payload is built from channelList and the buffered
        // arrays.
        show.showDialog();
        try {

            Response.Listener<JSONObject> listener1 = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.dlyj(response + "返回数据");
                    try {
                        String status = response.getString("status");
                        String message = response.getString("message");
                        // Status "0" is success: buffers are reset, the host gets the live
                        // channelList and theEnd runs. Any other status keeps the buffers so the
                        // next save resends them.
                        if ("0".equals(status)) {
                            show.hideDialog();
                            isChange = false;
                            jsonArray = new JSONArray();
                            updateArray = new JSONArray();
                            deleteJsonArray = new JSONArray();
                            show.changlist(channelList);
                            show.theEnd();
                            ToastUtil.shortShow(context, message);

                        } else {
                            show.hideDialog();
                            ToastUtil.shortShow(context, message);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };


            Response.ErrorListener errorListener1 = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    show.hideDialog();
                    ToastUtil.shortShow(context, "网络连接不加");
                }
            };
            JSONObject json = new JSONObject();
            try {
                // IdList1 is reused across calls, so it is emptied before the order is rebuilt.
                if(IdList1 != null || IdList1.size() != 0){
                    IdList1.clear();

                }
                if (isChange) {
                    // The reorder flag stays set until a save succeeds, so a failed save sends
                    // the order again.
                    for (int i = 0; i < channelList.size(); i++) {
                        id1 = channelList.get(i).getRecId();
                        LogUtils.dlyj(id1 + "内容id");
                        signatureBean = new SignatureBean();
                        signatureBean.setRecId(id1);
                        IdList1.add(signatureBean);
                    }
                    // Gson serializes the list of SignatureBean and the text is reparsed into a
                    // JSONArray so it fits in the org.json payload.
                    Gson gson = new Gson();
                    userList1 = gson.toJson(IdList1);
                    jsonArray = new JSONArray(userList1);
                } else {
                    // With no pending reorder, reorderRecs is sent as an empty array rather than
                    // left out.
                    jsonArray = new JSONArray();
                }
                json.put("reorderRecs", jsonArray);
                json.put("delRecs",deleteJsonArray);
                json.put("updRecs", updateArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.dlyj(json + "上传参数");

            // One request carries reorderRecs, delRecs and updRecs together.
            VolleySingleton.getInstance(context).addJsonObjectRequest(listener1, errorListener1, json,
                    "https://agent.example/AdminConsole/huimaidan/merchant/updRecommDish.do");
        } catch (Exception e) {
            // Any exception while building or sending hides the progress dialog so it does not
            // stay on screen.
            show.hideDialog();
            e.printStackTrace();
        }

    }

    /**
     * Sends the trimmed dialog text as dishName with merId read from shared preferences under
     * "merchantID"; the item is added locally only on a "0" reply.
     */
    public void uploadSignature() {
        show.showDialog();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if ("0".equals(status)) {
                        // The server-assigned dishId becomes the new item's recId, so later
                        // deletes and renames refer to it.
                        String dishId = response.getString("dishId");
                        show.hideDialog();
                        // From here on getView draws item cells with their names.
                        falg = true;
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setRecName(et_signature_name.getText().toString().trim());
                        channelItem.setRecId(dishId);
                        // Appended at the end of channelList, so it lands just before the add
                        // cell.
                        channelList.add(channelItem);
                        item_text.setText(channelItem.getRecName());
                        DragAdapter.this.notifyDataSetChanged();
                        show.changlist(channelList);
                        ToastUtil.shortShow(context, message);

                    } else {
                        show.hideDialog();
                        ToastUtil.shortShow(context, message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                show.hideDialog();
                ToastUtil.shortShow(context, "网络连接不加");

            }
        };
        JSONObject json = new JSONObject();
        try {

            json.put("dishName",et_signature_name.getText().toString().trim());
            json.put("merId",SharedPreferencesUtil.getInstance(context).getKey("merchantID"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(context).addJsonObjectRequest(listener, errorListener, json,
                "https://agent.example/AdminConsole/huimaidan/merchant/addMerRecommDishes.do");
    }

    /**
     * Host callbacks: showDialog and hideDialog wrap each request, changlist gets the adapter's
     * own list after a successful add or save, and theEnd runs only after a successful save.
     */
    public interface show {
        void changlist(List<ChannelItem> channelList);
        void showDialog();
        void hideDialog();
        void theEnd();



    }

}
