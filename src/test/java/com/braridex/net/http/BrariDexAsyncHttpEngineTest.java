/*
 * Tests BrariDexAsyncHttpEngine against the TestServer rule, which logs each request with its
 * path, header and params. Each test installs a fresh Recorder as the engine's subscriber, fires
 * one call and idles until a callback has run. It then checks the logged request, what the
 * subscriber received and the thread it ran on. The last test points the braridex.server system
 * property at a local socket that sends a truncated body, then restores the property.
 */
package com.braridex.net.http;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.braridex.data.bean.TransHistoryLoginBean;
import com.braridex.hyb.TestServer;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;
import com.braridex.net.utils.URL;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrariDexAsyncHttpEngineTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * engine.
     */
    private final BrariDexAsyncHttpEngine engine = new BrariDexAsyncHttpEngine(RuntimeEnvironment.getApplication());

    /** Records what the engine hands over, and on which thread. */
    static class Recorder implements Subscriber<Object> {
        Object result;
        Throwable error;
        final List<LoadingBean> progress = new ArrayList<>();
        Thread thread;

        @Override public void onCompleted(Object o) { result = o; thread = Thread.currentThread(); }
        @Override public void onError(Throwable e) { error = e; thread = Thread.currentThread(); }
        @Override public void onProcess(LoadingBean bean) { progress.add(bean); }
        /**
         * Gives the engine the class to parse the answer into, here always TransHistoryLoginBean.
         */
        @Override public Class<?> getType() { return TransHistoryLoginBean.class; }
        /**
         * True once either callback has run, which is the condition the tests idle on.
         */
        boolean done() { return result != null || error != null; }
    }

    private Recorder recorder() {
        Recorder recorder = new Recorder();
        // Replaces the engine's subscriber, so in a test with two calls the second recorder sees
        // only the second answer.
        engine.setSubscriber(recorder);
        return recorder;
    }

    private JsonObject lastRequest(String path) {
        List<JsonObject> requests = server.store().requests();
        // Takes the newest logged request and fails at once if its path is not the expected one.
        JsonObject last = requests.get(requests.size() - 1);
        assertEquals(path, last.get("path").getAsString());
        return last;
    }

    @Test
    public void answersAreParsedIntoTheSubscribersTypeOnTheMainThread() throws Exception {
        Recorder login = recorder();
        engine.postParams(URL.TRANS_HISTORY_LOGIN, new FormBody.Builder().add("loginName", "864100000000001").build());
        idleUntil(login::done);
        TransHistoryLoginBean bean = (TransHistoryLoginBean) login.result;
        assertTrue(bean.isSuccess());
        assertEquals("登录成功", bean.getMsg());
        // The callback ran on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), login.thread);
    }

    @Test
    public void jsonGoesFlatOrInTheHeaderBodyEnvelope() throws Exception {
        Recorder wrapped = recorder();
        // The trailing true wraps the body in the header/params envelope, with channel "android"
        // in the header. Without it the server still logs the params, but the header is empty.
        engine.postJson(URL.GETCODE_URL, new JSONObject().put("loginName", "13800000000"), true);
        idleUntil(wrapped::done);
        JsonObject request = lastRequest("/merchant/getCodeToDES.do");
        assertEquals("android", request.getAsJsonObject("header").get("channel").getAsString());
        assertEquals("13800000000", request.getAsJsonObject("params").get("loginName").getAsString());

        Recorder flat = recorder();
        engine.postJson(URL.GETCODE_URL, new JSONObject().put("loginName", "13800000000"));
        idleUntil(flat::done);
        request = lastRequest("/merchant/getCodeToDES.do");
        assertEquals(0, request.getAsJsonObject("header").size());
        assertEquals("13800000000", request.getAsJsonObject("params").get("loginName").getAsString());
    }

    @Test
    public void multipartSendsFieldsAndFilesWithProgressAndAnHttpErrorGoesToOnError() throws Exception {
        File photo = File.createTempFile("pic0", ".png");
        Files.write(photo.toPath(), "picture-bytes".getBytes());
        Map<String, String> fields = new HashMap<>();
        fields.put("loginName", "13800000000");
        Map<String, String> paths = new HashMap<>();
        paths.put("legalUploadFile", photo.getAbsolutePath());
        // A file field with an empty path is skipped, so bupLoadFile must not appear among the
        // sent fields.
        paths.put("bupLoadFile", "");

        Recorder upload = recorder();
        // The URL names another host, yet the request reaches the test server and is logged as
        // /no/such/upload.action; that path answers 404.
        engine.postParamsPart("https://agent.console.example/HYBAdminConsole/no/such/upload.action", fields, paths);
        idleUntil(upload::done);

        JsonObject params = lastRequest("/no/such/upload.action").getAsJsonObject("params");
        assertEquals("13800000000", params.get("loginName").getAsString());
        assertTrue(params.get("legalUploadFile").getAsString().endsWith(photo.getName()));
        assertFalse(params.has("bupLoadFile"));
        LoadingBean last = upload.progress.get(upload.progress.size() - 1);
        // The final progress update reports the whole body as sent.
        assertEquals(last.getTotal(), last.getCurrent());
        assertNull(upload.result);
        // The HTTP error status is not parsed into a result. It reaches onError with the code in
        // the message, still on the main thread.
        assertTrue(upload.error.getMessage().contains("404"));
        assertSame(Looper.getMainLooper().getThread(), upload.thread);
    }

    @Test
    public void aBodyCutShortAfterTheHeadersGoesToOnError() throws Exception {
        // Kept so that the finally block can point the engine back at the test server.
        String server = System.getProperty("braridex.server");
        // Port 0 picks any free port, and the backlog of 1 fits the single connection expected.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket socket = listener.accept()) {
                    socket.setSoTimeout(10_000);
                    // Content-Length promises 100 bytes but only 7 follow before the output side
                    // is closed, so the client meets end of stream mid-body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"msg\":".getBytes(StandardCharsets.UTF_8));
                    socket.shutdownOutput();
                    InputStream in = socket.getInputStream();
                    // Drains the request until the client closes. The 10 s read timeout keeps a
                    // stalled client from holding this thread.
                    while (in.read(new byte[1024]) != -1) {
                    }
                } catch (IOException ignored) {
                }
            });
            // A daemon thread cannot keep the test JVM alive if it is left waiting.
            answer.setDaemon(true);
            answer.start();
            System.setProperty("braridex.server", "http://127.0.0.1:" + listener.getLocalPort());
            Recorder cut = recorder();
            engine.postParams(URL.TRANS_HISTORY_LOGIN, new FormBody.Builder().add("loginName", "864100000000001").build());
            idleUntil(cut::done);
            assertNull(cut.result);
            // The short body surfaces as an IOException in onError, and no result is delivered.
            assertTrue(cut.error instanceof IOException);
        } finally {
            System.setProperty("braridex.server", server);
        }
    }
}
