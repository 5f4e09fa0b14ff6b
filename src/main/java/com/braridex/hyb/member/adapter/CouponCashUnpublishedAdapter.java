/*
 * Lists cash coupons as rows with name, validity dates, face value, remaining and issued counts
 * and the spending threshold. The publish type given to the constructor is fixed for the adapter's
 * life. When it is "1" the edit/delete area is hidden; otherwise both buttons are shown and their
 * clicks are forwarded to an OnButtonClickListener with the row position and coupon id. That
 * listener must be set through setOnButtonClickListener before those buttons are pressed. Callers
 * fill the public list directly.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.CouponCashBean;
import com.braridex.hyb.member.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述:现金券
 */
public class CouponCashUnpublishedAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    public ArrayList<CouponCashBean> list = new ArrayList<CouponCashBean>();
    /**
     * One value for every row, so all rows take the same branch in getView and recycled views stay
     * consistent.
     */
    private final String couponPublishType;
    public CouponCashUnpublishedAdapter(Context mContext,String couponPublishType){
        this.mContext = mContext;
        this.couponPublishType = couponPublishType;
        mImageLoader = ImageLoader.getInstance(mContext);
        // The inflater is fetched once here and reused by every getView call that needs a new row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_coupon_cash, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_use_rule = (TextView) convertView.findViewById(R.id.tv_use_rule);
            viewHolder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
            viewHolder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            viewHolder.tv_sended_count = (TextView) convertView.findViewById(R.id.tv_sended_count);
            viewHolder.tv_remain_count = (TextView) convertView.findViewById(R.id.tv_remain_count);
            viewHolder.tv_coupon_modify = (TextView) convertView.findViewById(R.id.tv_coupon_modify);
            viewHolder.tv_coupon_delete = (TextView) convertView.findViewById(R.id.tv_coupon_delete);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            viewHolder.rl_coupon_modify = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_modify);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponCashBean couponCash = list.get(position);
        viewHolder.tv_coupon_name.setText(couponCash.getCoupName());
        viewHolder.tv_start_date.setText(couponCash.getStartDate());
        viewHolder.tv_end_date.setText(couponCash.getEndDate());
        // The face value gets the unit "元" appended, e.g. a price of 50 shows "50元".
        viewHolder.tv_amount.setText(couponCash.getCoupPrice()+"元");
        // "张" is appended only when the remaining count is not the text "无限制". So "20" shows
        // "20张", while "无限制" is shown unchanged.
        viewHolder.tv_remain_count.setText(couponCash.getNowAmt()+("无限制".equals(couponCash.getNowAmt())?"":"张"));
        viewHolder.tv_sended_count.setText(couponCash.getSoldAmt()+"张");
        // The threshold is wrapped as "满X元可用", e.g. 100 shows "满100元可用".
        viewHolder.tv_use_rule.setText("满"+couponCash.getUseRuleAmt()+"元可用");
        // Because the comparison is "1".equals, a null publish type falls into the else branch and
        // shows both buttons.
        if("1".equals(couponPublishType)) {
            viewHolder.rl_coupon_modify.setVisibility(View.GONE);
        }else{
            viewHolder.tv_coupon_delete.setVisibility(View.VISIBLE);
            viewHolder.tv_coupon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coupon is looked up in list at click time, using the position captured
                    // at bind time.
                    mOnButtonClickListener.onDelete(position,list.get(position).getCoupId());
                }
            });
            viewHolder.tv_coupon_modify.setVisibility(View.VISIBLE);
            viewHolder.tv_coupon_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's publish type back with the coupon name, id and
                    // position, so the receiver knows which kind of coupon is being edited.
                    mOnButtonClickListener.onModify(list.get(position).getCoupName(),couponPublishType,list.get(position).getCoupId(),position);
                }
            });
        }
        return convertView;
    }

    /**
     * tv_coupon_name 券名称
     * tv_start_date 起始日期
     * tv_end_date 有效日期
     * tv_remain_count 剩余数量
     * tv_sended_count 已下发数量
     * tv_amount 金额
     * tv_use_rule 适用规则
     * v_line 分隔线
     * rl_coupon_modify 编辑/删除区域，couponPublishType 为 "1" 时隐藏
     * tv_coupon_modify 编辑
     * tv_coupon_delete 删除
     */
    static class ViewHolder {
        private TextView tv_coupon_name,tv_start_date,tv_end_date,tv_remain_count,tv_sended_count,tv_amount,tv_use_rule,
                tv_coupon_modify,tv_coupon_delete;
        private View v_line;
        private RelativeLayout rl_coupon_modify;
    }
    /**
     * Stores the single callback that both buttons use; calling this again replaces the previous
     * listener.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    /**
     * 编辑、删除按钮的回调，position 为条目位置，coupId 为券id
     */
    public interface OnButtonClickListener{
        /**
         * Called from the edit button with the row's coupon name, the adapter's publish type, the
         * coupon id and the row position.
         */
        public void onModify(String coupName,String couponPublishType, String coupId,int position);

        /**
         * Called from the delete button with the row position and the coupon id; the adapter does
         * not change list itself when this fires.
         */
        public void onDelete(int position,String coupId);
    }

    private OnButtonClickListener mOnButtonClickListener;
    private HashMap<Integer,Integer> hashMap = new HashMap<Integer, Integer>();

}
