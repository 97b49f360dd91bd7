/*
 * Runs RequestController against a local MockWebServer. Every call reports requestStart with its
 * id, then requestSuccess or requestError later, and the listener appends each of these to events.
 * Tests therefore wait until the expected number of events has arrived before they assert. The
 * server starts before each test and shuts down after it. The token header comes from the "config"
 * shared preferences.
 */
package com.velretix.scan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.velretix.scan.TestUtil;
import com.velretix.scan.activity.SetActivity;
import com.velretix.scan.bean.SpBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestControllerTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback is written as "kind id body", so order and payload can be compared as plain
     * strings.
     */
    private final RequestController controller = new RequestController(new RequestController.RequestListener() {
        @Override
        public void requestSuccess(String response, int id) {
            events.add("success " + id + " " + response);
        }

        @Override
        public void requestError(String response, int id) {
            events.add("error " + id + " " + response);
        }

        @Override
        public void requestStart(int id) {
            events.add("start " + id);
        }
    }, RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Every finished request adds two events, start and then success or error. So a count of 2
     * means one request is done and 6 means three are.
     */
    private void await(int count) throws InterruptedException {
        TestUtil.waitFor(() -> events.size() == count);
    }

    @Test
    public void postSendsAFormWithTheStoredToken() throws Exception {
        // The value stored under SpBean.token in the "config" preferences is the one the request
        // sends in its token header.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString(SpBean.token, "t1").commit();
        server.enqueue(new MockResponse().setBody("ok"));
        controller.post(Map.of("phone", "13812345678"), server.url("/p").toString(), 3);
        await(2);
        assertEquals(List.of("start 3", "success 3 ok"), events);
        RecordedRequest request = server.takeRequest();
        // The params map is sent as a form-encoded body, key=value.
        assertEquals("phone=13812345678", request.getBody().readUtf8());
        assertEquals("t1", request.getHeader("token"));
    }

    @Test
    public void getSendsItsParamsAndAnswersTheirOwnCacheOnceTheServerIsGone() throws Exception {
        server.enqueue(new MockResponse().setBody("first"));
        String url = server.url("/g").toString();
        controller.get(Map.of("page", "1"), url, 4);
        await(2);
        RecordedRequest request = server.takeRequest();
        assertEquals("/g?page=1", request.getPath());
        // With no token stored, the header is still sent, with an empty value.
        assertEquals("", request.getHeader("token"));
        // Once the server is gone, page=1 is answered from the cached first response, while
        // page=2, never fetched, fails with a null body. The events are matched by containment
        // because the two callbacks may arrive in either order.
        server.shutdown();
        controller.get(Map.of("page", "1"), url, 5);
        controller.get(Map.of("page", "2"), url, 6);
        await(6);
        assertTrue(events.containsAll(List.of("success 5 first", "error 6 null")));
    }

    @Test
    public void uploadSendsTheFileUnderItsKeyInAMultipartBody() throws Exception {
        File file = File.createTempFile("label", ".txt");
        Files.write(file.toPath(), "SF1234567890".getBytes());
        server.enqueue(new MockResponse().setBody("ok"));
        // A null params map is accepted. The file goes in a multipart body under the key "image",
        // so the body holds both the part name and the file's text.
        controller.uploadFile(null, server.url("/u").toString(), file, "image", 7);
        await(2);
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"image\"") && body.contains("SF1234567890"));
    }

    @Test
    public void serverErrorReachesRequestErrorAndPostShowsAToast() throws Exception {
        // A 500 status sends the body "down" to requestError, and post also shows the network
        // error toast.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        controller.post(null, server.url("/p").toString(), 8);
        await(2);
        assertEquals("error 8 down", events.get(1));
        assertEquals("网络开小差了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseActivityShowsItsSpinnerOnlyForIdsOverTen() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("ok"));
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        // Id 10 shows no dialog, but id 11 shows the spinner at once.
        activity.requestController.get(null, server.url("/a").toString(), 10);
        assertNull(ShadowDialog.getLatestDialog());
        activity.requestController.get(null, server.url("/b").toString(), 11);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Waiting for the spinner to close ensures the response has been handled before the test
        // ends and the server shuts down.
        TestUtil.waitFor(() -> !spinner.isShowing());
    }
}
