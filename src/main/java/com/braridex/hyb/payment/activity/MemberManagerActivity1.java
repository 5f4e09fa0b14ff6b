/*
 * Hosts a single LMFMemberFragment inside the frameLayout_member_manager1 container and has no
 * presenter. initView runs the base setup, changes the status bar through HybUtils with false, and
 * then adds the fragment.
 */
package com.braridex.hyb.payment.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.Fragment.LMFMemberFragment;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.utils.HybUtils;

public class MemberManagerActivity1 extends BasicActivity {

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_manager1;
    }

    @Override
    public void initView() {
        super.initView();
        HybUtils.changeStatusBar(this,false);

        FragmentManager fragmentManager=getSupportFragmentManager();
        // A new fragment is added only when the container holds none yet. commit() schedules the transaction
        // instead of applying it at once.
        if (fragmentManager.findFragmentById(R.id.frameLayout_member_manager1) == null) {
            // Because of the check above, a fragment that the FragmentManager restores into the
            // container, for example after the activity is recreated, is reused rather than
            // stacked under a second copy.
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            LMFMemberFragment lmfMemberFragment=new LMFMemberFragment();
            fragmentTransaction.add(R.id.frameLayout_member_manager1,lmfMemberFragment);
            fragmentTransaction.commit();
        }
    }
}
