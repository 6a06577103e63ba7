package app.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The body of one DataPostTask request. How the body is sent (mode: 1 plain text, 2 multipart
 * fields) and the session token are shared by all requests: each request sets them while its
 * body is built.
 */
public abstract class RequestParams {
    static final String BOUNDARY = "********************c8763";

    public static int mode;
    public static String token;

    protected RequestParams(int mode) {
        RequestParams.mode = mode;
    }

    /** The body text; for multipart requests a JSON object {"0": [name, value], ...}. */
    public abstract String getBody();

    /** Writes one multipart form field. */
    public static void writeFormField(DataOutputStream output, String name, String value) throws IOException {
        output.writeBytes("--" + BOUNDARY + "\r\n");
        output.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        output.write(value.getBytes("UTF-8"));
        output.writeBytes("\r\n");
    }
}
