/*
 * Builds, once per process, a lookup table from integer keys to web URLs and host names, plus a
 * version query suffix taken from the app's version name. The private constructor does the work,
 * and init is the only way in. It fills the static version suffix first, then takes the objects
 * from EzvizApi.getInstance and UserSession.getInstance, whose base URL, app secret, app key and
 * access token go into the square page URL. Later init calls replace the instance but skip both
 * static builds, because those fields are no longer null.
 */
package android.helper;

import android.content.Context;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// App和web交互的一些配置
public final class AppConfig {
    public static int magicCode = 32723;
    /**
     * The leading '&' suits appending to an existing query; the square URL drops it with
     * substring(1) so its query opens as from=android.
     */
    public static String fromParam = "&from=android";
    /**
     * Null until the first construction, then "&version=" followed by the first three dotted parts
     * of the version name, or nothing more when the name has no fourth dotted part.
     */
    public static String versionParam;
    private EzvizApi ezvizApi = null;
    private UserSession userSession = null;
    public static int keyDefault = -65536;
    /**
     * Each group key is a multiple of 65536, which leaves the low 16 bits free for the variant
     * flags ORed in below (0x1, 0x2, 0x3, 0xf, 0xf00).
     */
    public static int keyHelp = 65536;
    public static int keyDeviceConnect = 131072;
    public static int keyPassport = 196608;
    public static int keyEzviz = 262144;
    public static int keyIys = 327680;
    public static int keyCloud = 393216;
    public static int keyPbApp = 458752;
    public static int keySquare = 524288;
    public static int keyComment = 589824;
    public static int keyAuth = 655360;
    public static int keyPortal = 720896;
    public static int keyAd = 786432;
    /**
     * Keys are a group key alone or a group key ORed with a variant flag.
     */
    private static SparseArray urlMap;
    private static int defaultIndex = -1;
    private static AppConfig instance = null;
    
    private AppConfig(Context context) {
        if (versionParam == null) {
            versionParam = "&version=";
            String version = DeviceSerial.getVersionName(context);
            Matcher matcher = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)\\..*$").matcher(version);
            if (matcher.find()) {
                versionParam = versionParam + matcher.group(1);
            }
        }
        ezvizApi = EzvizApi.getInstance();
        userSession = UserSession.getInstance();
        
        if (urlMap == null) {
            urlMap = new SparseArray();
            urlMap.append(keyHelp,"http://m.videocloud.example/help/");
            urlMap.append(keyDeviceConnect,"http://m.videocloud.example/help/deviceConnect.html");
            urlMap.append(keyPassport,"https://pbmall.videocloud.example/mobile/index.php/passport-app.html");
            // SparseArray.append falls back to put when a key is not larger than the last one
            // added, so these out-of-order variant keys still land in sorted position.
            urlMap.append(keyPassport | 0x3, "https://pbmall.videocloud.example/mobile/index.php/passport-app.html");
            urlMap.append(keyPassport | 0x1, "https://pbmall.videocloud.example/mobile/index.php/passport-app.html");
            urlMap.append(keyPassport | 0x2, "https://pbmall.videocloud.example/mobile/index.php/passport-app.html");
            // The compound assignment also rewrites the static field, so after the first build
            // keyPassport holds 196608 | 0xf = 196623 and names this entry. The same happens below
            // to keyEzviz (262144 | 0xf00 = 265984), keyComment, keyAuth, keyPortal and keyAd.
            urlMap.append(keyPassport |= 0xf, "https://www.videocloud.example/index.php/passport-app.html");
            urlMap.append(keyEzviz,"http://www.brandportal.example");
            urlMap.append(keyEzviz |= 0xf00, "http://www.videocloud.example");
            urlMap.append(keyIys,"http://i.videocloud.example");
            urlMap.append(keyCloud,"http://yun.videocloud.example/mobileCloud/index.html");
            urlMap.append(keyPbApp, "http://pbapp.videocloud.example");
            // The result has the form
            // <base>/square_demo/square.html?from=android&version=3.2.1&secret=<secret>&key=<key>&token=<token>,
            // with every value read once, at build time.
            urlMap.append(keySquare, ezvizApi.getBaseUrl()
                    + "/square_demo/square.html?" + fromParam.substring(1) + versionParam + "&secret="
                    + ezvizApi.getAppSecret() + "&key" + "=" + ezvizApi.getAppKey() + "&token="
                    + userSession.getAccessToken());
            urlMap.append(keyComment, "http://pbyun.videocloud.example/test/mobile/comment.html");
            urlMap.append(keyComment | 0x3, "http://pbyun.videocloud.example/mobile/comment.html");
            urlMap.append(keyComment | 0x1, "http://pbyun.videocloud.example/test2/mobile/comment.html");
            urlMap.append(keyComment | 0x2, "http://pbyun.videocloud.example/pb/mobile/comment.html");
            urlMap.append(keyComment |= 0xf, "http://yun.videocloud.example/mobile/comment.html");
            urlMap.append(keyAuth, "https://testauth.videocloud.example");
            urlMap.append(keyAuth | 0x3, "https://test1auth.videocloud.example");
            urlMap.append(keyAuth | 0x1, "https://test2auth.videocloud.example");
            urlMap.append(keyAuth | 0x2, "https://pbauth.videocloud.example");
            urlMap.append(keyAuth |= 0xf, "https://auth.videocloud.example");
            urlMap.append(keyPortal, "test.oldportal.example");
            urlMap.append(keyPortal | 0x3, "test1.videocloud.example");
            urlMap.append(keyPortal | 0x1, "test2.videocloud.example");
            urlMap.append(keyPortal | 0x2, "pbportal.videocloud.example");
            urlMap.append(keyPortal |= 0xf, "wuhancloud.videocloud.example");
            urlMap.append(keyAd, "http://test1static.videocloud.example/ad/baidu_ad.html");
            urlMap.append(keyAd | 0x3, "http://test1static.videocloud.example/ad/baidu_ad.html");
            urlMap.append(keyAd | 0x1, "http://test1static.videocloud.example/ad/baidu_ad.html");
            urlMap.append(keyAd | 0x2, "http://statics.videocloud.example/ad/baidu_ad.html");
            urlMap.append(keyAd |= 0xf, "http://statics.videocloud.example/ad/baidu_ad.html");
        }
    }
    
    public static void init(Context context) {
        instance = new AppConfig(context);
    }
}
