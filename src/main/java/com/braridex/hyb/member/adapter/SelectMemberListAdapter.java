/*
 * Backs the member-picking list of MemberSelectActivity. Each row shows a checkbox, a 1-based
 * index, a name and a phone number, and the selection lives on each Member as "1" or "0" in
 * isChecked. addData merges a new page into the list and carries selections across through the
 * already-checked and already-removed lists and the search-group flag. commitData splits the list
 * into checked and unchecked members, builds a display-name string and a count, puts them into a
 * result Intent and finishes the activity. The context must be a MemberSelectActivity, because
 * commitData casts it.
 */
package com.braridex.hyb.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.MemberSelectActivity;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberListAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so clearData and addData change it in place.
     */
    private List<Member> mList;
    private Context mContext;
    /**
     * Members whose state must be forced when they show up in later pages, matched by getMemID.
     */
    private ArrayList<Member> alreadyCheckedList = new ArrayList<Member>();
    private ArrayList<Member> alreadyRemovedList = new ArrayList<Member>();
    private ArrayList<Member> memberList = new ArrayList<Member>();
    private ArrayList<Member> subList = new ArrayList<Member>();
    /**
     * Total supplied by the caller. In search-group mode commitData derives the selected count as
     * this total minus the unchecked members.
     */
    private int count;
    private String selectedNum;
    private boolean isFromSearchGroup;

    public SelectMemberListAdapter(List<Member> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAlreadyCheckedList(ArrayList<Member> alreadyCheckedList) {
        this.alreadyCheckedList = alreadyCheckedList;
    }

    public void setAlreadyRemovedList(ArrayList<Member> alreadyRemovedList) {
        this.alreadyRemovedList = alreadyRemovedList;
    }

    public void clearData() {
        mList.clear();
    }

    public void setIsFromSearchGroup(boolean isFromSearchGroup) {
        this.isFromSearchGroup = isFromSearchGroup;
    }

    /**
     * Marks only the newly added members, in this order: all checked for a search group, then the
     * already-checked matches, then the already-removed matches. A member on both lists therefore
     * ends up as "0".
     */
    public void addData(List<Member> list) {
        mList.addAll(list);
        if (isFromSearchGroup) {
            setAllMemberChecked(list);
        }
        if (alreadyCheckedList.size() != 0) {
            for (Member alreadyChecked : alreadyCheckedList) {
                for (Member member : list) {
                    if (alreadyChecked.getMemID().equals(member.getMemID())) {
                        member.setIsChecked("1");
                        break;
                    }
                }
            }
        }
        if (alreadyRemovedList.size() != 0) {
            for (Member alreadyRemoved : alreadyRemovedList) {
                for (Member member : list) {
                    if (alreadyRemoved.getMemID().equals(member.getMemID())) {
                        member.setIsChecked("0");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        SelectViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_member_list, viewGroup, false);
            viewHolder = new SelectViewHolder();
            viewHolder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            viewHolder.order = (TextView) convertView.findViewById(R.id.order);
            viewHolder.alias = (TextView) convertView.findViewById(R.id.alias);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectViewHolder) convertView.getTag();
        }
        final SelectViewHolder holder = viewHolder;
        // A tap anywhere on the row is forwarded to the checkbox, which toggles it and fires its
        // listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.check_box.performClick();
            }
        });
        // The listener is attached before the setChecked below. When setChecked changes a recycled
        // checkbox, this listener only writes the same state back to this position.
        viewHolder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    mList.get(position).setIsChecked("1");
                } else {
                    mList.get(position).setIsChecked("0");
                }
            }
        });
        // Any isChecked value other than "1", including null, shows as unchecked.
        if ("1".equals(mList.get(position).getIsChecked())) {
            viewHolder.check_box.setChecked(true);
        } else {
            viewHolder.check_box.setChecked(false);
        }
        viewHolder.order.setText(position + 1 + "");
        viewHolder.alias.setText(mList.get(position).getUserName());
        viewHolder.phone.setText(mList.get(position).getCellPhone());
        return convertView;
    }

    private void setAllMemberChecked(List<Member> list) {
        for (Member member : list) {
            member.setIsChecked("1");
        }
    }

    /**
     * memberList and subList are fields. This method only adds to them before the mode-specific
     * clear.
     */
    public void commitData(String search, String birthday) {
        for (Member member : mList) {
            if ("1".equals(member.getIsChecked())) {
                memberList.add(member);
            } else {
                subList.add(member);
            }
        }
        // Joins the names with a full-width comma. For members A, B and C, the loop writes "A，B，"
        // and the last step adds "C", giving "A，B，C". getAlias falls back to the phone number when
        // a name is empty.
        StringBuilder aliasBuilder = new StringBuilder();
        for (int i = 0; i < memberList.size(); i++) {
            if (i < memberList.size() - 1) {
                aliasBuilder.append(getAlias(memberList.get(i).getUserName(), memberList.get(i).getCellPhone())).append("，");
            }
        }
        if (memberList.size() > 0) {
            aliasBuilder.append(getAlias(memberList.get(memberList.size() - 1).getUserName(), memberList.get(memberList.size() - 1).getCellPhone()));
        }
        String alias = aliasBuilder.toString();
        if ("，".equals(alias)) {
            alias = "";
        }
        // Search-group example: with count 50 and 3 unchecked members, selectedNum is "47", and
        // memberList is emptied so only subList travels. Otherwise selectedNum is the number
        // checked and subList is emptied.
        if (isFromSearchGroup) {
            selectedNum = "" + (count - subList.size());
            memberList.clear();
        } else {
            selectedNum = "" + memberList.size();
            subList.clear();
        }
        Intent intentData = new Intent();
        intentData.putExtra("birthday", birthday);
        intentData.putExtra("search", search);
        intentData.putExtra("alias", alias);
        intentData.putParcelableArrayListExtra("memberList", memberList);
        intentData.putParcelableArrayListExtra("subList", subList);
        intentData.putExtra("count", selectedNum);
        LogUtils.d("alias=" + alias + ",count=" + selectedNum);
        // The result is returned only when birthday is non-empty or memberList has members;
        // otherwise a toast asks the user to pick. In search-group mode memberList was just
        // emptied, so birthday alone decides.
        if (!"".equals(birthday) || memberList.size() > 0) {
            ((MemberSelectActivity) mContext).setResult(Activity.RESULT_OK, intentData);
            ((MemberSelectActivity) mContext).finish();
        } else {
            ToastUtil.shortShow(mContext, mContext.getResources().getString(R.string.please_select_member));
        }
    }

    /**
     * A null or empty name gives the phone number; any other name is returned as it is.
     */
    private String getAlias(String alias, String phone) {
        if (alias == null || "".equals(alias)) {
            return phone;
        } else {
            return alias;
        }
    }

    private static class SelectViewHolder {
        CheckBox check_box;
        TextView order;
        TextView alias;
        TextView phone;
    }
}
