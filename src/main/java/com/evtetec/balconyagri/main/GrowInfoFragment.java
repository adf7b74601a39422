/*
 * Shows one device's status: environment readings, timed auto-control state, nutrient pump state,
 * an offline mask and an optional camera preview. Data comes two ways: loadData pulls environment,
 * timing-task and device-state results when the activity is created and on refresh, while
 * EventDispatcher pushes irrigate, factor and device-state events between onCreateView and
 * onDestroyView. The show* methods keep the boolean flags in step with the views, and onClick
 * reads those flags to pick a command. Each request keeps its Future so a repeat request cancels
 * the pending one, and onDestroy cancels them all. The views must be bound by onPrepareView before
 * any show* method runs, because those methods dereference them.
 */
package com.evtetec.balconyagri.main;

import android.annotation.SuppressLint;
import android.assist.Assert;
import android.content.DialogInterface;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.context.SuperActivity;
import android.framework.entity.ResultEntity;
import android.framework.fragment.SuperFragment;
import android.framework.pullover.DataPullover;
import android.framework.pullover.DrawablePullover;
import android.framework.pullover.Pullover;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.helper.ApiUrls;
import android.helper.DialogHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jnetsdk.Jni;
import com.example.jnetsdk.devinfo;
import com.evtetec.balconyagri.DeviceStateEvent;
import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.Event;
import com.evtetec.balconyagri.EventListener;
import com.evtetec.balconyagri.FactorsEvent;
import com.evtetec.balconyagri.IrrigateEvent;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.BalconyAgriConfig;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.ControlStateEntity;
import com.evtetec.balconyagri.entity.DeviceInfo;
import com.evtetec.balconyagri.entity.EnvironmentFactorsEntity;
import com.evtetec.balconyagri.entity.TimingTask;
import com.evtetec.balconyagri.entity.TimingTaskListEntity;

import java.util.concurrent.Future;

import xm.eye.preview.H264View;

/**
 * Lint's ValidFragment check is silenced because of the DeviceInfo constructor; an instance built
 * through the empty constructor has a null plantInfo, so onPrepareView and loadData then do
 * nothing.
 */
@SuppressLint("ValidFragment") 
public class GrowInfoFragment extends SuperFragment implements View.OnClickListener, EventListener{
	
	private View rootView;
	/**
	 * The device whose status is shown; every data path is guarded on it being non-null.
	 */
	private DeviceInfo plantInfo;
	private TextView sysNameText, ecText
				   , temperatureText, humidityText, runStatusText;
	private LinearLayout maskView;//设备离线蒙版
	LinearLayout factorsLayout;
	ImageButton refreshButton, nutrientButton;
	private ImageButton cameraButton, stopButton;
	ImageView progressView, nutrientProgressView;
	private FrameLayout cameraContainer;
	private DataPullover dataPullover;
	private DrawablePullover drawablePullover;
	/**
	 * One pending request per kind, kept so a newer request or onDestroy can cancel it.
	 */
	private Future environmentFuture, timingFuture
			     , nutrientFuture, stateFuture;
	/**
	 * Set only when the first timing task reports running; the stop button needs it to send a stop
	 * request.
	 */
	TimingTask timingTask;
	/**
	 * True while timed control runs; a nutrient click then asks for confirmation first.
	 */
	private boolean autoControlRunning;
	/**
	 * Chooses whether the next nutrient command starts or stops the pump.
	 */
	boolean nutrientRunning;
	/**
	 * Keep a progress spin from being started twice; each is set only once its animation really
	 * starts and is cleared when that display stops.
	 */
	boolean mainProgressStarted, nutrientProgressStarted;
	
	public GrowInfoFragment(){
	}
	
	public GrowInfoFragment(DeviceInfo plantInfo){
		this.plantInfo = plantInfo;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Event types 2, 1 and 6 match the cases handled in onEvent.
		EventDispatcher.register(2, this);
		EventDispatcher.register(1, this);
		EventDispatcher.register(6, this);
		rootView = inflater.inflate(R.layout.fragment_grow_info, container, false);
		return rootView;
	}
	
