/*
 * Joins parallel key and value arrays into a key=value&… string with UTF-8-encoded values. It then
 * sets RequestParams.mode to 1, so the next DataPostTask sends the string as a plain text body.
 */
package app.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.request.RequestParams;

public final class FormEncoder {

    /**
     * Keys are not encoded. For example, keys {"a","b"} with values {"x y","1"} give "a=x+y&b=1".
     * A value array shorter than the key array throws ArrayIndexOutOfBoundsException.
     */
    public static String buildQuery(String[] ROSKye, String[] ROSValue) throws UnsupportedEncodingException {

        for (String key : ROSKye) {
            Log.d("MyPHPDataUpLoad", "key: " + key + "\n");
        }

        for (String value : ROSValue) {
            Log.d("MyPHPDataUpLoad", "value: " + value + "\n");
        }

        String data = "";
        for (int i=0; i<ROSKye.length;i++) {
            if (i==0) {
                data += ROSKye[i] + "=" + URLEncoder.encode(ROSValue[i], "UTF-8");
            } else {
                data += "&" + ROSKye[i] + "=" + URLEncoder.encode(ROSValue[i], "UTF-8");
            }
        }


        Log.d("MyPHPDataUpLoad", "getPHPUploadStyleString data: " + data);
        RequestParams.mode = 1;

        return data;
    }
}
