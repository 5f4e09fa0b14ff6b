/*
 * Numeric keypad for entering a payment amount into an EditText supplied from outside, with a row
 * of three scan buttons. Each key press goes from onClick, through appendText2Edit or the
 * backspace branch, into setText2Edit. That method normalizes the text (leading zero and dot
 * rules, two decimals, below 100,000,000), writes it back and reports STATE_TEXT_CHANGE through
 * InputCallBack; scan buttons only report their own state code. setInputHeight must run first so
 * the digit area has a height for showInput and dismissInput to animate between. Those two calls
 * alternate, gated by mIsClose and mIsAnimatorFinish.
 */
package com.braridex.hyb.huiorder.view;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braridex.hyb.R;
import com.braridex.hyb.huiorder.utils.CommonUtil;

/**
 * description:慧商户带输入框和扫码收款键盘
 */

public class KeyboardReceive extends LinearLayout implements View.OnClickListener {
    /**
     * State codes passed to InputCallBack.onSateChange: STATE_TEXT_CHANGE after every write in
     * setText2Edit, and the scan codes when ll_wx, ll_zfb or ll_yl is tapped.
     */
    public static final int STATE_TEXT_CHANGE = 1;
    public static final int STATE_SCAN_CHANGE = 2;
    public static final int STATE_CODE_CHANGE = 3;
    public static final int STATE_ZFBSCAN_CHANGE = 4;
    public static final int STATE_YLSCAN_CHANGE = 5;
    /**
     * Target of every key press; while it is null, onClick returns at once for every button, scan
     * buttons included.
     */
    private EditText mInputEt;
    private LinearLayout btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDel, btnDot;
    private LinearLayout ll_yl,ll_wx,ll_zfb;
    private LinearLayout mInputLinearlayout;
    private LinearLayout mScanCodeLinearlayout;
    /**
     * Height in pixels of the digit area, set by setInputHeight and used as the open size by
     * showInput and dismissInput; it stays 0 until setInputHeight runs, so earlier animations go
     * from 0 to 0.
     */
    private int mInputKeyBoardHeight = 0;
    private ValueAnimator mValueAnimator;
    private boolean mIsAnimatorFinish = true; // 动画是否结束false正在运行true停止运行
    private boolean mIsClose = true; // 每次动画结束后取反：true时可收起输入框，false时可展开输入框
    /**
     * Height of the scan row in dp, converted with CommonUtil.dip2px and subtracted from the total
     * height passed to setInputHeight.
     */
    private static final int SCAN_HEIGHT = 55;
    private InputCallBack mCallBack;
    private Context mContext;

    public KeyboardReceive(Context context) {
        super(context);
        this.mContext = context;
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // initView can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.keyboard_receivable, this, true);
        initView();
    }

