/*
 * Checks whether a newer app version exists and offers to open the store page for it.
 * startCheckUpdatesTask creates a VersionQuerySession, shows a progress dialog in foreground mode,
 * and runs UpdateQueryTask. The task first reports a newer version saved in the "system_config"
 * preferences and then starts the online query. Each report is passed as a Bundle to
 * QueryMsgHandler, which saves it, calls the caller's callback and shows the update prompt. The
 * preference flag "update_set_cancel" keeps background checks quiet after the user declines the
 * prompt, and pressing update clears it.
 */
package com.elvoro.streamview.sysconfig;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.CustomToast;

public class CheckUpdates {
    public static final String UPDATE_URI = "http://market.android.com/details?id=com.elvoro.swann";
    private static final String NEW_VERSION_CODE_KEY = "new_version_code";
    private static final String NEW_VERSION_KEY = "new_version";
    private static final String RECENT_CHANGES_KEY = "recent_changes";
    private static final String HAS_NEW_VERSION_KEY = "has_new_version";
    
    public interface ICheckUpdateCallback {
    	public void onCheckUpdateCallback(int cbVal, boolean bHasNewVersion, int newVersionCode);
    }
    private static final String TAG = "CheckUpdates";
    private static final String ID_KEY = "android_id";
    private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
    
    private Context mContext = null;
    private boolean mDoInBackground = false;    
    /**
     * A Handler created without a Looper binds to the thread that builds CheckUpdates, so the
     * constructor must run on a thread with a Looper, and handleMessage runs on that thread.
     */
    private QueryMsgHandler mQueryMsgHandler = new QueryMsgHandler();
    private VersionQuerySession mQuerySession = null;
    private ProgressDialog mUpdateDialog = null;
    private ICheckUpdateCallback mCallback = null;
    
    public CheckUpdates(Context context) {
        mContext = context;
    }
    
    /**
     * Returns null when the cursor is null, when it has no row, when it has fewer than two
     * columns, or when column 1 is not a decimal number; for example, "12345" becomes "3039".
     */
    private String getAndroidId(Context context) {
        String id = null;
        String[] params = { ID_KEY };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(URI, null, null, params, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                try {
                    id = Long.toHexString(Long.parseLong(cursor.getString(1)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return id;
    }
    
    /**
     * Falls back to 1 when the package cannot be found, which is also the default stored update
     * code, so that default alone never counts as newer.
     */
    public static int getCurVersionCode(Context context) {
        int versionCode = 1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
    
    private void gotoAndroidMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UPDATE_URI));
        mContext.startActivity(intent);
    }

    /**
     * Returns true whenever the provider gives back any cursor, even an empty one; it reads no
     * rows.
     */
    public static boolean isUpdateQuerySupported(Context context) {
        String[] params = { ID_KEY };
        Cursor cursor = context.getContentResolver().query(URI, null, null,
                params, null);
        boolean ret = false;
        if (cursor != null) {
            ret = true;
            cursor.close();
        }

        return ret;
    }
    
    public void startCheckUpdatesTask(boolean doInBackground, ICheckUpdateCallback cb) {
        mDoInBackground = doInBackground;
        mCallback = cb;
        // The session is created again on every call, and the dialog's cancel listener reads
        // mQuerySession when it fires, so it cancels whichever session is current at that time.
        mQuerySession = new VersionQuerySession(getAndroidId(mContext), mContext.getPackageName());
        if (!mDoInBackground) {
	        // Only a foreground check shows progress; background checks create no dialog, so
	        // mUpdateDialog stays null unless an earlier foreground call set it.
	        mUpdateDialog = new ProgressDialog(mContext);
	        mUpdateDialog.setMessage(mContext.getString(R.string.update_querying_new_version) + "...");
	        mUpdateDialog.setCanceledOnTouchOutside(false);
	        mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            public void onCancel(DialogInterface dialog) {
	                mQuerySession.cancelQueryVersionInfo();
	            }
	        });
	        mUpdateDialog.show();
        }
        new UpdateQueryTask().execute();
    }
    
