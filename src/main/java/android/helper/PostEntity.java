package android.helper;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * A POST body of form fields, encoded as UTF-8.
 */
public class PostEntity extends UrlEncodedFormEntity {

    public PostEntity(List<? extends NameValuePair> parameters) throws UnsupportedEncodingException {
        // Fields are form-encoded as UTF-8, and the content type states that charset.
        super(parameters, "utf-8");
    }
}
