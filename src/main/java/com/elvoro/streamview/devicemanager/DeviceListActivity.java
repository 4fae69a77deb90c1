/*
 * Lists the saved devices and routes to the add or view screen. The adapter is built over
 * mListData itself, so refreshData only has to refill that list and notify the adapter. onStart
 * does this every time the screen starts. The add button and item taps store the chosen device as
 * the edit device, start the next screen with an action type and then close this one. A long press
 * asks before deleting; if the deleted device is the one currently opened, the shared open-device
 * state is cleared.
 */
package com.elvoro.streamview.devicemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.global.GlobalAppManager;
import com.elvoro.streamview.global.GlobalApplication;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.info.SurveillanceDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends  DeviceBaseActivity{
    private static final String TAG = "DeviceListActivity";	

    private ListView           mDeviceListView;
    private DeviceListAdapter  mDeviceListAdapter;
    private List<DeviceInfo> mListData = new ArrayList<DeviceInfo>();
    
    
    private void findView(){

        setTitle(R.string.configure_device_manager);

        mDeviceListView    = (ListView) findViewById(R.id.devicemanager_device_list);
        // The adapter holds this exact list instance. That is why refreshData clears and refills
        // it instead of assigning a new list.
        mDeviceListAdapter = new DeviceListAdapter(this, mListData);
        mDeviceListView.setAdapter(mDeviceListAdapter);
        // Registered with GlobalAppManager, so the same adapter is reachable outside this
        // activity.
        GlobalAppManager.getInstance().setDeviceListAdapter(mDeviceListAdapter);
        
		super.setRightButtonBG(R.drawable.navigationbar_add_button_selector);
		super.getRightButton().setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// Action 1 plus a blank DeviceInfo makes the edit screen fill in defaults. A blank device
		// has registration mode 1.
		setIsNewDevice(true);
        DeviceInfo device = new DeviceInfo();
       
        setEditDevice(device);
		 Intent intent = new Intent();
         intent.putExtra("device_action_key", 1);
         intent.setClass(DeviceListActivity.this, DeviceEditActivity.class);
         DeviceListActivity.this.startActivity(intent);
         // finish() removes the list from the back stack once the next screen is started.
         finish();

		}
		
		});
          
    }
    
    private void setListener(){
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			    // pos indexes mListData directly. This is valid because the adapter shows that
			    // same list.
			    DeviceInfo device = mListData.get(pos);
			    setIsNewDevice(false);
				Intent intent = new Intent();
                intent.putExtra("device_action_key", 2);
                intent.putExtra("deviceName", device.getmDeviceName());
                intent.putExtra("deviceIpAddr", device.getmDeviceIpAddress());
                intent.putExtra("devicePort", device.getPort());
                intent.putExtra("loginName", device.getUserName());
                intent.putExtra("loginPassWord", device.getPassword());
                intent.putExtra("deviceID", device.getmDeviceID());
                intent.putExtra("channalCount", device.getChannelCount());
				Log.d(TAG,"channalCount = " + device.getChannelCount());
				intent.putExtra("deviceUid", device.getDeviceUid());
				intent.putExtra("regMode", device.getRegMode());
                // The device goes out both as intent extras and as the shared edit device.
                setEditDevice(device);
                intent.setClass(DeviceListActivity.this, DeviceViewActivity.class);
                DeviceListActivity.this.startActivity(intent);
                finish();
			}
		});
        mDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					final int pos, long id) {
				
			    // Captured as final so the OK handler deletes the row that was pressed, even
			    // though the list is refilled afterwards.
			    final DeviceInfo device = mListData.get(pos);
			    
			    new AlertDialog.Builder(DeviceListActivity.this)
			      .setTitle(R.string.hint)
			      .setMessage(R.string.device_delete_message)
			      .setPositiveButton(R.string.ok, new  DialogInterface.OnClickListener()  {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
                        
					  // The delete runs first and refreshData second, so the list reloads without
					  // the removed device before the open-device check.
					  GlobalAppManager.getInstance().getDeviceManager().removeDevice(device.getmDeviceID());
                      refreshData();
                      // Only the first entry of globalDevices, if a device was opened at all, is
                      // compared. If its device number equals the deleted ID, all global devices
                      // are cleared and the last-open flag is set to false.
                      if(GlobalVariable.globalDevices != null && GlobalVariable.globalDevices.size() != 0){
                    		SurveillanceDevice surveillanceDevice = GlobalVariable.globalDevices.get(0);
					   Log.e(TAG, surveillanceDevice.getDeviceNum() + "==" + device.getmDeviceID());
					  if(surveillanceDevice.getDeviceNum() == device.getmDeviceID()){
						  deleteSurveillanceDeviceData();
                          SharedPreferences dataSp = getSharedPreferences(LAST_TIME_DEVICE_MANAGER, MODE_PRIVATE);
                          SharedPreferences.Editor dataEd = dataSp.edit();
                          dataEd.putBoolean(LAST_TIME_IS_OPENDEVICE, false);
                          dataEd.commit();
                          boolean ishaveLastDevice = getSharedPreferences(PREFERENCE_FILE_DEVICE_MANAGER, MODE_PRIVATE).getBoolean(LAST_TIME_IS_OPENDEVICE, false);
                          Log.e(TAG, "ishaveLastDevice =" + ishaveLastDevice);
					  }
                        }
                      
				    }
			      })
			      .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int which) {			     
				    } 
			      }).show();
				
				// Returning true consumes the long press, so no item click follows and the view
				// screen does not open.
				return true;
			}
		});
     
    }
    public void deleteSurveillanceDeviceData(){
		// The caller checks that globalDevices is non-null and non-empty first; this only empties
		// the shared list.
		GlobalVariable.globalDevices.clear() ;	
	}


    /**
     * Resets every last-device preference to its default and sets the opened flag to false.
     * commit() writes these values synchronously.
     */
    public void deletePreshareDate(){
		SharedPreferences dataSp = getSharedPreferences(LAST_TIME_DEVICE_MANAGER, MODE_PRIVATE);
		SharedPreferences.Editor dataEd = dataSp.edit();
		dataEd.putString(LAST_TIME_DEVICE_NAME, "MyDVR");
		dataEd.putString(LAST_TIME_DEVICE_IP_ADDRESS, "");
		dataEd.putString(LAST_TIME_DEVICE_PORT, "");
		dataEd.putString(LAST_TIME_DEVICE_SUERNAME, "admin");
		dataEd.putString(LAST_TIME_DEVICE_PASSWORD, "12345");
		dataEd.putString(LAST_TIME_DEVICE_UID, "");
		dataEd.putInt(LAST_TIME_DEVICE_CHANNEL_COUNT, 0);
		dataEd.putInt(LAST_TIME_DEVICE_ID, 0);
		dataEd.putInt(LAST_TIME_DEVICE_MODE, 0);
		dataEd.putBoolean(LAST_TIME_IS_OPENDEVICE, false);
		dataEd.commit();
		Log.e(TAG, "deleteLastDevice  is excuted !!!!") ;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setToolbarVisible(false);
        setContentView(R.layout.devicelist_activity);
        
        findView();
        setListener();
		setIsFirstEditeDevice(true);

    }
    @Override
    protected void onStart(){
    	super.onStart();
    	// The database is set up before the device manager loads its list, and this happens each
    	// time the screen starts.
    	GlobalAppManager.getInstance().initDB(this);
    	GlobalAppManager.getInstance().getDeviceManager().getDeviceList();
    	refreshData();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy(); 
    	GlobalApplication.getInstance().removeActivity(this);
    }
    
	public void refreshData(){
		
		// Clearing first makes devices removed from storage drop out of the list. The loop then
		// copies each DeviceInfo reference from GlobalAppManager's list.
		mListData.clear();
		GlobalAppManager.getInstance().getDeviceManager().getDeviceList();
        for(DeviceInfo device_info : GlobalAppManager.getInstance().getDeviceList()){        	
        	mListData.add(device_info);
        	
        }
        // Needed because the adapter's list was changed in place, not replaced.
        mDeviceListAdapter.notifyDataSetChanged();
    }

}
