/*
 * Adds MVP wiring to BaseActivity. Before the base onCreate runs, it sets the status bar colour if
 * one is given, creates the presenter and links it to this screen, so the presenter already exists
 * when initView, initData and loadData run. After the base onCreate, it calls load and then canDo.
 * The showInfo methods are empty defaults, so a subclass overrides only the ones its presenter
 * calls.
 */
package com.braridex.hyb.payment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.braridex.data.utils.RequestIndex;
import com.braridex.net.remote.LoadingBean;

import java.util.Map;

/**
 * MVP 界面基类: 创建时取得 getPresenter() 并把自己设为它的界面, 布局初始化后调用 load() 和 canDo()。
 * 子类覆盖需要的 showInfo 接收 presenter 的结果。
 */
public abstract class BasicActivity<P extends BasePresenter> extends BaseActivity implements BasePresenter.IView {

    protected P presenter;

    /**
     * Opens cls from any context with a plain intent that has no extras.
     */
    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int color = setStatusBarColor();
        // Window.setStatusBarColor exists from API 21, so older devices keep their default colour.
        if (color != 0 && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
        // Set before super.onCreate, so the base setup steps can already use the presenter.
        presenter = getPresenter();
        addPresenter(presenter);
        super.onCreate(savedInstanceState);
        load();
        canDo();
    }

    protected abstract P getPresenter();

    /**
     * 让 presenter 把结果交给本界面
     */
    public void addPresenter(BasePresenter basePresenter) {
        // A null presenter is skipped; otherwise the presenter sends its results to this screen.
        if (basePresenter != null) {
            basePresenter.setInterf(this);
        }
    }

    /**
     * 状态栏颜色的资源 id, 0 为不改
     */
    protected int setStatusBarColor() {
        return 0;
    }

    @Override
    protected void loadData() {
    }

    protected void load() {
    }

    protected void canDo() {
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
    }

    @Override
    public void showInfo(RequestIndex type) {
    }

    @Override
    public void showInfo(Map map) {
    }

    @Override
    public void showInfo() {
    }

    @Override
    public void onProcess(LoadingBean bean) {
    }
}
