/*
 * Runs one preset command through the native Live API and only logs its result. Code 0x12 calls
 * nativePTZPresetSet and 0x13 calls nativePTZPresetInvoke, each with the device, channel and
 * mIndex; any other code does nothing.
 */
package com.elvoro.streamview.realplay;

import android.util.Log;

import com.elvoro.streamview.api.Live;

class PTZPresetRunnable implements Runnable {
	
	private int mIndex;
	private int mCommandID;
    private int mchannel;
    private int mDeviceNum;
	
	public PTZPresetRunnable(
			int iCommandID, int DeviceNum, int channel, int iIndex) {
		this.mCommandID = iCommandID;
		this.mchannel = channel;
		this.mIndex = iIndex;
		this.mDeviceNum = DeviceNum;
	}

	public void run() {
		String TAG = "PTZManager";
		switch (mCommandID) {
		
		case 0x12:
			int iResultPTZPreset = Live.nativePTZPresetSet(
					mDeviceNum, mchannel, mIndex);
			// Only -1 counts as failure.
			if (iResultPTZPreset != -1) {
				Log.i(TAG,"the PTZ preset success!!");
			} else {
				Log.i(TAG,"the PTZ preset fail!!");
			}
			break;

		case 0x13:
			int iResultGetPTZPreset = Live.nativePTZPresetInvoke(
					mDeviceNum, mchannel, mIndex);
			if (iResultGetPTZPreset != -1) {
				Log.i(TAG,"the PTZ preInvoke success!!");
			} else {
				Log.i(TAG,"the PTZ preInvoke fail!!");
			}
			break;
			
		}
	
	}
}
