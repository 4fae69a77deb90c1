/*
 * Builds toasts centred on screen from either a string resource or text, and keeps the latest one
 * in a static field. The caller still has to call show().
 */
package com.elvoro.streamview.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {  
    
    static Toast mToast;
    
    public static Toast makeText(Context context, int resId,int duration){  
        mToast = Toast.makeText(context, resId, duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        return mToast;
    }  
    
    public static Toast makeText(Context context, CharSequence text, int duration){  
        mToast = Toast.makeText(context, text, duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        return mToast;
    }  
}
