/*
 * Builds the tab fragments shown in AddIntegralActivity. A factory picks one of three subclasses
 * by tab index and also stores that index in the fragment arguments. The base class supplies a
 * full-window loading overlay that subclasses show and hide around their requests. onCreate must
 * run before either overlay method, because it inflates the views those methods use.
 */
package com.braridex.member.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.activity.AddIntegralActivity;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.view.MyDialogView;

public class AddIntegraFragment extends Fragment {
    public ListView lvQueryRecord;
    private MyDialogView myDialogView;
    private View activity_dialog;
    private static final String ARG_POSITION = "position";
    private int position;
    public PullToRefreshListView mpullListView;
    private String merchantID;
    private AddIntegralActivity mAddIntegralActivity;
	   //加载框
    protected RelativeLayout mProgressDialog;
    private TextView tv_loading_title;
    /**
     * Index 0 yields ZeroIntegraFragment, 1 yields TodayBrMemberFragment and 2 yields
     * AllIntegraFragment, and the index is saved under the "position" argument key.
     */
    public static AddIntegraFragment newInstance(int position) {
		AddIntegraFragment addintegrafragment = null;
        switch (position) {
        case 0:
        	addintegrafragment = new  ZeroIntegraFragment();
            break;
        case 1:
        	addintegrafragment = new TodayBrMemberFragment();
            break;
        case 2:
        	addintegrafragment = new AllIntegraFragment();
            break;
        default:
            break;
        }

        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        addintegrafragment.setArguments(args);
        return addintegrafragment;

	}
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts are inflated without a parent, so they stay detached until
		// showProgressDialog adds one.
		mProgressDialog = (RelativeLayout) LayoutInflater.from(AddIntegralActivity.instance).inflate(R.layout.dialog_progressbar, null);
        tv_loading_title = (TextView) mProgressDialog.findViewById(R.id.tv_loading_title);
         activity_dialog = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_icon, null);
         myDialogView=(MyDialogView) activity_dialog.findViewById(R.id.myDialog);
	}
	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
    /**
     * 显示加载对话框
     * msg 加载信息
     */
    public void showProgressDialog(String msg) {
        // 显示progressDialog
        if (msg != null && !"".equals(msg)) {
            // A null or empty msg keeps the title text that was set before.
            tv_loading_title.setText(msg);
        }
        
        
        // Attaching is posted to the UI thread, so callers on any thread can use this method. A
        // view may have only one parent, so any earlier attachment is removed before the overlay
        // is added to the decor view. Repeated calls therefore leave a single overlay on top of
        // the window content.
        AddIntegralActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) activity_dialog.getParent();
                if (parent != null) {
                    parent.removeView(activity_dialog);
                }

                ViewGroup tview = (ViewGroup) AddIntegralActivity.instance.getWindow().getDecorView();

                tview.addView(activity_dialog);
                myDialogView.startAnim();


            }
        });
        
        
        
        
        
    }
    /**
     * 取消加载框
     */
    public void hideProgressDialog() {
    	
    	  // Detaching also runs on the UI thread, and it does nothing when the overlay is not
    	  // attached.
    	  AddIntegralActivity.instance.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  ViewGroup parent = (ViewGroup) activity_dialog.getParent();
                  if (parent != null) {
                      parent.removeView(activity_dialog);
                  }


              }
          });
    	
 }
}
