/*
 * Inflates its own key layout and sends every key in KEYS to one click handler that edits the
 * amount text in place. That text view is the only state: getAmount reads it back, and the
 * registered ConfirmListener is called only when the confirm key is pressed.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;

/**
 * 收款金额键盘: 数字, 小数点 (最多两位小数), 删除, 确定; 输入的金额显示在键盘上方
 */
public class Keyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Any id here other than confirm, delete and dot reaches the last branch of onClick, which
     * appends the button's own label.
     */
    private static final int[] KEYS = {R.id.kb_0, R.id.kb_1, R.id.kb_2, R.id.kb_3, R.id.kb_4, R.id.kb_5,
            R.id.kb_6, R.id.kb_7, R.id.kb_8, R.id.kb_9, R.id.kb_dot, R.id.kb_del, R.id.kb_confirm};

    private TextView mAmount;
    private ConfirmListener mListener;

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.keyboard_sale, this, true);
        mAmount = (TextView) findViewById(R.id.kb_amount);
        for (int id : KEYS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        mListener = listener;
    }

    /**
     * 输入的金额, 没有输入时为 ""
     */
    public String getAmount() {
        return mAmount.getText().toString();
    }

    @Override
    public void onClick(View v) {
        String amount = getAmount();
        int id = v.getId();
        if (id == R.id.kb_confirm) {
            if (mListener != null) {
                mListener.onClick();
            }
        } else if (id == R.id.kb_del) {
            // Delete on empty text does nothing, and "0." loses its dot to become "0".
            if (amount.length() > 0) {
                mAmount.setText(amount.substring(0, amount.length() - 1));
            }
        } else if (id == R.id.kb_dot) {
            if (!amount.contains(".")) {
                // A second dot is ignored, and a dot typed first gives "0." rather than a bare
                // ".".
                mAmount.setText(amount.isEmpty() ? "0." : amount + ".");
            }
        } else {
            int dot = amount.indexOf('.');
            // A lone "0" is replaced rather than extended, so typing 5 after it gives "5", not
            // "05".
            if ("0".equals(amount)) {
                amount = "";
            }
            // For "12.3" the dot is at 2 and 4 - 2 = 2, so "12.34" is accepted; after that 5 - 2 =
            // 3 blocks a third decimal.
            if (dot < 0 || amount.length() - dot <= 2) {
                mAmount.setText(amount + ((Button) v).getText());
            }
        }
    }

    public interface ConfirmListener {
        void onClick();
    }
}
