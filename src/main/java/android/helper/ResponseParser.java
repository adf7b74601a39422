/*
 * Base for response parsers: subclasses turn a JSON reply into a result, usually after calling
 * checkResultCode.
 */
package android.helper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {
    public abstract Object parse(String result) throws ApiException, JSONException;

    /**
     * Returns true or throws, never false. A missing resultCode defaults to 10000, so a reply
     * without one fails with "Resp Error" unless resultDes is given. Malformed JSON throws
     * JSONException.
     */
    public static boolean checkResultCode(String result) throws ApiException, JSONException {
        JSONObject json = new JSONObject(result);
        int code = json.optInt("resultCode", 10000);
        String msg = json.optString("resultDes", "Resp Error");
        if (code != 200) {
            throw new ApiException(msg, code);
        }
        return true;
    }
}