    public KeyboardReceive(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.keyboard_receivable, this, true);
        initView();
    }

    /**
     * Binds the digit, dot, backspace and three scan buttons and routes all their clicks to
     * onClick; the layout must contain every listed id, or the setOnClickListener call on the
     * missing view throws.
     */
    private void initView() {
        mInputLinearlayout = (LinearLayout) findViewById(R.id.lin_input);
        mScanCodeLinearlayout = (LinearLayout) findViewById(R.id.lin_scan_code);

        btn0 = (LinearLayout) findViewById(R.id.lin_zero);
        btn1 = (LinearLayout) findViewById(R.id.lin_one);
        btn2 = (LinearLayout) findViewById(R.id.lin_two);
        btn3 = (LinearLayout) findViewById(R.id.lin_three);
        btn4 = (LinearLayout) findViewById(R.id.lin_four);
        btn5 = (LinearLayout) findViewById(R.id.lin_five);
        btn6 = (LinearLayout) findViewById(R.id.lin_six);
        btn7 = (LinearLayout) findViewById(R.id.lin_seven);
        btn8 = (LinearLayout) findViewById(R.id.lin_eight);
        btn9 = (LinearLayout) findViewById(R.id.lin_nine);
        btnDel = (LinearLayout) findViewById(R.id.lin_back);
        btnDot = (LinearLayout) findViewById(R.id.lin_dot);

        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
        ll_yl = (LinearLayout) findViewById(R.id.ll_yl);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnDot.setOnClickListener(this);


        ll_wx.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_yl.setOnClickListener(this);


    }

    /**
     * Gives the field focus and puts the cursor at the end of its current text, e.g. position 5
     * for "12.50", so typed keys visually append.
     */
    public void setmInputEt(EditText aInputEt) {
        this.mInputEt = aInputEt;

        if (mInputEt != null) {
            String temStr = mInputEt.getText().toString();
            mInputEt.setFocusable(true);
            mInputEt.setFocusableInTouchMode(true);
            mInputEt.requestFocus();
            if (TextUtils.isEmpty(temStr)) {
                mInputEt.setSelection(0);
            } else {
                mInputEt.setSelection(temStr.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        String oldStr = "";
        // The current text is read once before dispatch, and each digit case appends to it.
        if (mInputEt != null) {
            oldStr = mInputEt.getText().toString();
        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_wx:  // 微扫
                if (mCallBack != null) {
                    mCallBack.onSateChange(STATE_SCAN_CHANGE);
                }
                break;
            case R.id.ll_zfb:  // 支付宝扫
                if (mCallBack != null) {
                    mCallBack.onSateChange(STATE_ZFBSCAN_CHANGE);
                }
                break;
            case R.id.ll_yl:  // 云闪付扫
                if (mCallBack != null) {
                    mCallBack.onSateChange(STATE_YLSCAN_CHANGE);
                }
                break;
            case R.id.lin_one:  // 1
                appendText2Edit("1", oldStr);
                break;
            case R.id.lin_two:  // 2
                appendText2Edit("2", oldStr);
                break;
            case R.id.lin_three:  // 3
                appendText2Edit("3", oldStr);
                break;
            case R.id.lin_four:  // 4
                appendText2Edit("4", oldStr);
                break;
            case R.id.lin_five:  // 5
                appendText2Edit("5", oldStr);
                break;
            case R.id.lin_six:  // 6
                appendText2Edit("6", oldStr);
                break;
            case R.id.lin_seven:  // 7
                appendText2Edit("7", oldStr);
                break;
            case R.id.lin_eight:  // 8
                appendText2Edit("8", oldStr);
                break;
            case R.id.lin_nine:  // 9
                appendText2Edit("9", oldStr);
                break;
            case R.id.lin_dot:  // .
                appendText2Edit(".", oldStr);
                break;
            case R.id.lin_zero:  // 0
                appendText2Edit("0", oldStr);
                break;
            case R.id.lin_back:  // 回退
                // Backspace also goes through setText2Edit, so the callback fires and the dot key
                // is re-enabled once the removed character was the dot, e.g. "1." becomes "1"; on
                // empty text nothing happens and no callback fires.
                if (!TextUtils.isEmpty(oldStr)) {
                    if (oldStr.length() > 1) {
                        String newStr = oldStr.substring(0, oldStr.length() - 1);
                        setText2Edit(newStr);
                    } else {
                        setText2Edit("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the STATE_ constant describing the action that just happened.
     */
    public interface InputCallBack {
        public void onSateChange(int aState);
    }

    public void setmCallBack(InputCallBack aCallBack) {
        this.mCallBack = aCallBack;
    }

    /**
     * 将数字拼接到输入框中
     * 可以显示"0.00"格式
     */
    private void appendText2Edit(String aAppendStr, String aOldStr) {
        // Null or empty parts count as empty text, e.g. old "12" plus "5" gives "125", which
        // setText2Edit then normalizes.
        String s = (TextUtils.isEmpty(aOldStr) ? "" : aOldStr) + (TextUtils.isEmpty(aAppendStr) ? "" : aAppendStr);
        setText2Edit(s);
    }

    /**
     * 将数字按格式设置到输入框
     */
    private void setText2Edit(String aText) {
        String s = aText;
        if (mInputEt == null || s == null) {
            return;
        }
        // 以'.'开头
        if (s.startsWith(".")) {
            // The whole text is replaced, so "." typed into an empty field becomes "0.".
            s = "0.";
        }

        // 以'0'开头，但不是以'0.'开头
        if (s.startsWith("0") && s.length() > 1 && !s.startsWith("0.")) {
            // Only one leading zero is removed: "05" becomes "5" and "00" becomes "0", while "0"
            // alone and any "0.x" stay as they are.
            s = s.substring(1);
        }


        // 包含'.'点
        if (s.contains(".")) {
            btnDot.setEnabled(false); // 若已存在小数点，则无法再添加小数点；
            // Keeps at most two digits after the first dot: "1.234" has dotIndex 1 and length 5,
            // which exceeds 4, so it is cut to "1.23".
            int dotIndex = s.indexOf(".");
            if (s.length() > dotIndex + 3) { // 保留两位小数
                s = s.substring(0, dotIndex + 3);
            }
        } else {
            // Re-enabled here on every write without a dot, so deleting the dot makes the key
            // usable again.
            btnDot.setEnabled(true);
        }

        // 输入金额大于1亿
        if (s.length() > 0 && Double.parseDouble(s) > 99999999) {
            btnDot.setEnabled(false);
            s = s.substring(0, s.length() - 1);
            // The message depends on the id of the attached field; any other field gets no toast.
            if (mInputEt.getId() == R.id.et_input_total_recei) {
                Toast.makeText(mContext, "您输入的金额需小于1亿", Toast.LENGTH_SHORT).show();
            }
            if (mInputEt.getId() == R.id.et_input_nodiscount_recei) {
                Toast.makeText(mContext, "不打折金额最大为" + s, Toast.LENGTH_SHORT).show();
            }

        }

        // The cursor goes to the end so the next append lands after the last character.
        mInputEt.setText(s);
        mInputEt.setSelection(s.length());
        // 通知输入内容已变化
        if (mCallBack != null) {
            mCallBack.onSateChange(STATE_TEXT_CHANGE);
        }
    }

    /**
     * 设置高度
     */
    public void setInputHeight(float aKeyboardHeight) {
        // aKeyboardHeight is the total height in pixels: the scan row gets SCAN_HEIGHT dp and the
        // digit area gets the rest, e.g. if dip2px yields 165 for 55 dp, a total of 600 leaves
        // 435, which is also stored for the animations.
        LinearLayout.LayoutParams aScanCodeParams = (LinearLayout.LayoutParams) mScanCodeLinearlayout.getLayoutParams();
        aScanCodeParams.height = CommonUtil.dip2px(mContext, SCAN_HEIGHT);
        mScanCodeLinearlayout.setLayoutParams(aScanCodeParams);
        LinearLayout.LayoutParams aInputParams = (LinearLayout.LayoutParams) mInputLinearlayout.getLayoutParams();
        this.mInputKeyBoardHeight = (int) (aKeyboardHeight - CommonUtil.dip2px(mContext, SCAN_HEIGHT));
        aInputParams.height = this.mInputKeyBoardHeight;
        mInputLinearlayout.setLayoutParams(aInputParams);
    }

    /**
     * 动画
     */
    private void performAnimate(final View target, final int nStart, final int nEnd, int nDuration) {
        // Animates a 1..100 counter and maps it to a fraction of the height range, so the first
        // frame already sits at 1% of the way.
        mValueAnimator = ValueAnimator.ofInt(1, 100);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentValue = (Integer) animator.getAnimatedValue();
                float fraction = currentValue / 100F;
                // IntEvaluator gives start + fraction * (end - start), e.g. closing from 435 to 0
                // at counter 40 sets 435 - 174 = 261 px; requestLayout makes the changed params
                // take effect.
                target.getLayoutParams().height = mEvaluator.evaluate(fraction, nStart, nEnd);
                target.requestLayout();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimatorFinish = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each completed run flips mIsClose, so after a close only showInput proceeds and
                // after an open only dismissInput does.
                mValueAnimator = null;
                if (mIsClose) {
                    mIsClose = false;
                } else {
                    mIsClose = true;
                }
                mIsAnimatorFinish = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimatorFinish = true;
            }
        });
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(nDuration).start();
    }

    /**
     * 显示输入框
     */
    public void showInput() {
        if (mIsClose || !mIsAnimatorFinish) {//不处于可展开状态或动画未结束时不做任何操作
            return;
        }
        // Opens from 0 to the stored height over 500 ms; since mIsClose starts true, the first
        // call that animates is dismissInput.
        performAnimate(mInputLinearlayout, 0, mInputKeyBoardHeight, 500);
    }

    /**
     * 关闭输入框
     */
    public void dismissInput() {
        if (!mIsClose || !mIsAnimatorFinish) {//不处于可收起状态或动画未结束时不做任何操作
            return;
        }
        // Collapses the digit area from its stored height to 0 over 500 ms; the scan row keeps its
        // size.
        performAnimate(mInputLinearlayout, mInputKeyBoardHeight, 0, 500);
    }


}
