/*
 * Shows a two-row list for choosing how a device registers, type 0 or type 1, and writes the
 * choice into the device being edited before returning to DeviceEditActivity. The choice lives in
 * the static OptionStruct.selected_type, which the adapter reads to mark the chosen row; onCreate
 * seeds it from the edited device's mode. Back, the left button and a row tap all start
 * DeviceEditActivity and finish this screen.
 */
package com.elvoro.streamview.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elvoro.streamview.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRegOptionActivity extends DeviceBaseActivity {

	private Button mLeftButton;
	private Button mRightButton;
	private DeviceRegOptionAdapter mAdapter;
	private ListView mOptionListView;
	private ArrayList<HashMap<String, OptionStruct>> mListData = new ArrayList<HashMap<String, OptionStruct>>();

	/**
	 * Pairs a registration type code with the string resource shown for it. selected_type is
	 * static, so it is shared by all instances and by the adapter as one selection per process.
	 */
	public static class OptionStruct {
		private int mRegType = 0;
		private int mTextResID;

		public static int selected_type = 0;

		public OptionStruct(int _regType, int _textResID) {
			mRegType = _regType;
			mTextResID = _textResID;
		}

		public int getRegType() {
			return mRegType;
		}

		public int getTextResID() {
			return mTextResID;
		}
	}

	/**
	 * Clears first so repeated calls don't duplicate rows. Rows are added in type order, 0 then 1,
	 * so a row's position equals its type. It needs mAdapter, which findViews creates.
	 */
	private void createListData() {
		mListData.clear();

		HashMap<String, OptionStruct> ip_domain = new HashMap<String, OptionStruct>();
		ip_domain.put("register_type", new OptionStruct(0,
				R.string.reg_ip_domain));
		mListData.add(ip_domain);

		HashMap<String, OptionStruct> easy_p2p = new HashMap<String, OptionStruct>();
		easy_p2p.put("register_type", new OptionStruct(1, R.string.reg_easy_p2p));
		mListData.add(easy_p2p);

		mAdapter.notifyDataSetChanged();
	}

	private void findViews() {
		setTitle(R.string.register_type);

		mLeftButton = (Button) findViewById(R.id.base_left_button);
		mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mRightButton = (Button) findViewById(R.id.base_right_button);
		mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);

		mAdapter = new DeviceRegOptionAdapter(this, mListData);
		mOptionListView = (ListView) findViewById(R.id.deviceregister_listview);
		mOptionListView.setAdapter(mAdapter);
	}

	private void setListener() {
		mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is stored directly as the mode because rows were built in type
				// order; adding or reordering rows would break this mapping.
				OptionStruct.selected_type = position;
				Intent intent = new Intent();
				intent.setClass(DeviceRegOptionActivity.this,
						DeviceEditActivity.class);
				getEditDevice().setRegMode(OptionStruct.selected_type);
				startActivity(intent);
				finish();
			}
		});

		super.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goBackToEditActivity();
			}
		});
	}

	public void goBackToEditActivity() {
		Intent intent = new Intent();
		intent.setClass(DeviceRegOptionActivity.this, DeviceEditActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setToolbarVisible(false);
		super.getLeftButton().setVisibility(View.VISIBLE);
		super.getRightButton().setVisibility(View.GONE);
		setContentView(R.layout.deviceregister_option_activity);

		findViews();
		setListener();
		// Must come after findViews, because it calls notifyDataSetChanged on mAdapter.
		createListData();

		// Seeds the shared selection from the device being edited, so the adapter marks its
		// current mode.
		OptionStruct.selected_type = getEditDevice().getRegMode();

	}

	@Override
	public void onBackPressed() {
		goBackToEditActivity();
	}
}
