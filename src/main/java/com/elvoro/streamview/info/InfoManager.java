/*
 * Defines numeric error codes and turns a code into a user-facing message taken from string
 * resources through the stored context. Only some codes have a dedicated message. Any other value,
 * including defined constants that have no case, gets a generic label followed by the number.
 * GlobalApplication creates one instance, lazily, with itself as the context.
 */
package com.elvoro.streamview.info;

import android.content.Context;

import com.elvoro.streamview.R;

public class InfoManager {
/**
 * Used only for getString lookups, so it must be a context that can reach this app's string
 * resources.
 */
private Context										mContext;
	
	/**
	 * Codes sit in blocks of ten from 8000 upward, plus two in the 10010 block. Any constant used
	 * as a case label below must stay distinct from the others, or the switch will not compile.
	 */
	public static final int ERROR_PLAYSDK_START_LIVE_FAIL			= 8000;
	public static final int ERROR_SURFACE_INVALID					= 8002;
	public static final int ERROR_DEVICE_NOT_LOGIN					= 8004;
	public static final int ERROR_CLOSE_BEFORE_OPEN					= 8005;
	
	public static final int ERROR_SEARCH_PLAYBACK_FILE_FAIL			= 8010;
	public static final int ERROR_PLAYBACK_PLAYSDK_START_FAIL		= 8011;
	
	public static final int ERROR_TWO_WAY_TALK_EXCEPTION			= 8020;
	public static final int ERROR_TWO_WAY_TALK_FAIL					= 8021;
	public static final int ERROR_TWO_WAY_TALK_OCCUPY				= 8022;
	public static final int ERROR_TWO_WAY_TALK_AUDIO_ERROR			= 8023;
	
	public static final int ERROR_DEVICE_NAME_NULL					= 8030;
	public static final int ERROR_DEVICE_NAME_EXIST					= 8031;
	public static final int ERROR_DEVICE_ADDR_NULL					= 8032;
	public static final int ERROR_SERVER_ADDR_NULL					= 8033;	
	public static final int ERROR_DEVICE_ALIAS_NULL					= 8034;
	public static final int ERROR_DEVICE_MARK_NULL					= 8035;
	public static final int ERROR_PORT_NULL							= 8036;
	public static final int ERROR_USER_NAME_NULL					= 8037;
	public static final int ERROR_PASSWORD_NULL						= 8038;
	public static final int ERROR_PORT_INVALID						= 8039;
	public static final int ERROR_DEVICE_EXIST						= 8040;
	public static final int ERROR_DEVICE_NUM_FULL					= 8041;
	public static final int ERROR_DOMAIN_RESOLUTION_FAIL			= 8042;
	
	public static final int ERROR_SELECTED_MAX						= 8070; 
	
	public static final int ERROR_BOOKMARK_NAME_NULL                = 8080;
	public static final int ERROR_BOOKMARK_NAME_EXIST               = 8081;
	public static final int ERROR_BOOKMARK_NUM_FULL                 = 8082;
	
	public static final int ERROR_FAVORITE_NO_SELECTED_CHANNEL      = 8083;
	
	public static final int ERROR_APPLICATION_PASSWORD_NULL         = 8090;
	public static final int ERROR_APPLICATION_OLD_PASSWORD_WRONG    = 8091;
	public static final int ERROR_APPLICATION_PASSWORD_WRONG        = 8092;
	public static final int ERROR_APPLICATION_PASSWORD_NOT_MATCH    = 8093;
	public static final int ERROR_RESOLVE_DOMAIN_FAIL               = 8100;
	
	public static final int ERROR_DEVICE_INAVAILABLE                = 10010;
	public static final int ERROR_DEVICE_UID_NULL                   = 10011;
	
	
	
	
	public InfoManager(Context context) {
		mContext=context;
	}
	
	/**
	 * Every branch assigns errorString, so the initial null is never returned. For example, 8036
	 * returns the device_port_null text.
	 */
	public String getErrorStringByID(int errorCode){
		String errorString = null;
		
		switch (errorCode) {
		case ERROR_DEVICE_NAME_NULL:
		    errorString = mContext.getString(R.string.device_name_null);
			break;
		// This case reads the device_uid_already_exist resource, not a name-specific string.
		case ERROR_DEVICE_NAME_EXIST:
		    errorString = mContext.getString(R.string.device_uid_already_exist);
			break;
		case ERROR_DEVICE_ADDR_NULL:
		    errorString = mContext.getString(R.string.device_address_null);
			break;

		case ERROR_PORT_NULL:
		    errorString = mContext.getString(R.string.device_port_null);
			break;
		case ERROR_USER_NAME_NULL:
		    errorString = mContext.getString(R.string.device_username_null);
			break;
		case ERROR_PASSWORD_NULL:
		    errorString = mContext.getString(R.string.device_password_null);
			break;
		case ERROR_DEVICE_EXIST:
			errorString= mContext.getString(R.string.device_already_exist);
			break;

			
		case ERROR_DEVICE_INAVAILABLE:
            errorString = mContext.getString(R.string.device_inavalable);
            break;
        case ERROR_DEVICE_UID_NULL:
            errorString = mContext.getString(R.string.device_uid_null);
            break;
			
		// Reached by any code without a case. For example, ERROR_PORT_INVALID (8039) gives the
		// error_code text followed by ": 8039".
		default:
		    errorString = mContext.getString(R.string.error_code)+": "+errorCode;
			break;
		}
		return errorString;
	}
}
