/*
 * Hosts the member consumption screen. Three tab buttons swap a history, a today or a recent
 * fragment into one container, and each switch recolors the buttons and sets which of two
 * indicator images is shown. Other buttons close the screen or open the search and non-member
 * consumption screens. The activity registers itself with the application object while it lives,
 * and exposes two TextViews through public static fields. A touch that no view handles hides the
 * soft keyboard.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.HRTApplication;
import com.braridex.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.member.fragment.RecentConsumeFragment;
import com.braridex.member.fragment.TodayConsumeFragment;
import com.braridex.member.fragment.TotalConsumeFragment;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

public class ConsumeManageActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    protected final static String TAG = ConsumeManageActivity.class
            .getSimpleName();
    private LinearLayout ibBack;
    private ImageView imageView1;
    private ImageView imageView2;
    /**
     * Public static so other classes can reach the view without a reference to this activity.
     * onDestroy clears it only while it still points at this instance's view.
     */
    public static TextView allconsume;
    private ImageView ib_find;
    private String merchantID, code;
    public static int currposition = 1;
    /**
     * Follows the same lifetime rule as allconsume.
     */
    public static TextView all_number;

    /**
     * Used by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;

    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_member);

        // Paired with removeActivity in onDestroy.
        HRTApplication.getInstance().addActivity(this);
        merchantID = SharedPreferencesUtil
                .getInstance(ConsumeManageActivity.this)
                .getKey("merchantID");
        init();
    }

    private TextView non_member;

    private void init() {
        ibBack = (LinearLayout) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        ib_find = (ImageView) findViewById(R.id.ib_find);
        ib_find.setOnClickListener(this);
        non_member = (TextView) findViewById(R.id.non_member);
        non_member.setOnClickListener(this);
        imageView1 = (ImageView) findViewById(R.id.hrt_consume_iv_line);
        imageView2 = (ImageView) findViewById(R.id.hrt_consume_iv_line2);
        // Assigning the static fields here means the most recently created instance owns them; an
        // older instance's onDestroy then leaves them alone.
        all_number = (TextView) findViewById(R.id.all_number);
        allconsume = (TextView) findViewById(R.id.allconsume);
        findViewById(R.id.hrt_consume_bt_current).setOnClickListener(this);
        findViewById(R.id.hrt_consume_bt_today).setOnClickListener(this);
        findViewById(R.id.hrt_consume_bt_history).setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The first fragment is added only when the container is empty; a restored fragment stays.
        // Active tab text is white and inactive text orange (#FF5816).
        android.support.v4.app.FragmentManager manager2 = this
                .getSupportFragmentManager();
        // After recreation the fragment manager has already restored the container's fragment, so
        // the container is checked before anything is added.
        android.support.v4.app.Fragment restored = manager2.findFragmentById(R.id.hrt_consume_fl);
        // A restored today or recent tab is re-selected through onClick. That restyles the buttons
        // and replaces the restored fragment with a new instance, and the history setup below is
        // skipped.
        if (restored instanceof TodayConsumeFragment || restored instanceof RecentConsumeFragment) {
            onClick(findViewById(restored instanceof TodayConsumeFragment
                    ? R.id.hrt_consume_bt_today : R.id.hrt_consume_bt_current));
            return;
        }
        android.support.v4.app.FragmentTransaction beginTransaction = manager2
                .beginTransaction();

        //显示历史消费信息
        if (restored == null) {
            beginTransaction.add(R.id.hrt_consume_fl, new TotalConsumeFragment());
        }
        // 当前 当天 历史
        ((Button) findViewById(R.id.hrt_consume_bt_history))
                .setTextColor(Color.parseColor("#FFFFFF"));
        ((Button) findViewById(R.id.hrt_consume_bt_today))
                .setTextColor(Color.parseColor("#FF5816"));
        ((Button) findViewById(R.id.hrt_consume_bt_current))
                .setTextColor(Color.parseColor("#FF5816"));
        // History tab state: the first indicator is hidden and the second is shown, matching the
        // history case in onClick.
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        beginTransaction.commit();
    }

    /**
     * 点击空白处隐藏输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent only gets touches that no view consumed, that is, taps on
        // blank space. Focus and window token are checked because hideSoftInputFromWindow needs
        // the token of the focused window.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (this.getCurrentFocus() != null)
                if (this.getCurrentFocus().getWindowToken() != null) {
                    // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
                    manager.hideSoftInputFromWindow(this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: // 返回
                finish();
                break;
            case R.id.ib_find:  // 搜索
                Intent intent = new Intent(ConsumeManageActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.non_member:  //非会员交易
                Intent nonMember=new Intent(this,NonMemberConsumeActivity.class);
                startActivity(nonMember);
                break;
            // Each tab case sets text colors, the selected background, transparent backgrounds for
            // the other two buttons, and the indicators; the three cases must stay in step.
            case R.id.hrt_consume_bt_history: // 历史消费
                // Indicator pattern: history shows only the second image, today shows neither, and
                // recent shows only the first.
                imageView1.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.hrt_consume_bt_current)).setTextColor(Color.parseColor("#FF5816"));
                ((Button) findViewById(R.id.hrt_consume_bt_today)).setTextColor(Color.parseColor("#FF5816"));
                ((Button) findViewById(R.id.hrt_consume_bt_history)).setTextColor(Color.parseColor("#FFFFFF"));
                findViewById(R.id.hrt_consume_bt_history).setBackgroundResource(
                        R.drawable.hrt_consume_searchbtn1);
                findViewById(R.id.hrt_consume_bt_today).setBackgroundColor(
                        Color.parseColor("#00000000"));
                findViewById(R.id.hrt_consume_bt_current).setBackgroundColor(
                        Color.parseColor("#00000000")
                );

                android.support.v4.app.FragmentManager manager3 = this
                        .getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction beginTransaction3 = manager3
                        .beginTransaction();

                // replace removes whatever fragment the container holds and adds a new instance,
                // so tapping the active tab again reloads it.
                beginTransaction3.replace(R.id.hrt_consume_fl,
                        new TotalConsumeFragment());
                beginTransaction3.commit();
                break;
            case R.id.hrt_consume_bt_today: // 当天消费
                imageView1.setVisibility(View.INVISIBLE);
                // The today tab shows neither indicator image.
                imageView2.setVisibility(View.INVISIBLE);
                ((Button) findViewById(R.id.hrt_consume_bt_current))
                        .setTextColor(Color.parseColor("#FF5816"));
                ((Button) findViewById(R.id.hrt_consume_bt_today))
                        .setTextColor(Color.parseColor("#FFFFFF"));
                ((Button) findViewById(R.id.hrt_consume_bt_history))
                        .setTextColor(Color.parseColor("#FF5816"));
                findViewById(R.id.hrt_consume_bt_today).setBackgroundResource(
                        R.drawable.hrt_consume_searchbtn2);
                findViewById(R.id.hrt_consume_bt_history).setBackgroundColor(
                        Color.parseColor("#00000000"));
                findViewById(R.id.hrt_consume_bt_current).setBackgroundColor(
                        Color.parseColor("#00000000"));
                android.support.v4.app.FragmentManager manager2 = this
                        .getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction beginTransaction2 = manager2
                        .beginTransaction();
                beginTransaction2.replace(R.id.hrt_consume_fl,
                        new TodayConsumeFragment());
                beginTransaction2.commit();
                break;
            case R.id.hrt_consume_bt_current: //最近消费
                // Only the recent tab shows the first indicator image.
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                ((Button) findViewById(R.id.hrt_consume_bt_current))
                        .setTextColor(Color.parseColor("#FFFFFF"));
                ((Button) findViewById(R.id.hrt_consume_bt_today))
                        .setTextColor(Color.parseColor("#FF5816"));
                ((Button) findViewById(R.id.hrt_consume_bt_history))
                        .setTextColor(Color.parseColor("#FF5816"));
                findViewById(R.id.hrt_consume_bt_current).setBackgroundResource(
                        R.drawable.hrt_consume_searchbtn3);
                findViewById(R.id.hrt_consume_bt_history).setBackgroundColor(
                        Color.parseColor("#00000000"));
                findViewById(R.id.hrt_consume_bt_today).setBackgroundColor(
                        Color.parseColor("#00000000"));
                android.support.v4.app.FragmentManager manager6 = this
                        .getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction beginTransaction6 = manager6
                        .beginTransaction();
                beginTransaction6.replace(R.id.hrt_consume_fl,
                        new RecentConsumeFragment());
                beginTransaction6.commit();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity call made in onCreate.
        HRTApplication.getInstance().removeActivity(this);
        // Cleared only while the static still refers to this activity's view; if a newer instance
        // has since taken the field, its value is kept.
        if (all_number == findViewById(R.id.all_number)) {
            all_number = null;
        }
        if (allconsume == findViewById(R.id.allconsume)) {
            allconsume = null;
        }
        super.onDestroy();
    }
}
