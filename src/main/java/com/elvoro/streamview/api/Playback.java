/*
 * Binds Java to a native playback library, which is loaded together with two supporting libraries
 * the first time the class is used, and exposes its controls as static native calls. playbackShot
 * chains three of those calls to turn a native screenshot into an Android bitmap.
 */
package com.elvoro.streamview.api;

import android.graphics.Bitmap;

public class Playback
{
    static
    {
        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("RDTAPIs");
        System.loadLibrary("playback");
    }

    public native static int nativePlaybackOpen(Object thiz, String fileName);

    public native static int nativePlaybackClose();

    public native static int nativePlaybackPause();

    public native static int nativePlaybackStart();

    public native static int nativePlaybackSeek(int value);

    public native static int nativePlaybackFF(int value);

    public native static int nativePlaybackFRW(int value);
    
    public native static int nativePlaybackMute(int value);

    public native static int nativePlaybackStop();

    public native static int nativePlaybackShot(String fileName);

    public native static int[] nativeGetScreen();
    public native static int nativeGetWidth(); 
    public native static int nativeGetHeight(); 
    
    public static Bitmap playbackShot(String fileName)
    {
    	Bitmap bitmap = null;
        // A result of -1 gives a null bitmap. Any other result reads the pixel array and size back
        // and wraps them as ARGB_8888, so the array must hold at least width times height ints,
        // e.g. 307200 for 640 by 480.
        int flag = nativePlaybackShot(fileName);
        if (flag == -1) {
        	bitmap = null;
		}
        else {
        	int[] s = Playback.nativeGetScreen();
    		int width = Playback.nativeGetWidth();
    		int heigth = Playback.nativeGetHeight();
    		bitmap = Bitmap.createBitmap(s, width, heigth,
    				Bitmap.Config.ARGB_8888);
		}
        
        return bitmap;
    }
}
