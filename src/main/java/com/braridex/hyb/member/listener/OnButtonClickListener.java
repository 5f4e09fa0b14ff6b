/*
 * Callback for three actions on a clerk entry; each receives the list position and that entry's
 * ClerkSettingBean.DataBean.
 */
package com.braridex.hyb.member.listener;

import com.braridex.data.bean.ClerkSettingBean;

public interface OnButtonClickListener {
    public void onDialog(int pos, ClerkSettingBean.DataBean dataBean);

    public void onModify(int pos, ClerkSettingBean.DataBean dataBean);

    public void onDeleteClerk(int pos, ClerkSettingBean.DataBean dataBean);
}
