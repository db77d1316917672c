/*
 * Exercises the request layer under Robolectric against a local backend primed from
 * backend/http.json. Each test fires a request through one of the API helpers and waits on the
 * backend or on the callback. It then checks both what the server received (method, host, query,
 * headers, JSON body) and how the caller was answered. Answer records every callback, so a test
 * can tell success from failure, see which error type was reported, see whether the callback ran
 * on the main looper, and confirm that exactly one callback arrived. The last test covers the
 * blocking client, which returns the parsed reply itself instead of calling back.
 */
package com.pritatra.easylife.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.hjy.util.EncodeUtils;
import com.pritatra.easylife.Backend;
import com.pritatra.easylife.api.ApiConfig;
import com.pritatra.easylife.api.ApiRequests;
import com.pritatra.easylife.api.ContentApi;
import com.pritatra.easylife.api.KnowledgeRequests;
import com.pritatra.easylife.api.OrderApi;
import com.pritatra.easylife.api.TrainApi;
import com.pritatra.easylife.api.UploadTokenApi;
import com.pritatra.easylife.data.entity.account.UserInfoResponse;
import com.pritatra.easylife.data.entity.common.VersionResponse;
import com.pritatra.easylife.data.entity.common.WeatherInfoResponse;
import com.pritatra.easylife.data.entity.job.JobListResponse;
import com.pritatra.easylife.data.entity.knowledge.PlanListResponse;
import com.pritatra.easylife.data.entity.train.TrainInfoListResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import easylife.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    @Rule
    public final Backend backend = new Backend("backend/http.json");

    /** Records how a request was answered. */
    static class Answer<T> extends ResponseCallback<T> {
        /**
         * Counts both success and failure callbacks. A test can wait on calls > 0 without knowing
         * which one will come, and can assert 1 to rule out a second answer for the same request.
         */
        int calls;
        boolean onMainThread;
        T response;
        ErrorType errorType;

        @Override
        public void onSuccess(T response) {
            calls++;
            // Compares the current thread's looper with the main looper, so a callback delivered
            // on any other thread leaves this false.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.response = response;
        }

        @Override
        public void onFailure(ErrorType type, String msg) {
            calls++;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            errorType = type;
        }
    }

    @Test
    public void postsJsonBodyAndAnswersParsedReplyOnMainThread() {
        Answer<UserInfoResponse> answer = new Answer<>();
        BaseRequest request = ApiRequests.loginWithPassword("13800000000", "secret", answer);
        // The login call returns at once, so the assertions only start after a callback has been
        // counted.
        Backend.waitUntil(() -> answer.calls > 0);

        BackendServer.Request sent = backend.request("/v1/api/user/mobile/login");
        assertEquals("POST", sent.method);
        assertEquals("console.app.example", sent.host);
        // The query string is passed as the failure message, so a failing run shows what was
        // actually sent.
        assertTrue(sent.query, sent.query.contains("app_id=easylife_android"));
        assertEquals("application/json; charset=utf-8", sent.headers.get("Content-Type"));
        assertEquals(ApiConfig.userAgent, sent.headers.get("User-Agent"));
        assertEquals("13800000000", sent.json().getString("mobile"));
        // The password must leave the device encoded: the body is compared with EncodeUtils.encode
        // of the plain text, so "secret" sent as typed would fail here.
        assertEquals(EncodeUtils.encode("secret"), sent.json().getString("password"));

        assertTrue(answer.onMainThread);
        assertTrue(answer.response.isSuccessfull());
        assertEquals("u1", answer.response.getResult().getUserId());
        assertEquals("张三", answer.response.getResult().getRealName());
        assertTrue(request.isFinished());
        // A second callback for the same request would push this to 2.
        assertEquals(1, answer.calls);
    }

    @Test
    public void failuresReachOnFailureWithTheirType() throws Exception {
        Answer<VersionResponse> unreadable = new Answer<>();
        BaseRequest request = ApiRequests.getVersion(unreadable);
        Answer<JobListResponse> notFound = new Answer<>();
        OrderApi.fetchMyOrders("u1", 1, 1, 10, notFound);
        // Both requests are in flight at the same time, and the wait needs each of them answered
        // before the two error types are checked.
        Backend.waitUntil(() -> unreadable.calls > 0 && notFound.calls > 0);
        assertEquals(ErrorType.PARSE, unreadable.errorType);
        assertEquals(ErrorType.SERVER, notFound.errorType);
        assertTrue(unreadable.onMainThread);
        assertTrue(request.isFinished());

        // nothing listens on the proxy port: the connection is refused
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        Answer<PlanListResponse> refused = new Answer<>();
        KnowledgeRequests.requestPlanList(1, 10, refused);
        Backend.waitUntil(() -> refused.calls > 0);
        assertEquals(ErrorType.NETWORK, refused.errorType);
    }

    @Test
    public void cancelledRequestNeverAnswers() {
        Answer<TrainInfoListResponse> answer = new Answer<>();
        BaseRequest request = TrainApi.getTrainList("t1", 1, "u1", answer);
        // The request is cancelled straight after it is issued. The backend still receives it, so
        // this checks that the reply is dropped, not that the call never goes out.
        request.cancel();
        backend.awaitRequest("/v1/api/train/getTrainList");
        // Gives a late reply time to arrive; any callback in this window would show up as calls >
        // 0.
        Backend.idleFor(300);

        assertEquals(0, answer.calls);
        assertTrue(request.isCancelled());
        // A cancelled request does not count as finished, unlike the answered requests in the
        // tests above.
        assertFalse(request.isFinished());
    }

    @Test
    public void blockingClientReturnsParsedReplyOrNull() {
        // Runs on the test thread and returns the parsed reply directly, so no callback or wait is
        // involved.
        WeatherInfoResponse weather = ContentApi.fetchWeather("杭州", 9);
        assertEquals("晴", weather.getResult().getTip());
        BackendServer.Request sent = backend.request("/v1/api/common/gainWeather");
        // The weather call goes to a different host from the login in the first test, which went
        // to console.app.example.
        assertEquals("console.api.example", sent.host);
        assertEquals("杭州", sent.json().getString("cityName"));
        assertEquals(9, sent.json().getIntValue("hour"));

        // A null return is this client's answer when it has no usable reply. The request still
        // reached the server, as the next line shows with its token field.
        assertNull(UploadTokenApi.fetchUploadToken("u1", "t1"));
        assertEquals("t1", backend.request("/v1/api/common/qiniu/getUploadToken").json().getString("token"));
    }
}
