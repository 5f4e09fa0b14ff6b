/*
 * Hosts a stored-value card screen: it adjusts the status bar through HybUtils, then places an
 * LMFStoredValueCard fragment in the activity's frame layout. No presenter is created, so
 * getPresenter returns null.
 */
package com.braridex.hyb.payment.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.Fragment.LMFStoredValueCard;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.utils.HybUtils;

public class ValueCardActivity extends BasicActivity {


    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_value_card;
    }

    @Override
    public void initView() {
        // The base setup runs before the status bar change and the fragment insertion.
        super.initView();
        HybUtils.changeStatusBar(this, false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new fragment instance is added only when none is restored in the container, and
        // commit applies it later, not before initView returns.
        if (fragmentManager.findFragmentById(R.id.frameLayout_value_card) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            LMFStoredValueCard lmfStoredValueCard = new LMFStoredValueCard();
            fragmentTransaction.add(R.id.frameLayout_value_card, lmfStoredValueCard);
            fragmentTransaction.commit();
        }
    }
}
