package com.braridex.net.http;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrariDexAsyncHttpEngineTest {

    /** Records what the engine hands over, and on which thread. */
    static class Recorder implements Subscriber<Object> {
        Object result;
        Throwable error;
        final List<LoadingBean> progress = new ArrayList<>();
        Thread thread;

        @Override public void onCompleted(Object o) { result = o; thread = Thread.currentThread(); }
        @Override public void onError(Throwable e) { error = e; thread = Thread.currentThread(); }
        @Override public void onProcess(LoadingBean bean) { progress.add(bean); }
        @Override public Class<?> getType() { return BindReceiptCodeBean.class; }
        boolean done() { return result != null || error != null; }
    }

    private Recorder post(BrariDexAsyncHttpEngine engine, String url, JSONObject json, Boolean header) throws Exception {
        Recorder recorder = new Recorder();
        engine.setSubscriber(recorder);
        if (header == null) engine.postJson(url, json); else engine.postJson(url, json, header);
        idleUntil(recorder::done);
        return recorder;
    }

    @Test
    public void jsonIsSentFlatOrInTheEnvelopeAndTheAnswerIsParsedOnTheMainThread() throws Exception {
        BrariDexAsyncHttpEngine engine = new BrariDexAsyncHttpEngine(RuntimeEnvironment.getApplication());
        try (TestHttpServer server = new TestHttpServer()) {
            server.answer = "{\"success\":true,\"msg\":\"绑定成功\"}";
            JSONObject json = new JSONObject().put("mid", "864000000000001");

            Recorder flat = post(engine, "https://agent.console.example/HYBAdminConsole/a/flat.do", json, null);
            assertEquals("/HYBAdminConsole/a/flat.do", server.path);
            assertTrue(server.contentType.startsWith("application/json"));
            assertEquals("864000000000001", new JSONObject(server.body).getString("mid"));
            BindReceiptCodeBean bean = (BindReceiptCodeBean) flat.result;
            assertTrue(bean.isSuccess());
            assertEquals("绑定成功", bean.getMsg());
            assertSame(Looper.getMainLooper().getThread(), flat.thread);

            post(engine, "https://agent.console.example/HYBAdminConsole/a/wrapped.do", json, true);
            JSONObject sent = new JSONObject(server.body);
            assertEquals("android", sent.getJSONObject("header").getString("channel"));
            assertEquals("864000000000001", sent.getJSONObject("body").getString("mid"));
            assertFalse(sent.has("mid"));
        }
    }

    @Test
    public void multipartSendsFieldsAndFilesAndReportsProgress() throws Exception {
        BrariDexAsyncHttpEngine engine = new BrariDexAsyncHttpEngine(RuntimeEnvironment.getApplication());
        File photo = File.createTempFile("pic0", ".png");
        Files.write(photo.toPath(), "picture-bytes".getBytes());
        Map<String, String> fields = new HashMap<>();
        fields.put("loginName", "13800000000");
        Map<String, String> paths = new HashMap<>();
        paths.put("legalUploadFile", photo.getAbsolutePath());
        paths.put("bupLoadFile", "");
        try (TestHttpServer server = new TestHttpServer()) {
            server.answer = "{\"success\":true}";
            Recorder recorder = new Recorder();
            engine.setSubscriber(recorder);
            engine.postParamsPart("https://agent.console.example/HYBAdminConsole/up.action", fields, paths);
            idleUntil(recorder::done);

            assertTrue(server.contentType.startsWith("multipart/form-data"));
            assertTrue(server.body.contains("name=\"loginName\""));
            assertTrue(server.body.contains("13800000000"));
            assertTrue(server.body.contains("name=\"legalUploadFile\"; filename=\"" + photo.getName() + "\""));
            assertTrue(server.body.contains("picture-bytes"));
            assertFalse(server.body.contains("bupLoadFile"));
            LoadingBean last = recorder.progress.get(recorder.progress.size() - 1);
            assertEquals(last.getTotal(), last.getCurrent());
            assertTrue(((BindReceiptCodeBean) recorder.result).isSuccess());
        }
    }

    @Test
    public void httpErrorsAndUnreadableAnswersGoToOnError() throws Exception {
        BrariDexAsyncHttpEngine engine = new BrariDexAsyncHttpEngine(RuntimeEnvironment.getApplication());
        try (TestHttpServer server = new TestHttpServer()) {
            server.code = 500;
            Recorder failed = post(engine, "https://x.example/a.do", new JSONObject(), null);
            assertNull(failed.result);
            assertTrue(failed.error.getMessage().contains("500"));

            server.code = 200;
            server.answer = "<html>not json</html>";
            Recorder unreadable = post(engine, "https://x.example/a.do", new JSONObject(), null);
            assertNull(unreadable.result);
            assertSame(Looper.getMainLooper().getThread(), unreadable.thread);
        }
    }
}
