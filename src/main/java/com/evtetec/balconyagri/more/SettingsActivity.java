/*
 * Shows the user's devices in a list whose rows match the devices field by position, seeded from
 * the cached list when the view is prepared. A tap opens the device screen to edit, the add button
 * opens it to add, and a long press asks before sending an unbind request through a DataPullover
 * made on first use. A successful unbind dispatches event 3, which this activity listens for and
 * answers by reloading the list. onDestroy unregisters the listener and destroys the pullover.
 */
package com.evtetec.balconyagri.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.context.SuperActivity;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover;
import android.helper.ApiUrls;
import android.helper.DialogHelper;
import android.helper.ItemAction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtetec.balconyagri.Event;
import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.EventListener;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.entity.DeviceInfo;
import com.evtetec.balconyagri.entity.DeviceLoadListener;
import com.evtetec.balconyagri.entity.UserDevicesInfoEntity;

import java.util.ArrayList;

/**
 * The user's devices: add one, tap one to edit it, long-press one to unbind it. The list is
 * reloaded on event 3.
 */
public class SettingsActivity extends SuperActivity implements View.OnClickListener, EventListener {

	/**
	 * Kept in step with the adapter's strings by showDevices, so one list position indexes both.
	 */
	private final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	private ArrayAdapter<String> adapter;
	private DataPullover dataPullover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings);
		setTitle(R.string.title_device_settings);
		setDisplayHomeAsUpEnabled(true);
		// Registered here and unregistered in onDestroy, so reloads can arrive at any time while
		// the activity exists.
		EventDispatcher.register(3, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this as the activity in front for code that reads GlobalState.
		GlobalState.currentActivity = this;
	}

	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		// The adapter holds display names only; the DeviceInfo objects stay in devices.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.lv_devices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				operate(ItemAction.EDIT, devices.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				operate(ItemAction.DELETE, devices.get(position));
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		findViewById(R.id.btn_add_device).setOnClickListener(this);
		// Fills the list from the cached devices; a null result leaves it empty.
		showDevices(DeviceInfo.getCachedDevices());
	}

	private void showDevices(UserDevicesInfoEntity entity) {
		// Both lists are cleared and filled together so that positions stay aligned; each item is
		// cast to DeviceInfo.
		devices.clear();
		adapter.clear();
		if (entity != null && entity.items != null) {
			for (Object item : entity.items) {
				devices.add((DeviceInfo) item);
				adapter.add(((DeviceInfo) item).getDisplayName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The add button is the only view given this listener, so any click means add.
		operate(ItemAction.ADD, null);
	}

	/** ADD and EDIT open the device screen; DELETE asks, then unbinds the device */
	final void operate(ItemAction action, final DeviceInfo device) {
		// DELETE needs a non-null device, because its name is shown in the prompt.
		if (action == ItemAction.DELETE) {
			DialogHelper.showAlertDialog(this, E.getString(R.string.title_dialog_prompt),
					E.getString(R.string.alert_unbind_device, device.getDisplayName()),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							unbind(device);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return;
		}
		Intent intent = new Intent(this, DeviceSettingActivity.class);
		intent.putExtra("operate_action", action);
		// ADD passes no device, while EDIT also passes the tapped one.
		if (device != null) {
			intent.putExtra("devices_info", device);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
	}

	final void unbind(DeviceInfo device) {
		// Made on the first unbind and reused for later ones.
		if (dataPullover == null) {
			dataPullover = new DataPullover(this);
		}
		dataPullover.pullData(ApiUrls.unbindDeviceUrl(device.deviceId), ResultEntity.class, new Pullover.OnPullListener() {
			@Override
			public void onPulled(int position, Object data, String url) {
				ResultEntity result = (ResultEntity) data;
				// The server's message is shown whether or not the unbind worked.
				ToastConsole.show(result.message);
				// Only a successful reply fires event 3, which reloads this list through onEvent.
				if (result.check()) {
					EventDispatcher.dispatch(3);
				}
			}

			@Override
			public void onError(int position, String message) {
				ToastConsole.show(message);
			}
		});
	}

	@Override
	public void onEvent(int eventType, Event event) {
		DeviceInfo.loadDevices(new DeviceLoadListener() {
			@Override
			public void onLoaded(UserDevicesInfoEntity result) {
				// The load can finish after the activity has begun closing; in that case the view
				// is not updated.
				if (!isDestroying()) {
					showDevices(result);
				}
			}

			@Override
			public void onFailed(String msg) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventDispatcher.unregister(this);
		if (dataPullover != null) {
			// destory drops any pending unbind result, so no listener runs after the activity is
			// gone.
			dataPullover.destory();
		}
		super.onDestroy();
	}
}
