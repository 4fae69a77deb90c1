/*
 * Holds process-wide mutable static state shared without any instance: a device list, a fixed cap
 * of 16 channels, and flags for live, device, thread and screen status.
 */
package com.elvoro.streamview.global;

import com.elvoro.streamview.info.SurveillanceDevice;

import java.util.List;

public class GlobalVariable {
	
	public static List<SurveillanceDevice> globalDevices = null;
	public static final int MAX_CHANNEL_COUNT = 16;
	
	public static int iscloseLive = 1; 
	
	public static boolean isCloseDevice = false; 
	
	public static boolean isCloseThreadRunning = false;
	public static boolean isStartThreadRunning = false;

	public static boolean isScreenOn = true;
	
}
