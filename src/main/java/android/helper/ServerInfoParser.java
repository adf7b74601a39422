/*
 * Runs checkResultCode on the reply text, then parses the text as a JSON object and passes it to
 * f; text that is not JSON throws JSONException.
 */
package android.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply of /api/server/info.
 */
public final class ServerInfoParser extends ResponseParser {

    @Override
    public final Object parse(String result) throws ApiException, JSONException {
        ResponseParser.checkResultCode(result);
        return new com.videogo.main.f(new JSONObject(result));
    }
}
