/*
 * A mutable record for one surveillance device: its identity, connection and login details, UID,
 * registration mode, total channels, and which channels are chosen for preview. Nothing here
 * validates values. Port stays a string, and chosenNum is not checked against the array length or
 * against channelNum.
 */
package com.elvoro.streamview.info;

public class SurveillanceDevice {
	private int deviceNum;// 设备的唯一标示
	private String deviceName;
	private String host;
	private String port;
	private String admin;
	private String password;
	private int channelNum;// 设备的通道数
	private int[] chosenChannel;//被选中的预览的通道 
	private int chosenNum;//被选中的预览的通道数
	
	private int regMode;// 添加注册模式
	private String deviceUID;// 设备UID

	public SurveillanceDevice(){
		
	}
	
	/**
	 * Sets only the number and channel count; every other field stays null or 0 until its setter
	 * runs.
	 */
	public SurveillanceDevice(int deviceNum, int channelNum){
		this.deviceNum = deviceNum;
		this.channelNum = channelNum;
	}
	
	/**
	 * Parameter order differs from field order: deviceUID comes before channelNum, and several
	 * String parameters sit side by side. Swapped arguments of the same type still compile, so
	 * they would end up in the wrong fields.
	 */
	public SurveillanceDevice(int deviceNum, String deviceName, String host,
			String port, String admin, String password, String deviceUID, int channelNum,
			int[] chosenChannel, int chosenNum, int regMode) {
		super();
		this.deviceNum = deviceNum;
		this.deviceName = deviceName;
		this.host = host;
		this.port = port;
		this.admin = admin;
		this.password = password;
		this.deviceUID = deviceUID;
		this.channelNum = channelNum;
		this.chosenChannel = chosenChannel;
		this.chosenNum = chosenNum;
		this.regMode = regMode;
	}

	public int getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(int deviceNum) {
		this.deviceNum = deviceNum;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this device's chosen
	 * channels directly.
	 */
	public int[] getChosenChannel() {
		return chosenChannel;
	}

	/**
	 * Keeps the caller's array by reference; chosenNum is not updated to match and must be set
	 * separately.
	 */
	public void setChosenChannel(int[] chosenChannel) {
		this.chosenChannel = chosenChannel;
	}

	public int getChosenNum() {
		return chosenNum;
	}

	public void setChosenNum(int chosenNum) {
		this.chosenNum = chosenNum;
	}

	public void setRegMode(int regMode) {
		this.regMode = regMode;
	}

	public int getRegMode() {
		return regMode;
	}

	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}

	public String getDeviceUID() {
		return deviceUID;
	}
	
}