    class QueryMsgHandler extends Handler {
        
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // cancel() also runs the OnCancelListener set in startCheckUpdatesTask, which calls
            // cancelQueryVersionInfo on the current session.
            if (mUpdateDialog != null)
                mUpdateDialog.cancel();
            Bundle bundle = msg.getData();
            boolean bHasNewVersion = bundle.getBoolean(HAS_NEW_VERSION_KEY);
            int newVersionCode = bundle.getInt(NEW_VERSION_CODE_KEY);
            String newVersion = bundle.getString(NEW_VERSION_KEY);
            String recentChanges = bundle.getString(RECENT_CHANGES_KEY);
            Log.i(TAG, "Query verion succ, version: " + newVersion);
            if (bHasNewVersion) {
            	// These keys are what checkUpdateByLocalConfig reads on the next check, so a
            	// reported version is offered again until the installed code reaches it.
            	SharedPreferences sf = mContext.getSharedPreferences("system_config",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sf.edit();
                editor.putInt("update_version_code", newVersionCode);
                editor.putString("update_version", newVersion);
                editor.putString("update_recent_changes", recentChanges);
                editor.commit();

            	// The callback gets 0 and true before any dialog decision, in both foreground and
            	// background mode.
            	if (mCallback != null) mCallback.onCheckUpdateCallback(0, true, newVersionCode);
            	// Background checks stay silent once the user has dismissed the prompt
	            if (!mDoInBackground || !sf.getBoolean("update_set_cancel", false)) {
		            AlertDialog.Builder builder = new  AlertDialog.Builder(mContext);
		        	builder.setTitle(mContext.getString(R.string.update_find_new_version) + "(" + newVersion + ")");
		            builder.setMessage(mContext.getString(R.string.update_recent_changes) + ":" +
		                                 "\r\n" + recentChanges);
		            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	SharedPreferences sf = mContext.getSharedPreferences("system_config",
		                                                                  Context.MODE_PRIVATE);
		                    SharedPreferences.Editor editor = sf.edit();
		                    // Clearing the flag lets later background checks show the prompt
		                    // again.
		                    editor.remove("update_set_cancel");
		                    editor.commit();
		                    gotoAndroidMarket();
		                }
		            });
		            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	SharedPreferences sf = mContext.getSharedPreferences("system_config",
		                            Context.MODE_PRIVATE);
		                    SharedPreferences.Editor editor = sf.edit();
		                    // This flag silences only background checks; a foreground check still
		                    // shows the prompt.
		                    editor.putBoolean("update_set_cancel", true);
		                    editor.commit();
		                }
		            });
		            AlertDialog dlg = builder.create();
		            dlg.show();
	            }
        	} else {
                if (!mDoInBackground) {
                    CustomToast.makeText(mContext, R.string.update_no_new_version, 
                    		Toast.LENGTH_LONG).show();
                }

            }
        }
    }
    
    class UpdateQueryTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Example: stored code 12 with version "2.1" and installed code 10 posts a report and
         * returns true; the same data with an empty version string, or with installed code 12,
         * returns false.
         */
        boolean checkUpdateByLocalConfig() {
            SharedPreferences sf = mContext.getSharedPreferences("system_config",
                    Context.MODE_PRIVATE);
            int nCurVersion = CheckUpdates.getCurVersionCode(mContext);
            int nUpdateVersionCode = sf.getInt("update_version_code", 1);
            String strNewVersion = sf.getString("update_version", "");
            String strRecentChanges = sf.getString("update_recent_changes", "");
            // Only a stored version newer than the installed one is reported.
            if (strNewVersion.length() != 0 && nUpdateVersionCode > nCurVersion) {
                sendCheckUpdateMessage(true, nUpdateVersionCode, 
                		strNewVersion, strRecentChanges);
                return true;
            }
            return false;
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            // The online query starts only after a stored newer version was reported; otherwise
            // bQueryNow stays false and the check ends with the update error toast.
            Boolean bQueryNow = false;
            if (checkUpdateByLocalConfig()) {
                // bQueryNow becomes whether the session accepted the query. Its callback posts a
                // report only when the server's code is higher than the installed one; otherwise
                // it posts nothing.
                bQueryNow = mQuerySession.startQueryVersionInfo(new VersionQuerySession.QueryVersionCallback() {
                    @Override
                    public void onQueryVersionResult(int result, AppVersionInfo info) {
                        if (CheckUpdates.getCurVersionCode(mContext) < info.getVersionCode()) {
                            sendCheckUpdateMessage(true, info.getVersionCode(), 
                            		info.getVersion(), info.getRecentChanges());
                        }
                    }
                });
            }
            return bQueryNow;
        }
        
        @Override
        protected void onPostExecute(Boolean bQueryNow) {
            // Runs on the UI thread. A false result means no online query is pending, so the
            // progress dialog is closed here, and foreground mode also shows the error toast.
            if (!bQueryNow) {
                if (mUpdateDialog != null)
                    mUpdateDialog.cancel();
                if (!mDoInBackground) {
                	CustomToast.makeText(mContext, R.string.update_update_error, 
                			Toast.LENGTH_SHORT).show();
                }
            }
        }
        
        /**
         * Every call in this class passes true, so the message always carries a found version;
         * sendMessage moves the data from the worker thread to the handler's thread for dialog
         * work.
         */
        void sendCheckUpdateMessage(boolean bHasNewVersion, int newVersionCode, 
        		                          String subVer, String recentChanges) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(HAS_NEW_VERSION_KEY, bHasNewVersion);
            bundle.putInt(NEW_VERSION_CODE_KEY, newVersionCode);
            bundle.putString(NEW_VERSION_KEY, subVer);
            bundle.putString(RECENT_CHANGES_KEY, recentChanges);
            Message msg = new Message();
            msg.setData(bundle);
            mQueryMsgHandler.sendMessage(msg);
        }
    }
}
