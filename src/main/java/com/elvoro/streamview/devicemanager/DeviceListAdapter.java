/*
 * Adapts a caller-owned list of DeviceInfo for a ListView. getCount and getItem read the list
 * directly. getView inflates a devicelist_item row only when no recycled row is given, keeps its
 * two TextViews in a DeviceViewHolder tag, and refills them for the position. Row ids are just
 * positions, so the id of a device shifts when rows before it are removed.
 */
package com.elvoro.streamview.devicemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.streamview.R;

import java.util.List;

/**
 * Rows of the device list: the name, and under it the address and port (IP/domain mode, 0) or the
 * UID (P2P mode, 1). The list is held by reference; notifyDataSetChanged shows its changes.
 */
public class DeviceListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<DeviceInfo> mListData;

	public DeviceListAdapter(Context context, List<DeviceInfo> listData) {
		mLayoutInflater = LayoutInflater.from(context);
		mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// A recycled row already carries its holder as tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.devicelist_item, parent, false);
			holder = new DeviceViewHolder();
			holder.deviceName = (TextView) convertView.findViewById(R.id.devicemanager_device_name);
			holder.info = (TextView) convertView.findViewById(R.id.devicemanager_device_info);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		DeviceInfo device = mListData.get(position);
		holder.deviceName.setText(device.getmDeviceName());
		if (device.getRegMode() == 0) {
			holder.info.setText(device.getmDeviceIpAddress() + ":" + device.getPort());
		} else {
			holder.info.setText(device.getDeviceUid());
		}
		return convertView;
	}
}
