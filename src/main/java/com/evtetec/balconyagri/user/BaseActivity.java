/*
 * Base for the user screens. Each one shows an up arrow and records itself in
 * GlobalState.currentActivity when resumed. Each also holds one pending request (pullTask) and one
 * DataPullover, built on first use, which subclasses and their listeners share. showConfirmAndPull
 * opens a confirm dialog whose positive button sends an SMS code through that puller, and
 * onDestroy cancels the request and releases the puller.
 */
package com.evtetec.balconyagri.user;

import android.framework.context.SuperActivity;
import android.framework.pullover.DataPullover;
import android.os.Bundle;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.App;
import com.evtetec.balconyagri.app.GlobalState;

import java.util.concurrent.Future;

/**
 * 各Activity基类
 */
public class BaseActivity extends SuperActivity {
	
	/**
	 * SendCodeConfirmListener and ResetPasswordListener write this field, so a later request or
	 * onDestroy can cancel the task.
	 */
	protected Future pullTask;//请求任务
	protected DataPullover dataPuller;//下拉数据类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);//左角带箭头，点击即关闭该页面
		setDisplayShowHomeEnabled(false);

	}

	@Override
	protected void onResume() {

		super.onResume();
		GlobalState.currentActivity = this;
	}
	
	@Override
	protected void onDestroy() {

		if (pullTask != null)
			pullTask.cancel(true);
		if (dataPuller != null)
			dataPuller.destory();
		super.onDestroy();
	}


	/**
	 * 获取验证码的提示框
	 */
	protected final void showConfirmAndPull(final String phone, final int codeType, final RetryCallback callback){

		// Cancel any unfinished earlier send, then build the puller now, because
		// SendCodeConfirmListener uses dataPuller without checking it for null.
		if (pullTask != null && !pullTask.isDone())
			pullTask.cancel(true);
		if (dataPuller == null)
			dataPuller = new DataPullover(this);

		App.showConfirmDialog(
				BaseActivity.this,
				getString(R.string.label_get_identifying_code),
				getString(R.string.label_identifying_content, phone),
				new SendCodeConfirmListener(this, phone, codeType, callback),
				new DismissDialogListener(this));
	}

}
