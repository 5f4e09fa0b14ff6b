/*
 * Base fragment for the consume tabs: newInstance maps tab index 0, 1 or 2 to a subclass and
 * stores the index in its arguments. onCreate inflates a dialog overlay. showProgressDialog
 * attaches that overlay to the activity's decor view and starts its animation, and
 * hideProgressDialog detaches it; both work on the UI thread.
 */
package com.braridex.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.view.MyDialogView;

public class QueryMemberFragment extends Fragment {
    /**
     * Arguments key under which newInstance stores the tab index.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Holds tv_loading_title, where a tip is written; the view that showProgressDialog attaches is
     * activity_dialog.
     */
    protected RelativeLayout mProgressDialog;
    private TextView tv_loading_title;
    private MyDialogView myDialogView;
    private View activity_dialog;
    private String merchantID;
    public ListView lvQueryRecord;
    public PullToRefreshListView mpullListView;
    private FragmentActivity instance;

    /**
     * Any index other than 0, 1 or 2 leaves f null, so the setArguments call throws
     * NullPointerException.
     */
    public static QueryMemberFragment newInstance(int position) {
        QueryMemberFragment f = null;
        switch (position) {

            case 0:
                f = new RecentConsumeFragment();
                break;
            case 1:
                f = new TodayConsumeFragment();
                break;
            case 2:
                f = new TotalConsumeFragment();
                break;
        }
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is available in onCreate; the show and hide methods depend on the views
        // made here.
        instance = getActivity();
        activity_dialog = instance.getLayoutInflater().inflate(R.layout.activity_dialog_icon, null);
        myDialogView =  (MyDialogView)activity_dialog.findViewById(R.id.myDialog);
        mProgressDialog = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.dialog_progressbar, null);
        tv_loading_title = (TextView) mProgressDialog.findViewById(R.id.tv_loading_title);
    }

    public void showProgressDialog(String tip) {
        // A null or empty tip keeps the previous title.
        if (null != tip && !"".equals(tip)) {
            tv_loading_title.setText(tip);
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching first lets repeated show calls re-add the overlay without addView
                // throwing.
                ViewGroup parent = (ViewGroup)activity_dialog.getParent();
                if (parent!=null){
                    parent.removeView(activity_dialog);
                }
                // Adding to the decor view lays the overlay over the whole window.
                ViewGroup top = (ViewGroup)instance.getWindow().getDecorView();
                top.addView(activity_dialog);

                myDialogView.startAnim();

            }
        });
    }

    // 关闭进度条
    public void hideProgressDialog() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the overlay is not attached, the parent is null and nothing happens.
                ViewGroup parent = (ViewGroup)activity_dialog.getParent();
                if (parent!=null){
                    parent.removeView(activity_dialog);
                }
            }
        });
    }

    /**
     * Set only through setMerchantID in this class; null until then.
     */
    public String getMerchantID() {

        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
