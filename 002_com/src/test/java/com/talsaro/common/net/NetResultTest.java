/*
 * Builds OkHttp responses by hand and passes them to NetResult's constructor. The tests check
 * ok(), code(), msg() and data() for four cases: a success envelope, an error envelope with null
 * data, a non-200 status, and a body that is not JSON.
 */
package com.talsaro.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** How a reply of the API becomes a NetResult. */
@RunWith(RobolectricTestRunner.class)
public class NetResultTest {

    /**
     * The status message is "OK" for 200 and "Server Error" otherwise; the HTTP failure test
     * expects it back as msg().
     */
    private static Response reply(int httpCode, String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://localhost/sport/x").build())
                .protocol(Protocol.HTTP_1_1).code(httpCode).message(httpCode == 200 ? "OK" : "Server Error")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    @Test
    public void successReplyCarriesItsData() {
        NetResult r = new NetResult(reply(200, "{\"code\":0,\"msg\":\"\",\"data\":{\"user_id\":10001}}"));
        assertTrue(r.ok());
        assertEquals(10001, r.data().optInt("user_id"));
    }

    @Test
    public void errorReplyKeepsCodeAndMessage() {
        NetResult r = new NetResult(reply(200, "{\"code\":4004,\"msg\":\"登录已失效\",\"data\":null}"));
        assertFalse(r.ok());
        assertEquals(4004, r.code());
        assertEquals("登录已失效", r.msg());
        // A null data field reads back as an empty object, so length() is 0.
        assertEquals(0, r.data().length());
    }

    @Test
    public void failedHttpStatusAndNonJsonBodyAreErrors() {
        NetResult http = new NetResult(reply(500, "oops"));
        assertEquals(500, http.code());
        assertEquals("Server Error", http.msg());
        // A 200 reply whose body is not JSON gives kCodeJsonError.
        assertEquals(NetResult.kCodeJsonError, new NetResult(reply(200, "<html>")).code());
    }
}
