/*
 * Plain holder for one update record: the display version string, the integer version code that is
 * compared with the installed code, and the change notes, which stay null or zero until set.
 */
package com.elvoro.streamview.sysconfig;

public class AppVersionInfo {

    private String mRecentChanges;
    private String mVersion;
    private int mVersionCode;
    
    public String getRecentChanges() {
        return mRecentChanges;
    }

    public String getVersion() {
        return mVersion;
    }
    
    public int getVersionCode() {
        return mVersionCode;
    }
    
    public void setRecentChanges(String recentChanges) {
        mRecentChanges = recentChanges;
    }

    public void setVersion(String strVersion) {
        mVersion = strVersion;
    }
    
    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }
}
