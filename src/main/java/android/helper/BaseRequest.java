/*
 * Collects form name-value pairs for a request. addCommonParams appends the shared fields, and
 * each subclass's buildParams then appends its own fields to the same list.
 */
package android.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequest {
    public List params;

    public BaseRequest() {
        this.params = new ArrayList();
    }

    /**
     * Appends six pairs on every call, so calling it twice on one instance duplicates them. The
     * token comes from the UserSession singleton, the network type from NetworkStatus, and the
     * rest from param.
     */
    public final void addCommonParams(BaseParam param) {
        this.params.add(new BasicNameValuePair("accessToken", UserSession.getInstance().getAccessToken()));
        this.params.add(new BasicNameValuePair("clientType", param.getClientType()));
        this.params.add(new BasicNameValuePair("featureCode", param.getFeatureCode()));
        this.params.add(new BasicNameValuePair("osVersion", param.getOsVersion()));
        this.params.add(new BasicNameValuePair("sdkVersion", "v.2.0.20150107"));
        this.params.add(new BasicNameValuePair("netType", NetworkStatus.getInstance().getNetType()));
    }
}
