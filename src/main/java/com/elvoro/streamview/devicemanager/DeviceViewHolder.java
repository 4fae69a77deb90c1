/*
 * Holds the name and info text views of one device row.
 */
package com.elvoro.streamview.devicemanager;

import android.widget.TextView;

class DeviceViewHolder {
	public TextView deviceName;
	public TextView info;
}
