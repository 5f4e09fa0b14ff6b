/*
 * Shows the industry-type picker. onCreate first publishes itself in the static getInstance, then
 * loads the whole of assets/industry_type.json into the static result, and only then calls init on
 * the CategoryList. That order means both statics are set when the list, which hands the choice
 * back through getInstance, starts up.
 */
package com.braridex.hyb.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.view.CategoryList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 选择行业类型: 左边大类, 右边类型; 选中的 name 和 ID 由 CategoryList 通过 getInstance 交回调用者
 */
public class QueryTypeActivity extends BaseActivity {
    /** 正在显示的选择页 */
    public static QueryTypeActivity getInstance;
    /** 行业类型表 (assets/industry_type.json) */
    public static String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_type);
        getInstance = this;
        ((TextView) findViewById(R.id.tv_head)).setText("行业类型");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try (InputStream in = getAssets().open("industry_type.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. If reading fails, result keeps whatever an earlier instance
            // loaded, or null on the first run.
            result = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((CategoryList) findViewById(R.id.category_list)).init();
    }

    @Override
    protected void onDestroy() {
        // getInstance is cleared only if it still points at this activity, so the teardown of an
        // older instance cannot wipe a newer one.
        if (getInstance == this) {
            getInstance = null;
        }
        super.onDestroy();
    }
}
