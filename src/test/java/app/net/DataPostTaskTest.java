package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.request.RequestParams;

@RunWith(RobolectricTestRunner.class)
public class DataPostTaskTest {
    String received, result, newCookie;

    @Test
    public void multipartFieldsArePostedWithTheTokenAndTheAnswerAndNewCookieComeBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dcstore/EditArticleNovel", exchange -> {
            received = exchange.getRequestHeaders().getFirst("Cookie") + "|" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "um2=new; Path=/");
            byte[] body = "{\"status\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RequestParams params = new RequestParams(2) {
                @Override
                public String getBody() {
                    token = "um2=abc";
                    return "{\"0\":[\"account\",\"writer01\"],\"1\":[\"title\",\"星河\"]}";
                }
            };
            new DataPostTask<String>(activity, params) {
                public void handleResult(String r, String c) { result = r; newCookie = c; }
                public void prepareUi() { }
                public void updateUi() { }
            }.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/dcstore/EditArticleNovel");
            for (int i = 0; i < 100 && result == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("{\"status\":\"200\"}", result);
            assertEquals("um2=new", newCookie);
            assertTrue(received.startsWith("um2=abc|"));
            assertTrue(received.contains("name=\"account\"\r\n\r\nwriter01\r\n"));
            assertTrue(received.contains("name=\"title\"\r\n\r\n星河\r\n"));
        } finally {
            server.stop(0);
        }
    }
}
