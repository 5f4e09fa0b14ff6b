/*
 * Empty activity that takes all its behavior from BaseActivity.
 */
package com.braridex.hyb.member.activity;

import com.braridex.hyb.base.BaseActivity;

public class SpringFestivalActivity extends BaseActivity {
}
