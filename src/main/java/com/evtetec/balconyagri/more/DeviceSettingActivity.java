/*
 * Screen for adding a device or editing one, chosen by the ItemAction passed as the operate_action
 * extra. onPrepareData reads the extras and fetches the plant type list only when no cached copy
 * exists. onPrepareView then fills the form from the edited device and relies on those fields
 * being set. Saving checks device id, system name and plant type, then sends one bind request; on
 * success it dispatches event 3 so MainActivity reloads its devices, and finishes. Plant types are
 * picked from a popup that dims the window, and the device id can also come from a barcode scan.
 */
package com.evtetec.balconyagri.more;

import android.assist.Assert;
import android.content.Intent;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.context.SuperActivity;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.DrawablePullover;
import android.framework.pullover.Pullover;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.helper.ApiUrls;
import android.helper.ItemAction;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.DeviceInfo;
import com.evtetec.balconyagri.entity.PlantItem;
import com.evtetec.balconyagri.entity.PlantListEntity;
import com.evtetec.balconyagri.more.barcode.CaptureActivity;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class DeviceSettingActivity extends SuperActivity implements View.OnClickListener {
	
	private EditText systemNameEdit;
	private EditText deviceIdEdit;
	TextView plantTypeView;
	private Button saveButton;
	private ImageButton barcodeButton;
	
	private LayoutInflater layoutInflater;
	private RelativeLayout rootLayout;
	private String defaultSystemName;
	/** plant type */
	ArrayList plantTypes;
	private DeviceInfo editingDevice;
	private ItemAction operateAction;
	/**
	 * Built on the first tap once plantTypes is loaded, then reused for every later toggle.
	 */
	PopupWindow plantPopup;
	
	/**
	 * Plant id sent with the save; it is prefilled from the edited device so an edit can be saved
	 * without picking the plant again.
	 */
	String selectedPlantId;
	
	private DataPullover dataPullover;
	private DrawablePullover drawablePullover;
	/**
	 * Kept so a repeated request can cancel the one still running, and so onDestroy can cancel
	 * both.
	 */
	private Future saveTask, loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_primary_controller_setting);
		layoutInflater = LayoutInflater.from(this);
		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}

	@Override
	protected void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);
		
		Intent intent = getIntent();
		operateAction = (ItemAction) intent.getSerializableExtra("operate_action");
		// Only EDIT reads devices_info; for ADD, editingDevice stays null and the form starts
		// empty.
		if (operateAction == ItemAction.EDIT) {
			editingDevice = (DeviceInfo) intent.getSerializableExtra("devices_info");
			selectedPlantId = editingDevice.plantId;
		}
		
		defaultSystemName = UserPrefs.load().userName;
		plantTypes = PlantItem.getCachedPlants();
		
		// The network fetch runs only when the cache is empty, and its result also fills the
		// cache.
		if (Assert.isEmpty(plantTypes)) {
			// A pending load is cancelled before a new one starts.
			if (loadTask != null && !loadTask.isDone())
				loadTask.cancel(true);
			
			if (dataPullover == null)
				dataPullover = new DataPullover(this);
			
			loadTask = dataPullover.pullData(-1, ApiUrls.plantsInfoUrl(), PlantListEntity.class,
			        null, new Pullover.OnPullListener() {

				@Override
				public void onPulled(int requestCode, Object data, String contentType) {
					PlantListEntity result = (PlantListEntity) data;

					// The popup reads plantTypes when it is first opened, so it shows whatever
					// list is held at that moment.
					plantTypes = result.items;
					PlantItem.setCachedPlants(plantTypes);
				}

				@Override
				public void onError(int requestCode, String errorMessage) {
					ToastConsole.show(errorMessage);
				}
				
			}, true);
		}
		
		drawablePullover = new DrawablePullover();
	}

	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		rootLayout = (RelativeLayout) findViewById(R.id.rl_bg);
		plantTypeView = (TextView) findViewById(R.id.tv_plant_type);
		plantTypeView.setOnClickListener(this);
		systemNameEdit = (EditText) findViewById(R.id.et_sys_name);
		deviceIdEdit = (EditText) findViewById(R.id.et_device_id);
		barcodeButton = (ImageButton) findViewById(R.id.btn_2d_barcode);
		barcodeButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		// editingDevice is set only for EDIT in onPrepareData, so this has to run after it.
		if (editingDevice != null) {
			systemNameEdit.setText(editingDevice.deviceName);
			deviceIdEdit.setText(editingDevice.deviceId);
			plantTypeView.setText(editingDevice.plantName);
		}
		
		if (operateAction == ItemAction.ADD) {
			setTitle(R.string.title_add_device);
		}
		else {
			setTitle(R.string.title_edit_device);
			
			// can not edit the device id.
			deviceIdEdit.setEnabled(false);
			// and the 2d barcode button is hidden too.
			barcodeButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_2d_barcode:
			Intent intent = new Intent(this, CaptureActivity.class);
            // 4097 is the request code matched in onActivityResult.
            startActivityForResult(intent, 4097);
            overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
			break;
		case R.id.btn_save: {
			ViewHelper.hideSoftKeyboard(this);
			
			// Checks run in the order id, name, plant; the first empty one shows its toast and
			// leaves the switch without sending a request.
			String deviceId = deviceIdEdit.getText().toString().trim();
			if (Assert.isEmpty(deviceId)) {
				ToastConsole.show(R.string.toast_input_device_id);
				break;
			}
			String deviceName = systemNameEdit.getText().toString().trim();
			if (Assert.isEmpty(deviceName)) {
				ToastConsole.show(R.string.toast_input_system_name);
				break;
			}
			if (Assert.isEmpty(selectedPlantId)) {
				ToastConsole.show(R.string.toast_select_plant_type);
				break;
			}
			
			// 开始发送http请求
			if (saveTask != null && !saveTask.isDone())
				saveTask.cancel(true);
			
			if (dataPullover == null)
				dataPullover = new DataPullover(this);
			
			// The action's value goes to bindDeviceUrl along with the form fields, so adds and
			// edits share one request.
			saveTask = dataPullover.pullData(-1, ApiUrls.
		            bindDeviceUrl(deviceId, deviceName, selectedPlantId, operateAction.getValue()),
			        ResultEntity.class, null, new Pullover.OnPullListener() {

				@Override
				public void onPulled(int requestCode, Object data, String contentType) {
					// On success the server message is shown, event 3 triggers MainActivity's
					// device reload, and the screen closes.
					ResultEntity result = (ResultEntity) data;
					ToastConsole.show(result.message);
					
					/* 添加成功的广播 */
					EventDispatcher.dispatch(3);

					// finish oneself.
					DeviceSettingActivity.this.finish();
				}

				@Override
				public void onError(int requestCode, String errorMessage) {
					// On failure the screen stays open with the entered values, so the user can
					// save again.
					ToastConsole.show(errorMessage);
				}
				
			}, true);
		}
		break;
		case R.id.tv_plant_type: {
			togglePlantPopup(v);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request 4097 fills the id field from the key_scan_result
		// extra.
		if (requestCode == 4097 && resultCode == RESULT_OK) {
			String result = data.getStringExtra("key_scan_result");
			deviceIdEdit.setText(result);
		}
	}
	
	/**
	 * toggle plant type popup window
	 */
	private void togglePlantPopup(View v) {
		// Three states. If there is no popup and the types are loaded, it builds and shows one; if
		// it is showing, it dismisses; if it is built but hidden, it reshows. With plantTypes null
		// and no popup, a tap does nothing.
		if (plantPopup == null && plantTypes != null) {
			RelativeLayout popView = (RelativeLayout) layoutInflater.inflate(R.layout.popup_win, null);
			ListView listView = (ListView) popView.findViewById(R.id.popup_item_list);
			listView.setCacheColorHint(0);
			// Titles are added in list order, so a clicked row's position indexes the same
			// PlantItem in plantTypes.
			ArrayList titles = new ArrayList();
			for (int i = 0; i < plantTypes.size(); i++) {
				PlantItem plantType = (PlantItem) plantTypes.get(i);
				String name = plantType.plantName;
				titles.add(name);
			}
			listView.setAdapter(new ArrayAdapter(this, R.layout.item_spinner_list, R.id.tv_option, titles));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
	            	PlantItem plantType = (PlantItem) plantTypes.get(position);
					plantTypeView.setText(plantType.plantName);
					selectedPlantId = plantType.plantId;
					plantPopup.dismiss();
	            }
	        });
			plantPopup = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			plantPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = getWindow().getAttributes();
		    // The window is dimmed to 0.4 while the popup is up; the dismiss listener restores 1,
		    // and the reshow branch dims it again.
		    lp.alpha = 0.4f;
		    getWindow().setAttributes(lp);
			plantPopup.setFocusable(true);
			// With focusable and outside-touchable set, a tap outside closes the popup, which runs
			// the dismiss listener and undims the window.
			plantPopup.setOutsideTouchable(true);
			plantPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
 					lp.alpha = 1f;
 					getWindow().setAttributes(lp);
				}
			});
			
			// Shown centered over the parent of the tapped view.
			plantPopup.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
		}
		else if (plantPopup != null && plantPopup.isShowing()) {
			plantPopup.dismiss();
		}
		else if (plantPopup != null) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
 			lp.alpha = 0.4f;
 			getWindow().setAttributes(lp);
			plantPopup.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both requests are cancelled whether or not they finished; cancel on a Future that is
		// already done has no effect.
		if (saveTask != null)
			saveTask.cancel(true);
		if (loadTask != null)
			loadTask.cancel(true);
		
		if (dataPullover != null)
			dataPullover.destory();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Pairs leaving this screen with slide_out_right, mirroring the slide_in_right used
			// when it opens the scanner.
			overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
	}
	

}
