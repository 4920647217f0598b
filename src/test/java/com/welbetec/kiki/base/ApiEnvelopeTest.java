/*
 * Checks how results from ApiManager and RequestPresenter reach a ResultCallback. A code-1
 * envelope calls onSuccess, any other code calls onFailure with the server's code and message, and
 * a refused connection ends in ErrorType.CONNECT_ERROR. Each test makes a request, idles the main
 * looper so the synchronous work and its callback finish, then reads what Recorder kept.
 */
package com.welbetec.kiki.base;

import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.request.DeleteDynamicVideoRequest;
import com.welbetec.kiki.request.SendSmsRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ApiEnvelopeTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        // start() keeps a single server but reapplies the base URL, which each test's fresh
        // application needs.
        backend = TestBackend.start();
    }

    @Test
    public void codeOneHandsDataToOnSuccess() {
        Recorder<String> recorder = new Recorder<>();
        ApiManager.getInstance().sendSms(new SendSmsRequest("13900000001", 0), recorder);
        TestBackend.idle();
        assertEquals("success", recorder.outcome);
        assertNotNull(backend.smsCode("13900000001"));
    }

    @Test
    public void otherCodeHandsItsCodeAndMessageToOnFailure() {
        Recorder<Integer> recorder = new Recorder<>();
        // Dynamic id 99999 is expected to be absent on the backend, which then answers code 2 with
        // its message.
        ApiManager.getInstance().deleteDynamicVideo(new DeleteDynamicVideoRequest(99999, 1), recorder);
        TestBackend.idle();
        assertEquals("failure", recorder.outcome);
        assertEquals(2, recorder.code);
        assertEquals("视频不存在", recorder.message);
    }

    @Test
    public void refusedConnectionEndsInConnectError() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port nothing listens on, so the
        // connection is refused rather than answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder<Object> recorder = new Recorder<>();
        // A full URL naming the closed port is passed in place of the backend's.
        new RequestPresenter<>(HttpManager.getInstance().createService(ApiService.class)
                .sendSms("http://127.0.0.1:" + closedPort + "/user/sms/sendSmsCode", new SendSmsRequest("13900000002", 0)), recorder);
        TestBackend.idle();
        assertEquals("failure", recorder.outcome);
        assertEquals(ErrorType.CONNECT_ERROR.getCode(), recorder.code);
        assertEquals(ErrorType.CONNECT_ERROR.getMessage(), recorder.message);
    }

    /**
     * Keeps only the last outcome. After a success, code and message stay 0 and null.
     */
    private static class Recorder<T> implements ResultCallback<T> {
        String outcome;
        int code;
        String message;

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(T data) {
            outcome = "success";
        }

        @Override
        public void onFailure(int code, String message) {
            outcome = "failure";
            this.code = code;
            this.message = message;
        }
    }
}
