/*
 * Scans nearby wireless networks on an AsyncTask background thread. It fetches the site-survey
 * page from the router URL given by GlobalState.getConfig() and parses the script array embedded
 * in it. The text after the first closing script tag loses its whitespace outside quotes, is cut
 * by a fixed prefix and suffix, and is split on commas into groups of seven fields, each kept
 * group becoming an ItemRecord. The list reaches the callback in onPostExecute on the UI thread.
 * It is null when there are fields for no full group, and empty when the response or its pieces
 * are missing.
 */
package android.helper;

import android.assist.Assert;
import android.assist.Log;
import android.network.cookie.CookieHelper;
import android.network.http.HTTPHelper;
import android.os.AsyncTask;

import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.ItemRecord;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpUriRequest;

public final class WifiSurveyHelper {
    public static String stripWhitespace(String text) {
        // Removes every whitespace character, so " a b\n" gives "ab", and null gives an empty
        // string.
        if (text != null) return Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("");
        return "";
    }

    public static void scanWifi(final WifiSurveyCallback callback) {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object... params) {
                ArrayList wifiList = new ArrayList();
                HttpUriRequest request = HTTPHelper.createHttpUriRequest(HTTPHelper.HttpType.get, GlobalState.getConfig().getRouterUrl() + "/userRpm/popupSiteSurveyRpm.htm?wzd=2");
                // The Referer points at the router's WzdWlanTypeRpm.htm page, and a fixed cookie
                // string is added before the request is sent.
                request.setHeader("Referer", GlobalState.getConfig().getRouterUrl() + "/userRpm/WzdWlanTypeRpm.htm");
                CookieHelper.addCookieHeader(request, "tLargeScreenP=1; subType=pcSub; tPlatform=1; Authorization=Basic%20BASE64_CREDENTIALS_PLACEHOLDER; ChgPwdSubTag=");
                String response = HTTPHelper.getString(request);
                if (Assert.notEmpty(response))
                {
                    // Index 1 is the text between the first and second closing script tags, or all
                    // the rest if there is no second one.
                    String[] scriptParts = response.split("</script>");
                    if (Assert.notEmpty(scriptParts) && scriptParts.length > 1)
                    {
                        // Only the whitespace between fields goes: a quoted SSID keeps its spaces.
                        String content = scriptParts[1].replaceAll("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)", "");
                        if ((Assert.notEmpty(content)) && (content.length() > 57))
                        {
                            // Drops the first 51 and last 6 characters; a length over 57 leaves at
                            // least one character, e.g. length 60 keeps indexes 51 to 53.
                            String data = content.substring(51, -6 + content.length());
                            Log.d("srchWifi", data);
                            if (Assert.notEmpty(data))
                            {
                                // 每7个字段描述一个无线网络
                                String[] fields = data.split(",");
                                // Fields past the last multiple of seven are ignored, e.g. 23
                                // fields give 3 groups.
                                int count = fields.length / 7;
                                if (count <= 0)
                                {
                                    // Fewer than seven fields yield null rather than an empty
                                    // list, so the callback must handle null.
                                    wifiList = null;
                                }
                                else
                                {
                                    for (int i = 0; i < count; i++)
                                    {
                                        int k = 7 * i;
                                        // Groups whose second field is empty or just a pair of
                                        // quotes are skipped, so their remaining fields are never
                                        // parsed.
                                        if ((!Assert.isEmpty(fields[(k + 1)])) && (!"\"\"".equals(fields[(k + 1)])))
                                        {
                                            ItemRecord wifiInfo = new ItemRecord();
                                            if (Assert.notEmpty(fields[k]))
                                                wifiInfo.label = fields[k].replaceAll("\"", "");
                                            if (Assert.notEmpty(fields[(k + 1)]))
                                                wifiInfo.detail = fields[(k + 1)].replaceAll("\"", "");
                                            // 按数值分为三个等级
                                            int value = Integer.parseInt(fields[(k + 2)]);
                                            if ((value > 0) && (value < 35))
                                                wifiInfo.code = 1;
                                            else if ((35 <= value) && (value < 75))
                                                wifiInfo.code = 2;
                                            else
                                                wifiInfo.code = 3;
                                            // The fourth and fifth fields go to count and level;
                                            // the sixth and seventh are read by no code here.
                                            wifiInfo.count = Integer.parseInt(fields[(k + 3)]);
                                            wifiInfo.level = Integer.parseInt(fields[(k + 4)]);
                                            wifiList.add(wifiInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return wifiList;
            }

            @Override
            protected final void onPostExecute(Object result) {
                // onPostExecute runs on the UI thread, so the callback may update views directly.
                final ArrayList itemList = (ArrayList) result;
                if (callback != null)
                    callback.onSurveyResult(itemList);
            }
        }.execute(new Void[0]);
    }
}
