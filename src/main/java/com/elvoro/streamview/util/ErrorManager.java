/*
 * Keeps one last error code per thread behind a lazily created shared instance; setLastError
 * stores a code only for the calling thread, and getLastError reads that thread's code back.
 */
package com.elvoro.streamview.util;

public class ErrorManager {
    private static ErrorManager mInstance = null;
	/**
	 * Each thread gets its own slot, and a slot that was never set reads as null.
	 */
	private ThreadLocal<Integer> mThreadLocal = new ThreadLocal<Integer>();
	public static String getErrorString(int errorCode){
		String errorMsg  = null;
		return errorMsg;
	}
	public static ErrorManager getInstance(){
        if (ErrorManager.mInstance == null) {
            ErrorManager.mInstance = new ErrorManager();
        }
        return ErrorManager.mInstance;
	}
	public int getLastError(){
		Integer error = mThreadLocal.get();
		// A thread that set no error has none, 0.
		return error == null ? 0 : error;
	}
	public void setLastError(int error){
		mThreadLocal.set(Integer.valueOf(error));
	}
}
