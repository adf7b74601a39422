/*
 * Wraps the cloud platform's HTTP API and the account session. login stores the access token,
 * rebuilds AppConfig and fetches the user name on a background thread. logout clears the access
 * token, notifications, caches and the per-user preference files, then opens the web view. Each
 * API call goes through requestApi, which posts form parameters to the UserSession.getFallback
 * base URL plus a path and hands the body to parseResponse with a ResponseParser. Transport and
 * parse failures surface as ApiException code 10000, while the failures requestApi only logs yield
 * null.
 */
package android.helper;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.videogo.main.EzvizWebViewActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;

// 云平台接口封装，客户端和服务端以数据接口方式进行数据通信
public final class EzvizApi {
    private static EzvizApi instance = null;
    private static Application application = null;
    private UserSession prefs;
    private com.videogo.alarm.a alarmManager;
    private com.videogo.main.a videoGoDataManager;
    private String appKey;
    private String appSecret;
    private String userAccount;
    private long lastUpdate;
    private List pendingList;
    private String sessionToken;

    public static EzvizApi getInstance() {
        return instance;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public final String getUserAccount() {
        return userAccount;
    }
    
    /**
     * Stores the token before AppConfig.init, which reads UserSession while building. The
     * user-name fetch runs off the calling thread and only prints its failures.
     */
    public final void login(String accessToken) {
        prefs.setAccessToken(accessToken);
        AppConfig.init(application);
        if (pendingList != null) {
            pendingList.clear();
        }
        lastUpdate = 0L;
        (new Thread() {
            @Override
            public final void run() {
                try {
                    getUserName();
                } catch (ApiException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public final String getBaseUrl() {
        return UserSession.getFallback();
    }
    
    public final String getSessionToken() {
        return sessionToken;
    }
    
    /**
     * Only the androidpn call and com.videogo.device.a.a().b() are wrapped in try blocks. An
     * exception from any other step stops the remaining steps, including the web view start.
     */
    public final void logout() {
        try {
            com.videogo.androidpn.a.c(application);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ((NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        prefs.setAccessToken("");

        try {
            com.videogo.device.a.a().b();
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.videogo.device.a.a().c();
        LocalDataCache.getInstance().clear();
        alarmManager.a();
        alarmManager.c();
        alarmManager.b();
        videoGoDataManager.e();
        videoGoDataManager.d();

        // commit() writes synchronously before the web view starts.
        application.getSharedPreferences(UserSession.getInstance().getUserName() + "_devinfo", Context.MODE_PRIVATE).edit().clear().commit();
        application.getSharedPreferences(UserSession.getInstance().getUserName() + "_devinfosafemode", Context.MODE_PRIVATE).edit().clear().commit();
        Intent intent = new Intent(application, EzvizWebViewActivity.class);
        // NEW_TASK is needed to start an activity from the Application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_ACTION", 0);
        application.startActivity(intent);
    }
    
    /**
     * Builds a request with common parameters and parses the reply into the server info type; like
     * every requestApi caller, it can return null.
     */
    public final com.videogo.main.f getServerInfo() throws ApiException {
        PlainRequest request = new PlainRequest();
        request.addCommonParams(new CommonParams());
        return (com.videogo.main.f)requestApi(request.params, "/api/server/info", new ServerInfoParser());
    }
    
    public final String getUserName() throws ApiException {
        EmptyRequest request = new EmptyRequest();
        request.addCommonParams(new CommonParams());
        // The name is saved to UserSession even when requestApi returns null.
        String userName = (String)getInstance().requestApi(request.params, "/api/user/getUserName", new UserNameParser());
        prefs.setUserName(userName);
        return userName;
    }
    
    /**
     * Creates a fresh HttpClient with its own connection manager for every call, so connections
     * are not reused between calls.
     */
    public final Object requestApi(List params, String apiPath, ResponseParser parser) throws ApiException {
        HttpClient client = createHttpClient();
        String url = getBaseUrl() + apiPath;
        if (client.getConnectionManager() instanceof SingleClientConnManager) {
            url = url.replace("https", "http");
        }

        // Both values are in milliseconds: 30 seconds to connect and 30 seconds of socket
        // inactivity.
        client.getParams().setParameter("http.connection.timeout", 30000);
        client.getParams().setParameter("http.socket.timeout", 30000);
        
        try {
            HttpPost httpPost = new HttpPost(url);
            // Parameters travel as an application/x-www-form-urlencoded UTF-8 POST body.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            Logger.debug("EzvizAPI", httpPost.getURI().toURL().toString());
            HttpResponse httpResponse = client.execute(httpPost);
            String content = DeviceSerial.readString(httpResponse.getEntity().getContent());
            return parseResponse(content, parser);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "UnsupportedEncodingException");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "ClientProtocolException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "IllegalStateException");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "IllegalArgumentException");
        } catch (SecurityException e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "SecurityException");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "OutOfMemoryError");
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("EzvizAPI", "IOException");
            throw new ApiException("IO Error", 10000);
        }
        
        Logger.debug("EzvizAPI", "return null");
        return null;
    }
    
    /**
     * Empty or null content, malformed JSON and IllegalAccessError all map to code 10000; other
     * parser exceptions pass through.
     */
    private static Object parseResponse(String content, ResponseParser parser) throws ApiException {
        if (TextUtils.isEmpty(content)) {
            throw new ApiException("IO Error", 10000);
        } else {
            try {
                return parser.parse(content);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ApiException("IO Error", 10000);
            } catch (IllegalAccessError e) {
                e.printStackTrace();
                throw new ApiException("IO Error", 10000);
            }
        }
    }
    
    // 使用系统默认的证书和主机名校验
    private static HttpClient createHttpClient() {
        try {
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", factory, 443));
            // With this thread-safe manager, requestApi keeps an https URL, because only a
            // SingleClientConnManager triggers its http rewrite.
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            return new DefaultHttpClient(manager, params);
        } catch (RuntimeException e) {
            Logger.error("EzvizAPI", "getAllowAllHttpClient RuntimeException", e);
            return new DefaultHttpClient();
        } catch (Exception e) {
            Logger.error("EzvizAPI", "getAllowAllHttpClient Exception", e);
            return new DefaultHttpClient();
        }
    }
}
