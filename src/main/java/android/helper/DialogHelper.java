/*
 * Shows one alert at a time: any AlertDialogFragment already under the tag "alert_dialog_fragment"
 * is dismissed, then a new one is built, filled and shown under that same tag. A confirm or cancel
 * button is added only for a listener that is not null, and setCancelable(false) keeps back
 * presses from cancelling the dialog.
 */
package android.helper;

import android.app.AlertDialog;
import android.assist.Assert;
import android.content.DialogInterface;
import android.framework.context.SuperActivity;
import android.framework.fragment.module.AlertDialogFragment;
import android.framework.fragment.module.AlertDialogFragment.Builder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evtetec.balconyagri.R;

/** 对话框助手 */
public final class DialogHelper {
    /** 显示Alert对话框 */
    public static void showAlertDialog(
            SuperActivity activity,
            String title, 
            String message,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negtiveListener) {
        // 关闭之前的Dialog
        if (activity != null) {
            FragmentManager fragmentManager = activity.iSupportFragmentManager();
            if (null != fragmentManager) {
                Fragment tempFragment = fragmentManager
                        .findFragmentByTag("alert_dialog_fragment");
                // Only an AlertDialogFragment is dismissed; any other fragment under the tag is
                // left alone.
                if (Assert.isInstanceOf(AlertDialogFragment.class, tempFragment)) {
                    ((AlertDialogFragment) tempFragment).dismiss();
                }
            }
        }

        if (activity != null) {
            Builder builder = new Builder(activity);
            AlertDialogFragment dialogFragment = builder.create();
            AlertDialog.Builder alertBuilder = dialogFragment.getDialogBuilder();
            // Without a builder the fragment is still shown, just without title, message or
            // buttons.
            if (alertBuilder != null) {
                alertBuilder.setTitle(title);
                alertBuilder.setMessage(message);
                
                if (positiveListener != null)
                    alertBuilder.setPositiveButton(R.string.btn_confirm, positiveListener);
                
                if (negtiveListener != null)
                    alertBuilder.setNegativeButton(R.string.btn_cancel, negtiveListener);
                
                alertBuilder.setCancelable(false);
            }
            
            // Showing under the same tag is what lets the next call find and dismiss this dialog.
            dialogFragment.show(activity.iSupportFragmentManager(),
                    "alert_dialog_fragment");
        }
    }
}
