package com.elvoro.streamview.api;

/**
 * JNI bridge to the native live-view library. Everything except nativeStartLive is a static native
 * method, and results come back as int status codes.
 */
public class Live
{
    /**
     * This runs once, when the class is first used. A library that is already loaded, for example
     * by Playback, is not loaded a second time.
     */
    static
    {
        // The two SDK libraries are loaded ahead of "live". Keep this order when adding libraries.
        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("RDTAPIs");
        System.loadLibrary("live");
    }
    
    /**
     * 开始直播
     * @param obj 接收画面的对象
     * @param device_num 登入设备的序号
     * @param channel 设备通道
     * @param position view的位置
     * @return
     */
    public static int nativeStartLive(Object obj, int device_num, int channel, int position)
    {
        // Always passes type flag 1. Call nativeStartLiveWithType directly to use a different
        // flag.
        return nativeStartLiveWithType(obj, device_num, channel, position, 1);
    }
    
    /**
     * 开始直播
     * @param obj 接收画面的对象
     * @param device_num 登入设备的序号
     * @param channel 设备通道
     * @param position view的位置
     * @param flag 类型标记
     * @return
     */
    public native static int nativeStartLiveWithType(Object obj, int device_num, int channel, int position, int flag);
    
    /**
     * 停止直播
     * @param device_num 登入设备的序号
     * @param channel 设备通道
     * @param position view的位置
     * @return
     */
    public native static int nativeStopLive(int device_num, int channel, int position);
    
    /**
     * 打开对应序号的设备
     * @param ip 设备的ip地址
     * @param port 设备的端口
     * @param username 用户名
     * @param password 密码
     * @param device_type 设备类型
     * @param timeout 超时
     * @return
     */
    public native static int nativeOpenDevice(String ip, String port, String username, String password, int device_type, int timeout);
    
    /**
     * 关闭对应序号的设备
     * @param device_num 登入设备的序号
     * @return
     */
    public native static int nativeCloseDevice(int device_num);
    
    /**
     * Takes no device, channel or position, unlike nativeStopLive, so it acts on every running
     * live stream at once.
     */
    public native static int nativeCloseAllLive();
    
    /**
     * 释放IOTC和RDT资源
     */
    public native static void nativeRelease();
    
    /**
     * 开始录像
     * @param file 录像文件
     * @param position position
     * @param channel 通道
     * @param time
     * @return
     */
    public native static int nativeStartLiveRecord(String file, int position,int channel,int time);
    
    /**
     * 停止录像
     * @param position position
     * @param channel 通道
     * @return
     */
    public native static int nativeStopLiveRecord( int position,int channel);
    
    /**
     * 初始化IOTC
     */
    public native static void nativeInit();
    
    /**
     * PTZ Up
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZUp(int device_num, int channel, int value);
    
    /**
     * PTZ Down
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZDown(int device_num, int channel, int value);
    
    /**
     * PTZ Left
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZLeft(int device_num, int channel, int value);
    
    /**
     * PTZ Right
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZRight(int device_num, int channel, int value);
    
    /**
     * PTZ Up Left
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZUpLeft(int device_num, int channel, int value);
    
    /**
     * PTZ Up Right
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZUpRight(int device_num, int channel, int value);
    
    /**
     * PTZ Down Left
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZDownLeft(int device_num, int channel, int value);
    
    /**
     * PTZ Down Right
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZDownRight(int device_num, int channel, int value);
    
    /**
     * PTZ Stop
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZStop(int device_num, int channel, int value);
    
    /**
     * PTZ Iris Open
     * @param device_num
     * @param channel
     * @param value 光圈
     * @return
     */
    public native static int nativePTZIrisOpen(int device_num, int channel, int value);
    
    /**
     * PTZ Iris Close
     * @param device_num
     * @param channel
     * @param value 光圈
     * @return
     */
    public native static int nativePTZIrisClose(int device_num, int channel, int value);
    
    /**
     * PTZ Zoom in
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZZoomIn(int device_num, int channel, int value);
    
    /**
     * PTZ Zoom out
     * @param device_num
     * @param channel
     * @param value
     * @return
     */
    public native static int nativePTZZoomOut(int device_num, int channel, int value);
    
    /**
     * PTZ Focus Near
     * @param device_num
     * @param channel
     * @param value 焦距
     * @return
     */
    public native static int nativePTZFocusNear(int device_num, int channel, int value);
    
    /**
     * PTZ Focus Far
     * @param device_num
     * @param channel
     * @param value 焦距
     * @return
     */
    public native static int nativePTZFocusFar(int device_num, int channel, int value);
    
    /**
     * PTZ Open
     * @param device_num
     * @return
     */
    public native static int nativePTZOpen(int device_num);
    
    /**
     * PTZ Close
     * @param device_num
     * @return
     */
    public native static int nativePTZClose(int device_num);
    
    /**
     * PTZ Preset Invoke 
     * @param device_num
     * @param channel
     * @param preset
     * @return
     */
    public native static int nativePTZPresetInvoke(int device_num, int channel, int preset);
    
    /**
     * PTZ Preset Set
     * @param device_num
     * @param channel
     * @param preset
     * @return
     */
    public native static int nativePTZPresetSet(int device_num, int channel, int preset);
    
    /**
     * PTZ Preset Delete
     * @param device_num
     * @param channel
     * @param preset
     * @return
     */
    public native static int nativePTZPresetDel(int device_num, int channel, int preset);
    
    /**
     * PTZ Scan Start
     * @param device_num
     * @param channel
     * @param preset
     * @return
     */
    public native static int nativePTZScanStart(int device_num, int channel, int preset);
    
    /**
     * PTZ Scan Stop
     * @param device_num
     * @param channel
     * @param preset
     * @return
     */
    public native static int nativePTZScanStop(int device_num, int channel, int preset);
    
}
