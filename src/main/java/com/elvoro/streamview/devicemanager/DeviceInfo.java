/*
 * Holds one device's connection and login settings in mutable fields with getters and setters, so
 * screens can pass a single object instead of separate values. The full constructor fills every
 * field except the user ID and the channel count. Two copy methods pull another instance's values
 * into this one field by field, and each copies a different subset.
 */
package com.elvoro.streamview.devicemanager;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private String mDeviceName       = "";
    private int mDeviceID;
    private String mDeviceIpAddress  = "";
    private String mDevicePort       = "";
    private String mPassword         = "";
    /**
     * The user ID starts at -1, and initUserId sets it back to -1. No constructor, copy method or
     * setter in this class changes it.
     */
    private int mUserID              = -1;
    private String mUserName         = "";
    private int mChannelNum          = 0;
    private int mChannelCount        = 0;
    /**
     * DeviceInfoActivity shows the IP/domain rows for mode 0 and the UID row for mode 1. Because
     * the default is 1, a blank device opens in the UID layout.
     */
    private int mRegMode         = 1;
    private String mDeviceUid        = "";

    public DeviceInfo() {
    }

    /**
     * The channelNum argument fills mChannelNum only. mChannelCount stays 0 until setChannelCount
     * is called.
     */
    public DeviceInfo(String name, int id, String ipAddress, String port, String uid, String userName, String password, int channelNum, int regType) {
        mDeviceName      = name;
        mDeviceID        = id;
        mDeviceIpAddress = ipAddress;
        mDevicePort      = port;
        mUserName    = userName;
        mPassword    = password;
        mChannelNum  = channelNum;
        mRegMode = regType;
        mDeviceUid = uid;
    }   
    
    /**
     * Copies name, ID, address, port, login and both channel values through the setters. This
     * object's registration mode, UID and user ID stay as they were.
     */
    public void cloneDevice(DeviceInfo device) {
    	setmDeviceName(device.mDeviceName);
    	setmDeviceID(device.mDeviceID);
    	setmDeviceIpAddress(device.mDeviceIpAddress);
    	setPort(device.mDevicePort);
    	setUserName(device.mUserName);
    	setPassword(device.mPassword);
    	setmChannelNum(device.mChannelNum);
    	setChannelCount(device.mChannelCount);

    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPort() {
        return mDevicePort;
    }

    public int getUserID() {
        return mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void initUserId(){
     mUserID = -1;
     }

    public void setChannelCount(int cnt) {
        mChannelCount = cnt;
    }

    public void setPassword(String pwd) {
        mPassword = pwd;
    }

    public void setPort(String port) {
        mDevicePort = port;
    }

    public void setUserName(String user) {
        mUserName = user;
    }


    /**
     * Assigns the fields directly and, unlike cloneDevice, leaves the channel count alone. This
     * object keeps its own count, registration mode, UID and user ID.
     */
    public void setValueDevice(DeviceInfo dev) {
        mDeviceName      = dev.getmDeviceName();
        mDeviceID        = dev.getmDeviceID();
        mDeviceIpAddress = dev.getmDeviceIpAddress();
        mDevicePort      = dev.getPort();
        mUserName    = dev.getUserName();
        mPassword    = dev.getPassword();
        mChannelNum  = dev.getmChannelNum();
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public void setmDeviceName(String _mDeviceName) {
        mDeviceName = _mDeviceName;
    }

    public String getmDeviceIpAddress() {
        return mDeviceIpAddress;
    }

    public void setmDeviceIpAddress(String _mDeviceIpAddress) {
        mDeviceIpAddress = _mDeviceIpAddress;
    }

    public int getmChannelNum() {
        return mChannelNum;
    }

    public void setmChannelNum(int _mChannelNum) {
        mChannelNum = _mChannelNum;
    }

    public int getmDeviceID() {
        return mDeviceID;
    }

    public void setmDeviceID(int _mDeviceID) {
        mDeviceID = _mDeviceID;
    }

	public int getRegMode() {
		return mRegMode;
	}

	public void setRegMode(int type) {
		mRegMode = type;
	}

	public String getDeviceUid() {
		return mDeviceUid;
	}

	public void setDeviceUid(String uid) {
		mDeviceUid = uid;
	}


}
