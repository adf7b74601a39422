package android.helper;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserNameParser extends ResponseParser2 {
    @Override
    public final Object parse(String str) throws ApiException, JSONException {
        ResponseParser2.checkResultCode(str);
        return new JSONObject(str).optString("userName");
    }
}
