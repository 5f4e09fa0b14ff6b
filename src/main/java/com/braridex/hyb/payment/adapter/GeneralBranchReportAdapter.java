/*
 * Lists per-branch report entries from the public generalBranchReports list, one
 * general_branch_report_item row each. A row shows the branch name, the amount suffixed with the
 * yuan sign and the count suffixed with the unit for transactions. Callers fill the list directly
 * and must refresh the adapter themselves, since nothing here notifies the view.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.valuecard.model.GeneralBranchReportBean;

import java.util.ArrayList;
import java.util.List;

public class GeneralBranchReportAdapter extends BaseAdapter {

    /**
     * Public and changed directly by callers; after changing it they must call
     * notifyDataSetChanged.
     */
    public List<GeneralBranchReportBean.GeneralBranchReport> generalBranchReports = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public GeneralBranchReportAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return generalBranchReports.size();
    }

    @Override
    public Object getItem(int i) {
        return generalBranchReports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Inflates and caches the three text views only for new rows; recycled rows reuse the
        // holder from the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = inflater.inflate(
                    R.layout.general_branch_report_item, null);

            holder.tv_shop_name = (TextView) convertView
                    .findViewById(R.id.tv_shop_name);


            holder.tv_a_turnover = (TextView) convertView
                    .findViewById(R.id.tv_a_turnover);

            holder.number_of_transactions = (TextView) convertView
                    .findViewById(R.id.number_of_transactions);


            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        GeneralBranchReportBean.GeneralBranchReport generalBranchReport = generalBranchReports.get(i);
        holder.tv_shop_name.setText(generalBranchReport.getBranchName());
        // String concatenation gives, for an amount of 12.5, the text "12.5元"; a null amount shows
        // "null元".
        holder.tv_a_turnover.setText(generalBranchReport.getBranchAmount()+"元");
        // A count of 3 is shown as "3笔".
        holder.number_of_transactions.setText(generalBranchReport.getBranchCount()+"笔");
        return convertView;
    }

    class ViewHolder {

        TextView tv_shop_name;
        TextView number_of_transactions;
        TextView tv_a_turnover;

    }
}