	@Override
	public void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);
		// onPrepareView uses this without a null check.
		drawablePullover = new DrawablePullover();
	}

	@Override
	public void onPrepareView() {
		super.onPrepareView();
		if(rootView != null && plantInfo != null){
			maskView = (LinearLayout) rootView.findViewById(R.id.mask_view);
			if(plantInfo.isOnline){
				maskView.setVisibility(View.GONE);
			}else{
				/* 设备离线 */
				maskView.setVisibility(View.VISIBLE);
			}
			factorsLayout = (LinearLayout) rootView.findViewById(R.id.rl_factors);
			// bg1 shows until the plant image arrives; a failed pull leaves it in place.
			drawablePullover.pullDrawable(null, plantInfo.plantImg
					  , R.drawable.bg1, new Pullover.OnPullListener() {
				
				@Override
				public void onPulled(int action, Object data, String msg) {
					Drawable background = (Drawable) data;
					factorsLayout.setBackgroundDrawable(background);
				}
				
				@Override
				public void onError(int errorCode, String hint) {
				}
			});
			
			sysNameText = (TextView) rootView.findViewById(R.id.tv_sys_name);
			sysNameText.setText(plantInfo.getDisplayName());
			
			ecText = (TextView) rootView.findViewById(R.id.tv_ec);
			temperatureText = (TextView) rootView.findViewById(R.id.tv_temperature);
			humidityText = (TextView) rootView.findViewById(R.id.tv_humidity);
			
			nutrientButton = (ImageButton) rootView.findViewById(R.id.ib_nutrient);
			nutrientButton.setOnClickListener(this);
			
			runStatusText = (TextView) findViewById(R.id.tv_run_status);
			refreshButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);
			refreshButton.setOnClickListener(this);
			progressView = (ImageView) rootView.findViewById(R.id.iv_progress);
			// Both spinners start hidden and are revealed only by the running states.
			progressView.setVisibility(View.INVISIBLE);
			nutrientProgressView = (ImageView) rootView.findViewById(R.id.iv_progress_nutrient);
			nutrientProgressView.setVisibility(View.INVISIBLE);
			
			stopButton = (ImageButton) rootView.findViewById(R.id.ib_stop);
			
			cameraButton = (ImageButton) rootView.findViewById(R.id.btn_camera);
			cameraButton.setOnClickListener(this);
			// The camera button appears only when the session reports a camera.
			cameraButton.setVisibility(GlobalState.session != null && GlobalState.session.haveCamera ? View.VISIBLE : View.GONE);

			cameraContainer = (FrameLayout) rootView.findViewById(R.id.fl_show_camera);
		}
	}
	
	/**
	 * 0 means no camera views are shown; 1 means they were added and a login was scheduled.
	 */
	private int cameraState = 0;

	/**
	 * Enters the running state; the stop button gets its listener only here, so a stop click has
	 * effect only while control runs.
	 */
	final void showAutoControlRunning() {
		autoControlRunning = true;
		stopButton.setImageDrawable(E.getDrawable(R.drawable.btn_start));
		progressView.setVisibility(View.VISIBLE);
		runStatusText.setText(E.getString(R.string.title_auto_control_running));
		stopButton.setOnClickListener(GrowInfoFragment.this);
		if(mainProgressStarted == false ){
			// The animation starts 200 ms later; if the view or activity is gone by then, the flag
			// stays false so a later call tries again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(progressView != null && fragmentActivity != null){
						Animation animation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.progress);
						animation.setInterpolator(new LinearInterpolator());
						progressView.startAnimation(animation);
						mainProgressStarted = true;
					}
				}
			}, 200);
		}
	}

	/**
	 * Reverses showAutoControlRunning: stops the spin, hides it, detaches the stop listener and
	 * allows the spin to restart later.
	 */
	final void showControlPrepare() {
		autoControlRunning = false;
		progressView.clearAnimation();
		runStatusText.setText(E.getString(R.string.title_auto_control_prepare));
		stopButton.setImageDrawable(E.getDrawable(R.drawable.btn_stop));
		progressView.setVisibility(View.INVISIBLE);
		stopButton.setOnClickListener(null);
		mainProgressStarted = false;
	}
	
	/**
	 * Nutrient counterpart of showControlPrepare: hides and stops the nutrient spin and restores
	 * the normal button image.
	 */
	final void showNutrientStopped(){
		nutrientRunning = false;
		nutrientProgressView.setVisibility(View.INVISIBLE);
        nutrientProgressView.clearAnimation();
        nutrientButton.setImageDrawable(E.getDrawable(R.drawable.btn_nutrient_selector));
        nutrientProgressStarted = false;
	}
	
	/**
	 * Shows the nutrient spin and the running image, then starts the animation after 200 ms unless
	 * it was started already.
	 */
	final void showNutrientRunning(){
		nutrientRunning = true;
        nutrientProgressView.setVisibility(View.VISIBLE);
        nutrientButton.setImageDrawable(E.getDrawable(R.drawable.btn_start));
		//补充肥料进行中
		if(nutrientProgressStarted == false ){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(progressView != null && fragmentActivity != null){
						Animation animation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.progress);
						animation.setInterpolator(new LinearInterpolator());
						nutrientProgressView.startAnimation(animation);
						nutrientProgressStarted = true;
					}
				}
			}, 200);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_stop: {
				// The display switches to prepare before any request, and the pending timing-state
				// pull is cancelled so its reply cannot switch it back to running.
				showControlPrepare();
				// Without a known running task only the display changes; no stop request is sent.
				if(plantInfo != null && timingTask != null){
					String deviceId = plantInfo.deviceId;
					int taskId = this.timingTask.taskId;
					if(timingFuture != null && !timingFuture.isDone()){
						timingFuture.cancel(true);
					}
					if(dataPullover == null){
						dataPullover = new DataPullover(fragmentActivity);
					}
					String url = ApiUrls.stopTimingTaskUrl(deviceId, taskId);
					dataPullover.pullData(-1, url
							, ResultEntity.class, null, new Pullover.OnPullListener() {
						
						@Override
						public void onPulled(int action, Object data, String msg) {
							ResultEntity entity = (ResultEntity) data;
							ToastConsole.show(entity.message);
						}

						@Override
						public void onError(int errorCode, String hint) {
							ToastConsole.show(hint);
						}
					}, true);
				}
			}
			break;
			case R.id.btn_refresh:
				loadData();
				break;
			case R.id.ib_nutrient:
				// While timed control runs, the manual command is sent only after the dialog's
				// confirm button; cancel just closes it.
				if(autoControlRunning){
					DialogHelper.showAlertDialog((SuperActivity) GlobalState.sMainActivity,
							E.getString(R.string.title_dialog_prompt),
							E.getString(R.string.alert_start_manual),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									sendNutrientCommand();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					break;
				}
				sendNutrientCommand();
				break;
			case R.id.btn_camera://摄像头
				// State 0 builds the preview; any other state tears it down.
				if(cameraState == 0 ) {
					if(cameraContainer != null){
						videoView = new H264View(this.getActivity());
						jni = Jni.getInstance();//camera 首先 getInstance
						devInfo = new devinfo();
						TextView videoTextView = new TextView(this.getActivity());
						videoTextView.setText("监视");
						videoTextView.setTextColor(Color.DKGRAY);
						videoTextView.setBackgroundColor(Color.LTGRAY);
						videoTextView.setTextSize(16);
						videoTextView.setGravity(Gravity.CENTER);
						// The label goes in first, so the video view added next draws over it;
						// both fill the container.
						cameraContainer.addView(videoTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						cameraContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						// Message 0 reaches the handler after 100 ms, and the handler starts the
						// camera login.
						if (handler != null )
							handler.sendEmptyMessageDelayed(0, 100);	//100ms 后再发消息
						cameraState = 1;
					}
				} else {//关闭camera
					releaseCamera();
				}
				break;
			default:
		}
	}
	
	/**
	 * Clears the preview views, stops live play only if a login succeeded (loginId above 0), and
	 * returns to state 0; with no container it does nothing.
	 */
	private void releaseCamera(){
		if(cameraContainer != null){
			cameraContainer.removeAllViews();
			if(jni != null && loginId > 0){
				jni.stopRealPlay(loginId);
			}
			if(videoView != null ){
				videoView.OnDestroy(loginId);
			}
			cameraState = 0;
		}
	}

	@Override
	public void iActivityCreated(Bundle savedInstanceState) {
		super.iActivityCreated(savedInstanceState);
		// First load, once the host activity exists.
		loadData();
	}
	
	/** 加载数据 */
	private void loadData() {
		if(plantInfo != null && fragmentActivity != null){
			Animation animation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.progress);
			animation.setInterpolator(new LinearInterpolator());
			refreshButton.startAnimation(animation);
			
			// A newer environment pull replaces any pull still pending.
			if(environmentFuture != null && !environmentFuture.isDone()){
				environmentFuture.cancel(true);
			}
			if(dataPullover == null){
				dataPullover = new DataPullover();
			}
			String deviceId = plantInfo.deviceId;
			String url = ApiUrls.environmentUrl(deviceId);
			environmentFuture = dataPullover.pullData(-1
					, url, EnvironmentFactorsEntity.class, null, new Pullover.OnPullListener() {
				
				@Override
				public void onPulled(int action, Object data, String msg) {
					EnvironmentFactorsEntity entity = (EnvironmentFactorsEntity) data;
					showEnvironment(entity.ec, entity.temperature, entity.humidity);
					// The spin stops on both success and error, so it cannot keep running after a
					// finished pull.
					refreshButton.clearAnimation();
				}
				
				@Override
				public void onError(int errorCode, String hint) {
					refreshButton.clearAnimation();
				}
			}, false);
			
			if(timingFuture != null && !timingFuture.isDone()){
				timingFuture.cancel(true);
			}
			if(dataPullover == null){
				dataPullover = new DataPullover(fragmentActivity);
			}
			url = ApiUrls.timingTaskStatesUrl(deviceId);
			timingFuture = dataPullover.pullData(-1, url
					, TimingTaskListEntity.class, null, new Pullover.OnPullListener() {
				@Override
				public void onPulled(int action, Object data, String msg) {
					TimingTaskListEntity taskListEntity = (TimingTaskListEntity) data;
					// Only the first task is used, and shows as running only while it runs.
					if(taskListEntity.items != null && ((TimingTask) taskListEntity.items.get(0)).isRunning){
						timingTask = (TimingTask) taskListEntity.items.get(0);
						showAutoControlRunning();
					}else{
						showControlPrepare();
					}
				}
				@Override
				public void onError(int errorCode, String hint) {
				}
			}, false);

			if(plantInfo != null){
				if(stateFuture != null && !stateFuture.isDone()){
					stateFuture.cancel(true);
				}
				if(dataPullover == null){
					dataPullover = new DataPullover(fragmentActivity);
				}
				url = ApiUrls.deviceStateUrl(plantInfo.deviceId);
				stateFuture = dataPullover.pullData(-1, url
						, ControlStateEntity.class, null, new Pullover.OnPullListener() {
							@Override
							public void onPulled(int action, Object data, String msg) {
								ControlStateEntity deviceState = (ControlStateEntity) data;
								// The server's pump state decides which nutrient display is shown.
								nutrientRunning = deviceState.nutrient;
								if(nutrientRunning){
									showNutrientRunning();
								} else {
									showNutrientStopped();
								}
							}

							@Override
							public void onError(int errorCode, String hint) {
							}
						}, false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops event delivery once the views go away, so no event touches views that are gone.
		EventDispatcher.unregister(this);
		releaseCamera();
	}

	/**展示环境数据*/
	private void showEnvironment(String ec, String temperature
			, String humidity) {
		// Values are shown as received, e.g. "25" becomes "25℃" and "60" becomes "60%".
		ecText.setText("EC: " + ec);
		temperatureText.setText("" + temperature + "℃");
		humidityText.setText("" + humidity + "%");
	}

	/**
	 * 发送补充营养液命令
	 */
	final void sendNutrientCommand() {
		// The button stays disabled until the reply or the error re-enables it, which blocks a
		// second command while one is in flight.
		nutrientButton.setEnabled(false);
		if(nutrientFuture != null && !nutrientFuture.isDone()){
			nutrientFuture.cancel(true);
		}
		if(dataPullover == null){
			dataPullover = new DataPullover(fragmentActivity);
		}
		// 0:关闭 1:开启
		int mode = nutrientRunning == false ? 1 : 0;
		String url = ApiUrls.controlDeviceUrl(plantInfo.deviceId, mode);
		nutrientFuture = dataPullover.pullData(-1
				, url, ResultEntity.class, null, new Pullover.OnPullListener() {
			// onPulled reads this field, not the local mode above; it is 1, so every successful
			// reply flips the nutrient display.
			private final int mode = 1;
			
			@Override
			public void onPulled(int action, Object data, String msg) {
				nutrientButton.setEnabled(true);
				if(mode == 1){//手动控灌注营养液
					// The flip uses nutrientRunning as it stands when the reply arrives.
					if(nutrientRunning){
						showNutrientStopped();
					} else {
						showNutrientRunning();
					}
				}
			}
				
			@Override
			public void onError(int errorCode, String hint) {
				nutrientButton.setEnabled(true);
				// Shows the server's hint when it is not empty, otherwise the default irrigation
				// error text.
				ToastConsole.show(Assert.notEmpty(hint) ? hint : E.getString(R.string.toast_error_irrigate));
			}
		}, true);
	}
	
	@Override
	public void onDestroy() {
		// Cancels all four requests whether done or not, then releases the pullover and the
		// camera.
		super.onDestroy();
		if(environmentFuture != null){
			environmentFuture.cancel(true);
		}
		if(timingFuture != null){
			timingFuture.cancel(true);
		}
		if(nutrientFuture != null){
			nutrientFuture.cancel(true);
		}
		if(stateFuture != null){
			stateFuture.cancel(true);
		}
		if(dataPullover != null){
			dataPullover.destory();
		}
		releaseCamera();
	}

	@Override
	public void onEvent(final int eventType, final Event event) {
		switch (eventType) {
			case 2:
				IrrigateEvent irrigateEvent = (IrrigateEvent) event;
				// Only events for this device are handled; type 0 is timed control, any other type
				// is the nutrient pump.
				if (plantInfo != null && irrigateEvent != null
						&& plantInfo.deviceId.equals(irrigateEvent.deviceId)) {
					// irrigateEvent.type == 0 定时控制
					// irrigateEvent.type == 1 营养液
					if(irrigateEvent.type == 0){
						if(irrigateEvent.state == 0){//关闭定时控制灌溉事件
							showControlPrepare();
						}else{
							showAutoControlRunning();//开启定时控制灌溉事件
						}
					}else{
						if(irrigateEvent.state == 0){
							showNutrientStopped();
						}else{
							showNutrientRunning();//自动开始控制灌溉营养液
						}
					}
				}
				break;
			case 1:{
				FactorsEvent factorsEvent = (FactorsEvent) event;
				// Environment pushes go through the same display path as pulled readings, with the
				// event's label in the EC slot.
				if(factorsEvent != null
						&& this.plantInfo != null
						&& factorsEvent.deviceId.equals(this.plantInfo.deviceId)) {
					showEnvironment(factorsEvent.label, factorsEvent.temperature
							, factorsEvent.humidity);
				}
			}
			break;
			case 6:{//设备状态
				DeviceStateEvent dsEvent = (DeviceStateEvent) event;
				// State 0 shows the offline mask of the event's device; any other value hides it.
				if(maskView != null && plantInfo.deviceId.equals(dsEvent.deviceId)){
					if(dsEvent.state == 0){
						maskView.setVisibility(View.VISIBLE);
					}else{
						maskView.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
	}


	//camera 相关
	public devinfo devInfo;
	Jni jni;
	H264View videoView;
	/**
	 * volatile because the login thread writes it and releaseCamera reads it on the main thread.
	 */
	volatile int loginId;
	/**
	 * Created on the thread that builds the fragment, so the message below is handled on that
	 * thread's looper; the camera login itself runs on a thread of its own.
	 */
	private Handler handler = new Handler(){
		// Every message starts one login; jni is fetched again if the click path did not set it.
		public void handleMessage(Message msg){
			if (jni == null)
				jni = Jni.getInstance();
			final BalconyAgriConfig config = GlobalState.getConfig();
			// The login waits on the network, so it runs off the UI thread.
			new Thread() {
				public void run() {
					// The login blocks on the network with the host, port and monitor account from
					// the global config; code below treats a result above 0 as success.
					loginId = jni.libnetsdk(config.getHost(),config.getPort(),config.getMonitorUser(),config.getMonitorPassword(),devInfo,null);
					// The data callback is set only for a successful login.
					if (loginId > 0)
						jni.setDataCallback(loginId);
					// Playback starts whenever devInfo and the video view exist, independent of
					// the login result.
					if (devInfo != null && videoView != null)
						videoView.PlayVideo();
				}
			}.start();
		}
	};
	//end camera
}
