package com.braridex.hyb.member.activity;

import android.os.Bundle;
import android.view.View;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 会员评论 (右上角菜单 "会员评论"). Written minimally for the menu that opens it: the comment list and
 * replies (job H12, part P16) are not built this session; the old-tree template
 * com.braridex.member.activity.ShopDetailCommentActivity holds them.
 */
public class ShopDetailCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail_comment);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
