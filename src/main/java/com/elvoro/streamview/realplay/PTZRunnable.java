/*
 * Runs one PTZ command through the native Live API, on a thread started by PTZManager.ptzAction.
 * The stop flag is checked first. Otherwise the command code picks one native call with device,
 * channel and speed, and the result is only logged. Codes from 0xb to 0x15 each have a case, and
 * any other code does nothing.
 */
package com.elvoro.streamview.realplay;

import android.util.Log;

import com.elvoro.streamview.api.Live;

class PTZRunnable implements Runnable {
	
	private int mCommandID;
	private int mStopFlag;
	private int mSpeed;
    private int mchannel;
    
    private int mDeviceNum;
	
	public PTZRunnable(
			int iCommandID, int DeviceNum, int stopFlag, int speed, int channel) {
		this.mCommandID = iCommandID;
		this.mStopFlag = stopFlag;
		this.mSpeed = speed;
		this.mchannel = channel;
		this.mDeviceNum = DeviceNum;
	}

	public void run() {
		// Equal to the initial value of PTZManager.TAG, so logs from both classes share one filter
		// tag.
		String TAG = "PTZManager";
		// Stop flag PTZ_ACTION_END closes the device whatever the command code.
		// Here only a result of 0 counts as success, whereas every other call treats anything but
		// -1 as success.
		if (this.mStopFlag == PTZManager.PTZ_ACTION_END) {
			int Ret = Live.nativePTZClose(mDeviceNum);
			if (Ret != 0) {
				Log.i(TAG,"the PTZ close fail!!");
			} else {
				Log.i(TAG,"the PTZ close success!!");
			}
		} else {
			// The codes match getActionIDByViewID: 0xb to 0x11 come from presses, 0x14 from a
			// release, and 0x15 from doCloseAuto.
			switch (mCommandID) {
			case 0xb:
				int Ret = Live.nativePTZScanStart(mDeviceNum, mchannel, mSpeed);
				if (Ret != -1) {
					Log.i(TAG,"the PTZ autoStart success!!");
				} else {
					Log.i(TAG,"the PTZ autoStart fail!!");
				}
				break;

			// 0xc and 0xd come from the focal length add and subtract buttons and map to zoom in
			// and zoom out.
			case 0xc:
				int iRet = Live.nativePTZZoomIn(
						mDeviceNum, mchannel, mSpeed);
				if (iRet != -1) {
					Log.i(TAG,"the PTZ enlarge success!!");
				} else {
					Log.i(TAG,"the PTZ enlarge fail!!");
				}
				break;

			case 0xd:
				int iReg = Live.nativePTZZoomOut(
						mDeviceNum, mchannel, mSpeed);
				if (iReg != -1) {
					Log.i(TAG,"the PTZ small success!!");
				} else {
					Log.i(TAG,"the PTZ small fail!!");
				}
				break;

			// Focus add maps to near, and focus subtract (0xf) maps to far.
			case 0xe:
				int iResultPTZFocusNear = Live.nativePTZFocusNear(
						mDeviceNum, mchannel, mSpeed);
				if (iResultPTZFocusNear != -1) {
					Log.i(TAG,"the PTZ focusadd success!!");
				} else {
					Log.i(TAG,"the PTZ focusadd fail!!");
				}
				break;

			case 0xf:
				int iResultPTZFocusFar = Live.nativePTZFocusFar(
						mDeviceNum, mchannel, mSpeed);
				if (iResultPTZFocusFar != -1) {
					Log.i(TAG,"the PTZ focussub success!!");
				} else {
					Log.i(TAG,"the PTZ focussub fail!!");
				}
				break;

			// Aperture add opens the iris and subtract closes it; these two cases log at debug
			// level, the rest at info.
			case 0x10:
				int iResultPTZIrisOpen = Live.nativePTZIrisOpen(
						mDeviceNum, mchannel, mSpeed);
				if (iResultPTZIrisOpen != -1) {
					Log.d(TAG,"start PTZ irisOpen success !!");
				} else {
					Log.d(TAG,"start PTZ irisOpen fail !!");
				}
				break;
				
			case 0x11:
				int iResultPTZIrisClose = Live.nativePTZIrisClose(
						mDeviceNum, mchannel, mSpeed);
				if (iResultPTZIrisClose != -1) {
					Log.d(TAG,"start PTZ irisClose success !!");
				} else {
					Log.d(TAG,"start PTZ irisClose fail !!");
				}
				break;
				
			case 0x12:
				int iResultPTZPreset = Live.nativePTZPresetSet(
						mDeviceNum, mchannel, mSpeed);
				if (iResultPTZPreset != -1) {
					Log.i(TAG,"the PTZ presetSet success!!");
				} else {
					Log.i(TAG,"the PTZ presetSet fail!!");
				}
				break;

			case 0x13:
				int iResultGetPTZPreset = Live.nativePTZPresetInvoke(
						mDeviceNum, mchannel, mSpeed);
				if (iResultGetPTZPreset != -1) {
					Log.i(TAG,"the PTZ presetInvoke success!!");
				} else {
					Log.i(TAG,"the PTZ presetInvoke fail!!");
				}
				break;
				
			// Sent by doCloseAuto, and through it by every call to showAutoButton(false).
			case 0x15:
				int iRetScanStop = Live.nativePTZScanStop(mDeviceNum, mchannel, mSpeed);
				if (iRetScanStop != -1) {
					Log.i(TAG,"the PTZ scanStop success!!");
				} else {
					Log.i(TAG,"the PTZ scanStop fail!!");
				}
				break;
				
			// Sent on every release or cancel of a held button, whatever it was moving.
			case 0x14:
				int iRetPTZStop = Live.nativePTZStop(mDeviceNum, mchannel, mSpeed);
				if (iRetPTZStop != -1) {
					Log.i(TAG,"the PTZ ptzStop success!!");
				} else {
					Log.i(TAG,"the PTZ ptzStop fail!!");
				}
				break;
			}
		}
		  
	}
}
