/*
 * Holds a device number and its channel count; the no-argument constructor leaves both at 0 until
 * the setters are called.
 */
package com.elvoro.streamview.info;

public class Device {
	
	private int device_num;// 设备的唯一标示
	private int channel_num;// 设备的通道数
	
	public Device(){
		
	}
	
	public Device(int device_num, int channel_num){
		this.device_num = device_num;
		this.channel_num = channel_num;
	}

	public int getDevice_num() {
		return device_num;
	}

	public void setDevice_num(int device_num) {
		this.device_num = device_num;
	}

	public int getChannel_num() {
		return channel_num;
	}

	public void setChannel_num(int channel_num) {
		this.channel_num = channel_num;
	}
	
}
