/*
 * Builds a menu of report entries from two parallel lists, drawable ids and string ids, and shows
 * them through ValueCardReportFormAdp. On a tap, the adapter's item at that position is cast to an
 * Integer and matched against drawable ids to choose which report screen to open. Most entries
 * record an UmengEngine event before starting their activity. The transaction-flow entry is also
 * gated by a permission string read once when the view is built.
 */
package com.braridex.hyb.valuecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.member.fragment.TransFlowActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.valuecard.adapter.ValueCardReportFormAdp;

import java.util.ArrayList;

public class ValueCardReportFormActivity extends BaseActivity implements View.OnClickListener,ListView.OnItemClickListener{

	private LinearLayout ib_back;
	private ListView lv_report;

	private ValueCardReportFormAdp valueCardReportFormAdp;
	private String permission;
	/**
	 * Intent extra key telling a shared report screen which kind of report to show.
	 */
	private final String TYPE = "type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.layout_report_form);

		ib_back = (LinearLayout) findViewById(R.id.ib_back);
        lv_report = (ListView) findViewById(R.id.lv_report);
		// Each icon is added together with its label, so index i in one list matches index i in
		// the other.
		ArrayList<Integer> icons = new ArrayList<Integer>();
		ArrayList<Integer> names = new ArrayList<Integer>();

		// Drawables named ..._consume are paired with recharge label strings, and their click
		// cases send type 1.
		icons.add(R.drawable.valuecard_report_forms_week_consume);
		names.add(R.string.week_recharge_form);
		icons.add(R.drawable.valuecard_report_forms_time_consume);
		names.add(R.string.time_recharge_form);
		icons.add(R.drawable.valuecard_report_forms_date_consume);
		names.add(R.string.date_form);
		// A -1 pair is added to both lists at the same position, which keeps the two lists
		// aligned.
		icons.add(-1);
		names.add(-1);

        // Drawables named ..._recharge are paired with consume label strings, and their click
        // cases send type 0.
        icons.add(R.drawable.valuecard_report_forms_week_recharge);
        names.add(R.string.week_consume_form);
        icons.add(R.drawable.valuecard_report_forms_time_recharge);
        names.add(R.string.time_consume_form);
        icons.add(R.drawable.valuecard_report_forms_date_recharge);
        names.add(R.string.date_consume_form);
        icons.add(R.drawable.valuecard_report_forms_member_balance);
        names.add(R.string.valuecard_report_forms_member_balance);
		icons.add(R.drawable.hrt_trans_flow);
		names.add(R.string.card_transaction);
        icons.add(-1);
		names.add(-1);
		icons.add(R.drawable.hui_order_summary_report);
		names.add(R.string.value_card_summary_report_chart);
		valueCardReportFormAdp = new ValueCardReportFormAdp(this,names, icons);
		lv_report.setAdapter(valueCardReportFormAdp);

        ib_back.setOnClickListener(this);
		// Read once here, so a permission change made after this screen opens is not seen by
		// onItemClick.
		permission = SharedPreferencesUtil.getInstance(this).getKey("permission");
		lv_report.setOnItemClickListener(ValueCardReportFormActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// The switch key is the adapter item cast to Integer and compared with drawable ids. A
		// value that matches no case falls to default and does nothing.
		int type = (Integer) (valueCardReportFormAdp.getItem(position));
		switch (type) {
        // Only this entry and the scan entry set a slide-in transition after starting.
        case R.drawable.hui_order_summary_report:
            UmengEngine.onEvent(this, "click_value_card_all");
            // 会友惠汇总报表
            intent = new Intent(this, ValueCardSummaryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
            break;
		case R.drawable.valuecard_report_forms_week_consume:
			UmengEngine.onEvent(this, "click_value_card_week_recharge");
			Intent weekRechargeintent = new Intent(ValueCardReportFormActivity.this, WeekRechargeFormActivity.class);
			// WeekRechargeFormActivity serves both week reports and tells them apart by this
			// extra: 1 here, 0 in the week_recharge case.
			weekRechargeintent.putExtra(TYPE, 1);
			startActivity(weekRechargeintent);
			break;
		case R.drawable.valuecard_report_forms_time_consume:
			UmengEngine.onEvent(this, "click_value_card_time_recharge");
			Intent timeRechargeIntent = new Intent(ValueCardReportFormActivity.this, TimeRechargeActivity.class);
			// TimeRechargeActivity gets 1 here and 0 in the time_recharge case.
			timeRechargeIntent.putExtra(TYPE, 1);
			startActivity(timeRechargeIntent);
			break;
		case R.drawable.valuecard_report_forms_date_consume:
			UmengEngine.onEvent(this, "click_value_card_day_recharge");
			Intent dateRechargeIntent = new Intent(ValueCardReportFormActivity.this, DateRechargeActivity.class);
			// DateRechargeActivity gets 1 here and 0 in the date_recharge case.
			dateRechargeIntent.putExtra(TYPE, 1);

			startActivity(dateRechargeIntent);
			break;
        case R.drawable.valuecard_report_forms_week_recharge:
            UmengEngine.onEvent(this, "click_value_card_week_consume");
            Intent weekConsumeIntent = new Intent(ValueCardReportFormActivity.this, WeekRechargeFormActivity.class);
            weekConsumeIntent.putExtra(TYPE, 0);
            startActivity(weekConsumeIntent);
            break;
        case R.drawable.valuecard_report_forms_time_recharge:
            UmengEngine.onEvent(this, "click_value_card_time_consume");
            Intent timeConsumeIntent = new Intent(ValueCardReportFormActivity.this, TimeRechargeActivity.class);
            timeConsumeIntent.putExtra(TYPE, 0);
            startActivity(timeConsumeIntent);
            break;
        case R.drawable.valuecard_report_forms_date_recharge:
            UmengEngine.onEvent(this, "click_value_card_day_consume");
            Intent dateConsumeIntent = new Intent(ValueCardReportFormActivity.this, DateRechargeActivity.class);
            dateConsumeIntent.putExtra(TYPE, 0);
            startActivity(dateConsumeIntent);
            break;
        case R.drawable.valuecard_report_forms_member_balance:
            UmengEngine.onEvent(this, "click_value_card_member_balance");
            // The balance report gets no type extra.
            Intent memberBalanceIntent = new Intent(ValueCardReportFormActivity.this, MemberBalanceReport.class);
            startActivity(memberBalanceIntent);
            break;
        case R.drawable.hrt_trans_flow:
            //交易流水
            UmengEngine.onEvent(this, "click_value_card_transaction_flow");
            // Opens the flow screen when CommonUtil.regex returns true for that permission name
            // against the stored string, or when the stored string is exactly "-". Any other value
            // only shows a toast.
            if(CommonUtil.regex("储值卡交易流水", permission)||"-".equals(permission)){
                Intent transFlow = new Intent(this,
                        TransFlowActivity.class);
                startActivity(transFlow);
            }else{
                ToastUtil.shortShow(this, "您没有此权限");
            }
            break;
        case R.drawable.iv_scan_code:
            //扫码
            Intent scanIntent =new Intent(ValueCardReportFormActivity.this ,ScanCodeAppraisalsReport.class);
            startActivity(scanIntent);
            overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.drawable.iv_valuecardhui_rechanrge:
            Intent rechargeIntent=new Intent(ValueCardReportFormActivity.this,ValueHuiCardChargeReport.class);
            startActivity(rechargeIntent);
            break;
		default:
			break;
		}
	}

}
