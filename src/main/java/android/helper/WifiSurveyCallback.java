/*
 * Receives WifiSurveyHelper.scanWifi's network list, which may be null or empty.
 */
package android.helper;

import java.util.ArrayList;

public interface WifiSurveyCallback {
    void onSurveyResult(ArrayList list);
}
