/*
 * Sends HTTP POST requests over HttpURLConnection and encodes form bodies. postXml posts to a URL
 * without writing a body and returns the reply text, or null on failure. postQueryBody moves the
 * query string of an HTTPS URL into the POST body. It sends through a TLS context with default
 * trust managers and the instance's hostnameVerifier, and returns the reply or error-body text.
 * encodeForm turns name-value pairs such as BaseRequest.params into UTF-8 form bytes. Both POST
 * methods use the shared static timeout and read replies with DeviceSerial.readString.
 */
package android.helper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public final class HttpClientUtil {
    /**
     * Delegates every check to HttpsURLConnection's default verifier, so it accepts exactly the
     * hostnames the default accepts.
     */
    public static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        public boolean verify(String string, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, sslSession);
        }
    };
    private static HttpClientUtil instance = null;
    /**
     * Connect and read timeout in milliseconds for both POST methods: 20000, i.e. 20 seconds each.
     */
    private static int timeoutMillis = 20000;
    /**
     * Must be set before postQueryBody. HttpsURLConnection.setHostnameVerifier rejects null with
     * IllegalArgumentException, and the generic catch turns that into an empty-string result.
     */
    HostnameVerifier hostnameVerifier;

    public static HttpClientUtil getInstance() {
        return instance;
    }

    public static String postXml(String url) {
        HttpURLConnection conn = null;
        String str;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/xml; charset=utf-8");
            // getInputStream throws IOException on an error status, so error replies end in the
            // null result rather than being read.
            str = DeviceSerial.readString(new BufferedInputStream(conn.getInputStream()));
            if (conn != null) {
                conn.disconnect();
            }
            return str;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
        return null;
    }

    /**
     * Returns null when the URL has no '?', "" when any Exception occurs, and otherwise the reply
     * text, which is the error body for non-200 statuses.
     */
    public final String postQueryBody(String url) {
        String response;
        InputStream inputStream = null;
        String[] urlSplit = url.split("\\?");
        if (urlSplit.length <= 1) {
            return null;
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            SSLContext sslc = SSLContext.getInstance("TLS");
            // Default trust managers: server chains are checked against the system CA store.
            sslc.init(null, null, new SecureRandom());
            // A non-https URL yields a plain HttpURLConnection, so this cast throws
            // ClassCastException and the call returns "".
            HttpsURLConnection conn = (HttpsURLConnection) new URL(urlSplit[0]).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setSSLSocketFactory(sslc.getSocketFactory());
            conn.setHostnameVerifier(this.hostnameVerifier);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            bufferedOutputStream = new BufferedOutputStream(conn.getOutputStream());
            // The query text is sent as-is in the platform default charset; it is not re-encoded.
            bufferedOutputStream.write(urlSplit[1].getBytes());
            bufferedOutputStream.flush();
            conn.connect();
            // Any non-200 status reads the error stream, so the caller gets error text in the same
            // return value as a success.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(conn.getInputStream());
            } else {
                inputStream = new BufferedInputStream(conn.getErrorStream());
            }
            response = DeviceSerial.readString(inputStream);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            return response;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (IOException ignored) {
                return "";
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (IOException ignored) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (IOException ignored) {
                return "";
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (IOException ignored) {
                return "";
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (IOException ignored) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream == null) {
                return "";
            }
            try {
                inputStream.close();
                return "";
            } catch (IOException ignored) {
                return "";
            }
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
    }

    /**
     * Elements must be NameValuePair instances. Names and values are form-encoded in UTF-8 and
     * joined as name=value pairs with '&', e.g. a="x y" gives "a=x+y".
     */
    public static byte[] encodeForm(List params) {
        UrlEncodedFormEntity entity;
        try {
            // Returns null instead of throwing if either the encoding step or reading the entity
            // back fails.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        try {
            return EncodingUtils.getBytes(EntityUtils.toString(entity), "UTF-8");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
