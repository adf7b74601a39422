/*
 * Checks the result code, then returns the top-level userName string, or an empty string when it
 * is absent.
 */
package android.helper;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserNameParser extends ResponseParser {
    @Override
    public final Object parse(String str) throws ApiException, JSONException {
        ResponseParser.checkResultCode(str);
        return new JSONObject(str).optString("userName");
    }
}
