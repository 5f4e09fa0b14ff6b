/*
 * Declares an activity that adds no members and takes all its behaviour from BaseActivity.
 */
package com.braridex.hyb.member.activity;

import com.braridex.hyb.base.BaseActivity;

public class DefaultActivity extends BaseActivity {
}
