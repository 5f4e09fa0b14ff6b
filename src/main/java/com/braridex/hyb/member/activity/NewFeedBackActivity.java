package com.braridex.hyb.member.activity;

/**
 * 会员模块右上角菜单的 "意见反馈": 与 FeedbackActivity 相同的反馈表单
 */
public class NewFeedBackActivity extends FeedbackActivity {
}
