/*
 * Checks how BasePresenter routes a server answer to its view. A minimal BasicActivity receives
 * CollectionCodeManagerPresenter results through showInfo, while StatusPresenter, a BasePresenter
 * of BaseBean over the same CollectionCodeUseCase, records what reaches success. TestHttpServer
 * supplies each answer and records the request path and body; toasts and the latest dialog show
 * failures and whether the loading dialog was closed. Within each test, the answer, success code
 * and recorded fields are changed between queries, and each wait is on a value reset just before.
 */
package com.braridex.hyb.payment.base;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.braridex.data.base.BaseBean;
import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.domain.usecase.CollectionCodeUseCase;
import com.braridex.hyb.payment.presenter.CollectionCodeManagerPresenter;
import com.braridex.net.http.TestHttpServer;
import com.braridex.net.remote.LoadingBean;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /** The collection-code list screen reduced to what the presenter talks to. */
    public static class CodeListActivity extends BasicActivity<CollectionCodeManagerPresenter> {
        /**
         * Last map given to showInfo; null until the presenter reports, and reset by the test to
         * detect a new call.
         */
        Map shown;

        /**
         * The presenter built here is the one the tests reach as activity.presenter.
         */
        @Override protected CollectionCodeManagerPresenter getPresenter() { return new CollectionCodeManagerPresenter(this); }
        /**
         * A stock platform layout is enough, since nothing in the view is used.
         */
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
        @Override public void initView() { }
        @Override public void initData() { }
        @Override public void showInfo(Map map) { shown = map; }
    }

    /** A presenter of a status bean, through the same use case. */
    static class StatusPresenter extends BasePresenter<CollectionCodeUseCase, BaseBean> {
        BaseBean succeeded;
        /**
         * Success code this presenter reports; starts as "0", and null makes getSuccessCode fall
         * back to the base class's value.
         */
        String code = "0";

        StatusPresenter(BaseActivity context) { super(context); }
        @Override protected CollectionCodeUseCase getUseCase() { return new CollectionCodeUseCase(mContext); }
        @Override protected Class<?> getGenericsClass() { return BaseBean.class; }
        @Override protected void success(BaseBean bean) { succeeded = bean; }
        @Override protected void onProcess(LoadingBean bean) { }
        @Override protected String getSuccessCode() { return code == null ? super.getSuccessCode() : code; }

        void query() {
            // Loading is shown first so the tests can check it was dismissed once the answer was
            // handled.
            mContext.showLoading();
            // Sends mid=1 through the base class's subscriber, so the answer goes through the same
            // success and failure routing as any presenter.
            useCase.setSubscriber(subscriber).setParams(new FormBody.Builder().add("mid", "1").build()).execute(null);
        }
    }

    /**
     * Loading counts as shown only when a latest dialog exists and is still showing.
     */
    private static boolean loadingShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void successReachesTheViewAndErrorsToastPoorNetwork() throws Exception {
        try (TestHttpServer server = new TestHttpServer();
             ActivityController<CodeListActivity> controller = Robolectric.buildActivity(CodeListActivity.class)) {
            CodeListActivity activity = controller.setup().get();
            server.answer = "{\"success\":true,\"msg\":\"查询成功\",\"obj\":[{\"QRTID\":\"Q001\",\"SHOPNAME\":\"示例小店\"}]}";
            activity.presenter.queryCodeList(new FormBody.Builder().add("mid", "864000000000001").build());
            idleUntil(() -> activity.shown != null);

            // The path is chosen by the presenter and use case; the body is the form parameters
            // encoded as sent.
            assertEquals("/HYBAdminConsole/phone/phoneMicroMerchantInfo_serachAggPayMerTerByMidNew.action", server.path);
            assertEquals("mid=864000000000001", server.body);
            assertEquals(true, activity.shown.get("success"));
            assertEquals("查询成功", activity.shown.get("msg"));
            // The "data" entry holds the parsed list of code beans, so the unchecked cast matches
            // what showInfo received.
            List<CollectionCodeBean.ObjBean> data = (List<CollectionCodeBean.ObjBean>) activity.shown.get("data");
            assertEquals("Q001", data.get(0).getQRTID());
            assertFalse(loadingShown());

            // Reset so the later assertNull proves the failed call never reached showInfo.
            activity.shown = null;
            // A 500 reply makes the presenter show its poor-network toast instead of calling the
            // view.
            server.code = 500;
            activity.presenter.queryCodeList(new FormBody.Builder().add("mid", "864000000000001").build());
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络连接不佳", ShadowToast.getTextOfLatestToast());
            assertNull(activity.shown);
            assertFalse(loadingShown());
        }
    }

    @Test
    public void statusOtherThanAGivenSuccessCodeGoesToFailedWithTheMessage() throws Exception {
        try (TestHttpServer server = new TestHttpServer();
             ActivityController<CodeListActivity> controller = Robolectric.buildActivity(CodeListActivity.class)) {
            StatusPresenter presenter = new StatusPresenter(controller.setup().get());
            // Status "1" differs from the success code "0", so its message is toasted and success
            // is not called.
            server.answer = "{\"status\":\"1\",\"message\":\"商户不存在\"}";
            presenter.query();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("商户不存在", ShadowToast.getTextOfLatestToast());
            assertNull(presenter.succeeded);
            assertFalse(loadingShown());

            // The same answer succeeds once "1" is the success code.
            presenter.code = "1";
            presenter.query();
            idleUntil(() -> presenter.succeeded != null);
            assertEquals("1", presenter.succeeded.getStatus());

            // An answer with no status field still reaches success while the code is "1", carrying
            // its message.
            server.answer = "{\"message\":\"没有状态\"}";
            presenter.succeeded = null;
            presenter.query();
            idleUntil(() -> presenter.succeeded != null);
            assertEquals("没有状态", presenter.succeeded.getMessage());

            // without a success code of its own the presenter gets every status and judges it itself
            server.answer = "{\"status\":\"2\",\"message\":\"验证码错误\"}";
            presenter.code = null;
            presenter.succeeded = null;
            presenter.query();
            idleUntil(() -> presenter.succeeded != null);
            assertEquals("2", presenter.succeeded.getStatus());
        }
    }
}
