/*
 * Goods display screen that hosts DisplayGoodsFragment in the hrt_fl_querymem container and drives
 * it from the toolbar. The "flag" intent extra picks the mode. "1" shows the member label and
 * change panel and passes type 1 to the fragment; any other value, or no extra, shows the total
 * bar and passes type 2. Searches typed in et_goods_code go to the visible fragment, and confirm
 * hands the selection to the fragment through its FragmentLinstener before closing. Touches
 * outside a focused text field hide the soft keyboard, and any popup is dismissed on resume, on
 * each click and on destroy.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.HRTApplication;
import com.braridex.R;
import com.braridex.hyb.member.activity.SolveGoodsShowActivitity;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.member.adapter.GoodsShowAdapter;
import com.braridex.member.fragment.DisplayGoodsFragment;
import com.braridex.member.fragment.IntegralExchangeFragment;
import com.braridex.hyb.member.utils.Enum.GoodsProcess;

/*
 * 商品展示activity
 */
public class DisplayGoodsActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private LinearLayout ib_back;
    private EditText et_goods_code;
    private ImageButton ib_search;
    private ImageView add_dispaly_goods_integral;//添加商品的图标
    private FrameLayout hrt_fl_querymem;
    private DisplayGoodsFragment displayGoodsFragment;
    /**
     * tv_count and flags are static, so they hold the view and flag of the most recently created
     * instance; tv_count is cleared when that instance is destroyed.
     */
    public static TextView tv_count;
    private Button bt_confirm;
    private FragmentLinstener linstener;
    private TextView tv_price, goods_type,tv_member;
    private String code;
    private IntegralExchangeFragment integralExchangeFragment;
    private LinearLayout ll_goods_integral_exchange,ll_display,add_integral_cash_buy;//积分兑换加入现金购物，现金购物加入积分兑换
    private LinearLayout ll_cash_buy;
	private Button btn_integral_exchange;
	private PopupWindow popupWindow;
	private int flag=0;
	private RelativeLayout rl_total;
	private LinearLayout ll_change;
	public static String flags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_goods);

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        
        
        
        
        et_goods_code = (EditText) findViewById(R.id.et_goods_code);
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);

        add_dispaly_goods_integral = (ImageView) findViewById(R.id.add_dispaly_goods_integral);//添加商品的图标
        add_dispaly_goods_integral.setOnClickListener(this);
        
        
        hrt_fl_querymem = (FrameLayout) findViewById(R.id.hrt_fl_querymem);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        goods_type = (TextView) findViewById(R.id.goods_type);
        
        tv_count = (TextView) findViewById(R.id.tv_count);
        
        tv_member = (TextView) findViewById(R.id.tv_member);
        rl_total = (RelativeLayout) findViewById(R.id.rl_total);
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        Bundle bundle = new Bundle();
        displayGoodsFragment = new DisplayGoodsFragment();
        // The listener is taken from the fragment right after construction, before the transaction
        // attaches it, and is kept for the confirm button.
        linstener = displayGoodsFragment.getListener();
        flags = getIntent().getStringExtra("flag");
        // The null check comes first because the "flag" extra may be absent, and that case falls
        // to type 2.
        if(flags!=null&&flags.equals("1")){
        	tv_member.setVisibility(View.VISIBLE);
        	ll_change.setVisibility(View.VISIBLE);
        	rl_total.setVisibility(View.GONE);
        	bundle.putInt("type", 1);
        	
        }else{
        	tv_member.setVisibility(View.GONE);
        	ll_change.setVisibility(View.GONE);
        	rl_total.setVisibility(View.VISIBLE);
        	bundle.putInt("type", 2);
        }
        displayGoodsFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.hrt_fl_querymem, displayGoodsFragment);
        transaction.commit();

        et_goods_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires a search for the keyboard's search or done action, or for a hardware Enter
                // on key-down only, so one key press gives one search rather than one each for
                // down and up. Returning false lets the system's default handling of the action
                // run as well.
                if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                            || (actionId == EditorInfo.IME_ACTION_DONE)
                            || event != null
                            && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && KeyEvent.ACTION_DOWN == event.getAction()) {
                        search();
                    }
                }


                return false;
            }
        });
    }

    /**
     * Reads the whole field each time and passes it unchanged, empty string included, to the goods
     * fragment while it is visible, and otherwise to integralExchangeFragment.
     */
    private void search() {
        code = et_goods_code.getText().toString();
        if (displayGoodsFragment.isVisible()) {
            displayGoodsFragment.doSearch(code);
        } else {
            integralExchangeFragment.doSearch(code);
        }
    }

    @Override
    public void onClick(View v) {
    	// Any click first closes an open popup, so the popup is gone before the clicked action
    	// runs.
    	dismissPopupWindow();
        switch (v.getId()) {
            case R.id.ib_back:
            	
                finish();
                break;
            case R.id.ib_search:
                search();
                break;
            case R.id.add_dispaly_goods_integral:
            
            	Intent CashBuyIntent = new Intent(this, SolveGoodsShowActivitity.class);
            	// The receiver gets the enum's ordinal rather than its name, so reordering
            	// GoodsProcess changes the number sent.
            	CashBuyIntent.putExtra("type", GoodsProcess.add_cash.ordinal());
            	startActivity(CashBuyIntent);
                break;
            case R.id.bt_confirm:
            	// With nothing in GoodsShowAdapter.map1 the screen just closes; otherwise the
            	// fragment's sure() runs first and then the screen closes.
            	if(GoodsShowAdapter.map1.size()==0){
            		finish();
            	}else{
            		linstener.sure();
            		finish();
            	}
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        HRTApplication.getInstance().removeActivity(this);
        dismissPopupWindow();
        // Checks the owner's context so that, when an older instance is destroyed after a newer
        // one was created, the newer instance's view stays in place.
        if (tv_count != null && tv_count.getContext() == this) {
            tv_count = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissPopupWindow();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a down event only, hides the soft keyboard when the focus is on an EditText and the
        // touch lands outside it, then dispatches normally. Other events go straight to the window
        // and fall back to onTouchEvent when no view consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for a focused EditText touched outside its bounds. The comparisons are
     * strict, so edges count as outside. Example: a field at (20,100) sized 300x48 spans x 20..320
     * and y 100..148, so a touch at (10,120) returns true and one at (50,120) returns false. A
     * null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Callbacks the fragment supplies for this screen's actions; the code here calls only sure(),
     * from the confirm button.
     */
    public interface FragmentLinstener {
        public void selectAll(boolean isSelect);

        public void sure();

        public void cancel();
    }
    
    
    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncation. At
     * density 2.0, 80dp gives 160.5 and then 160; at density 1.5 it gives 120.5 and then 120.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Builds the popup, whose three rows all click into onClick, which closes the popup first.
     * Being focusable and having a background drawable lets the back key and outside taps close
     * it. It is shown at the top right of ll_display's parent, 80dp down.
     */
    private void initPopWindow() {

    	View contentView = View.inflate(
                getApplicationContext(), R.layout.activity_goods_intergral_solve_dialog,
                null);
    	ll_goods_integral_exchange = (LinearLayout)contentView.findViewById(R.id.ll_goods_integral_exchange);
    	ll_goods_integral_exchange.setOnClickListener(this);
        ll_cash_buy = (LinearLayout)contentView.findViewById(R.id.ll_cash_buy);
        ll_cash_buy.setOnClickListener(this);
        add_integral_cash_buy = (LinearLayout)contentView.findViewById(R.id.add_integral_cash_buy);
        add_integral_cash_buy.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击windown外面弹框消失
        
        popupWindow.showAtLocation((ViewGroup)ll_display.getParent(), Gravity.RIGHT | Gravity.TOP, 0, dip2px(getApplicationContext(), 80));
        
    }
    /**
     * The null and visibility checks let this run before the popup is ever built and after it has
     * already closed.
     */
    private void dismissPopupWindow() {
	    if(popupWindow != null && popupWindow.isShowing()){
	    	popupWindow.dismiss();
			
		}
	}
}
