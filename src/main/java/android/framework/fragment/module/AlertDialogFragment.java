/*
 * DialogFragment whose dialog is built from an AlertDialog.Builder held on the fragment.
 * Builder.create supplies one for a given context, and onCreateDialog falls back to one on the
 * hosting activity.
 */
package android.framework.fragment.module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 显示一个AlertDialog的DialogFragment，对话框的内容由getDialogBuilder()设置。
 */
public class AlertDialogFragment extends DialogFragment {

	private AlertDialog.Builder dialogBuilder;

	public AlertDialog.Builder getDialogBuilder() {
		return dialogBuilder;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fragment made without Builder.create, or recreated by the system, has no builder in
		// this field, so an empty one on the activity is used.
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(getActivity());
		}
		return dialogBuilder.create();
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public AlertDialogFragment create() {
			AlertDialogFragment fragment = new AlertDialogFragment();
			fragment.dialogBuilder = new AlertDialog.Builder(context);
			return fragment;
		}
	}
}
