/*
 * Renders each registration option row by inflating deviceregister_option_item, setting its label
 * and marking its image selected when the row's type equals OptionStruct.selected_type. It keeps
 * the activity's own list object, so notifyDataSetChanged after the activity edits that list is
 * enough to refresh. Each row map is read under the key "register_type".
 */
package com.elvoro.streamview.devicemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.devicemanager.DeviceRegOptionActivity.OptionStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRegOptionAdapter extends SimpleAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ArrayList<HashMap<String, OptionStruct>> mListData;

	public DeviceRegOptionAdapter(Context context,
			ArrayList<HashMap<String, OptionStruct>> listData) {
		// The from and to mappings are null because getView is overridden and binds rows itself,
		// so SimpleAdapter's own binding is not used.
		super(context, listData, R.layout.deviceregister_option_item, null,
				null);
		mContext = context;
		mListData = listData;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindView(View view, OptionStruct optionStruct) {
		TextView textView = (TextView) view
				.findViewById(R.id.deviceregister_option_textview);
		ImageView imgView = (ImageView) view
				.findViewById(R.id.deviceregister_option_button);

		textView.setText(optionStruct.getTextResID());
		if (OptionStruct.selected_type == optionStruct.getRegType()) {
			imgView.setSelected(true);
		} else {
			imgView.setSelected(false);
		}
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is; bindView resets both the text and the selected state, so
		// no stale mark carries over.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.deviceregister_option_item,
					parent, false);
		}
		bindView(view, mListData.get(position).get("register_type"));

		return view;
	}
}
