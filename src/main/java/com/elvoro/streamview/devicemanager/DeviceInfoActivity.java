/*
 * Form screen behind the add and edit flows. onCreate inflates the device form, looks up its views
 * and reads the action type from the launching intent. It then lets the subclass attach listeners
 * and fills the form. Action 1 writes default values when the device is new, and action 2 copies
 * the stored fields of the device returned by getEditDevice(). Which rows are visible depends on
 * that device's registration mode: mode 0 shows address and port, and mode 1 shows the UID row.
 * Subclasses supply setListener and work with the protected views and action type.
 */
package com.elvoro.streamview.devicemanager;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.global.GlobalApplication;

public abstract class DeviceInfoActivity extends DeviceBaseActivity {
    private static final String TAG = "DeviceInfoActivity";

    protected Button       mLeftButton;
    protected Button       mRightButton;
    protected EditText       mDeviceNameEditText;
    protected ImageView      mDeviceNameLine;
    protected TextView       mIpDomainAddressTextView;
    protected EditText       mIpDomainAddressEditText;
    protected ImageView      mIpDomainAddressLine;

    protected EditText		mDDNSAddressEditText;
    protected ImageView      mDDNSAddressLine;
    
    protected EditText		mDDNSMarkerEditText;
    protected ImageView      mDDNSMarkerLine;
    
    protected ImageView      mIpDomainPortLine;
    protected EditText       mUserNameEditText;
    protected ImageView      mUserNameLine;
    protected EditText       mPasswordEditText;
    protected ImageView      mPasswordLine;
    protected EditText       mChannelCountEditText;
    protected ImageView      mChannelNumLine;
    protected EditText       mLoginErrorEditText;
    protected Button		mStartLiveButton;
    protected TextView 		 mUIDTextView;
    protected EditText 		 mUidEditText;
    protected TableRow		 mUIDTableRow;
    protected ImageButton 	 mRqCodeButtom;
    protected ImageView      mRqCodeLine;
    protected ProgressBar     mProgressBar;
    protected RelativeLayout     mProgressFrame;		

    protected TableRow		mDDNSAddressRow;
    protected TextView		mDDNSAddressTextView;
    
    protected TableRow		mDDNSMarkerRow;
    protected TextView		mDDNSMarkerTextView;
    
    protected TableRow		mIpDomainAddressRow;

    protected TextView		mIpDomainTextView;
    protected TableRow		mIpDomainPortRow;
    protected EditText       mIpDomainPortEditText;
    
    protected LinearLayout	 mRegTypeLayout;
    protected TextView		 mRegTypeTextView;	
    protected ImageView	mRegTypeArrow;
    protected ImageView  mRegTypeLine;

    /**
     * 1 means add and 2 means edit, as DeviceListActivity sends them under "device_action_key". 1
     * is also the fallback when the intent lacks that extra.
     */
    protected int            mActionType = 1;
    
    protected DeviceManager  mDeviceManager;
    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    public static boolean         mIsStartLive = false;
    
    /**
     * Every lookup assumes deviceedit_activity is already the content view. An ID missing from the
     * layout leaves its field null, and the first later call on that field throws
     * NullPointerException.
     */
    private void findViews() {

        //left button
    	mLeftButton = (Button) findViewById(R.id.base_left_button);
      //right button
    	mRightButton = (Button) findViewById(R.id.base_right_button);
		
	//	device name
		mDeviceNameEditText  = (EditText) findViewById(R.id.deviceedit_devicename_editview);
		mDeviceNameLine = (ImageView)findViewById(R.id.deviceedit_devicename_line);
		
	//	device reg type
		mRegTypeLayout = (LinearLayout)findViewById(R.id.deviceedit_deviceregtype_layout);
		mRegTypeTextView = (TextView)findViewById(R.id.deviceedit_deviceregtype_textview);
		mRegTypeLine = (ImageView)findViewById(R.id.deviceedit_deviceregtype_line);
		mRegTypeArrow = (ImageView)findViewById(R.id.deviceedit_deviceregtype_arrow);

	//	ip or domain 
		mIpDomainAddressRow = (TableRow)findViewById(R.id.deviceedit_ipdomain_address_row);
		mIpDomainAddressTextView = (TextView) findViewById(R.id.deviceedit_ipdomain_address_textview);
		mIpDomainAddressEditText  = (EditText) findViewById(R.id.deviceedit_ipdomain_address_editview);
		mIpDomainAddressLine = (ImageView)findViewById(R.id.deviceedit_ipdomain_address_line);

    //    ddns server address
		mDDNSAddressRow = (TableRow)findViewById(R.id.deviceedit_ddns_address_row);
		mDDNSAddressTextView = (TextView) findViewById(R.id.deviceedit_ddns_address_textview);
		mDDNSAddressEditText  = (EditText) findViewById(R.id.deviceedit_ddns_address_editview);
		mDDNSAddressLine = (ImageView)findViewById(R.id.deviceedit_ddns_address_line);
		
	//	ddns marker
		mDDNSMarkerRow = (TableRow)findViewById(R.id.deviceedit_ddns_marker_row);
		mDDNSMarkerTextView = (TextView) findViewById(R.id.deviceedit_ddns_marker_textview);
		mDDNSMarkerEditText = (EditText)findViewById(R.id.deviceedit_ddns_marker_editview);
		mDDNSMarkerLine = (ImageView)findViewById(R.id.deviceedit_ddns_marker_line);
		
		
	//	domain port
		mIpDomainPortRow = (TableRow)findViewById(R.id.deviceedit_ipdomain_port_row);
		mIpDomainTextView = (TextView)findViewById(R.id.deviceedit_ipdomain_port_textview);
		mIpDomainPortEditText = (EditText)findViewById(R.id.deviceedit_ipdomain_port_editview);
		mIpDomainPortLine = (ImageView)findViewById(R.id.deviceedit_ipdomain_port_line);
		
	//	username & pw & channelCount
        mUserNameEditText      = (EditText) findViewById(R.id.deviceedit_username_editview);
        mUserNameLine      = (ImageView) findViewById(R.id.deviceedit_username_line);
        mPasswordEditText      = (EditText) findViewById(R.id.deviceedit_password_editview);
        mPasswordLine      = (ImageView) findViewById(R.id.deviceedit_password_line);
        mChannelCountEditText  = (EditText) findViewById(R.id.deviceedit_channel_count_editview);
        mLoginErrorEditText  = (EditText) findViewById(R.id.deviceedit_channel_error_editview);
        mChannelNumLine = (ImageView)findViewById(R.id.deviceedit_channel_count_line);
        
        mProgressFrame = (RelativeLayout) findViewById(R.id.deviceedit_progress_frame);
        mStartLiveButton = (Button)findViewById(R.id.deviceedit_startlive_button);

        // The left button always gets the back selector here. The right button is styled later by
        // action type in initRightButonImage.
        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		
	//	uid	
		mUIDTableRow = (TableRow)findViewById(R.id.deviceedit_uid_row);
		mRqCodeButtom = (ImageButton)findViewById(R.id.getcodeImage);
		mRqCodeLine = (ImageView)findViewById(R.id.deviceedit_p2p_line);

		mUidEditText = (EditText)findViewById(R.id.deviceedit_rq_code_editview);
		mUIDTextView = (TextView)findViewById(R.id.deviceedit_p2p_textview);
				
		mProgressBar = (ProgressBar)findViewById(R.id.device_edite_progressbar);

    }
    
    private void initRightButonImage() {
    	
   // Only action 2 shows the edit icon. Action 1 and any unexpected value fall back to the save
   // icon.
   switch(getActionType()){
     case 1:
    	 mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);
    	 break;
     case 2:
    	 mRightButton.setBackgroundResource(R.drawable.navigationbar_edit_button_selector);
    	 break;
    default:
    	 mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);
    	 break;
    	}
    }
    
    
    private String getDDNSAddressString( int listPosition) {
    	String selectValue = "";
        Resources res = GlobalApplication.getInstance().getResources(); 
        
        	// Positions other than 0 and 1 return the empty string.
        	switch(listPosition) {
        	case 0: {
        		selectValue = res.getString(R.string.device_domain);
        			break;
        	}
        	case 1: {
        		selectValue = res.getString(R.string.device_marker);
        		break;
        	}
	
        	}
          
        return selectValue;
    }
    
    
    private void initAddDeviceComponents() {
        // Defaults for a new device: the address starts empty and the port starts at 9000.
        final String  defaultName      = "MyDVR";
        
        Resources res = GlobalApplication.getInstance().getResources();
    
        final String  defaultIpDomain  = "";
        final String  defaultPort      = "9000";
        // The login defaults are read from string resources rather than written here.
        final String  defaultUsername  = res.getString(R.string.default_username);
        final String  defarultPassword = res.getString(R.string.default_password);

        mDeviceNameEditText.setText(defaultName);
        // The mode label comes from the edit device, so getEditDevice() must already return a
        // device. The list screen's add button stores a fresh DeviceInfo, whose mode 1 yields the
        // P2P label.
        mRegTypeTextView.setText(getRegisterString(getEditDevice().getRegMode()));
        
        mIpDomainAddressEditText.setText(defaultIpDomain);
        mIpDomainPortEditText.setText(defaultPort);

        mUserNameEditText.setText(defaultUsername);
        mPasswordEditText.setText(defarultPassword);
        mChannelCountEditText.setText("");

        // Runs last so the visible rows match the same mode the label shows.
        showComponents();
    }


    /**
     * Both branches end in initFocusPosition, so the cursors land at the end of whatever text the
     * form holds.
     */
    protected void initComponentsContent(int actionType) {
        switch (actionType) {
            case 1:{
            	// For action 1 with an existing device, nothing is written, and the fields keep
            	// the layout's own text.
            	if (isNewDevice()){
            		initAddDeviceComponents();
            	}
                break;
            }
            case 2: {
                initEditDeviceComponents();
                break;
            }
            default: break;
        }
        initFocusPosition();
    }


    private void initEditDeviceComponents() {
        // This is the device the list screen stored before launching. Every field set below is
        // overwritten from it.
        DeviceInfo device = getEditDevice();

        mDeviceNameEditText.setText(device.getmDeviceName());

        mIpDomainAddressEditText.setText(device.getmDeviceIpAddress());
        mIpDomainPortEditText.setText(device.getPort());

        // Set UserName value
        mUserNameEditText.setText(device.getUserName());
        mPasswordEditText.setText(device.getPassword());
        // The field shows the stored channel count. For example, 4 becomes "4".
        String countNumber = Integer.toString(device.getChannelCount());
        mChannelCountEditText.setText(countNumber);

        // The UID is filled even in IP/domain mode, where showComponents hides its row.
        mUidEditText.setText(device.getDeviceUid());
        showComponents();
    }


    /**
     * Moves each cursor to the end of its text, so new typing goes after it. For example, "MyDVR"
     * gives selection 5. The channel count and UID fields are not touched.
     */
    private void initFocusPosition() {
        if(mDeviceNameEditText.getText() != null) {
            String content = mDeviceNameEditText.getText().toString();
            mDeviceNameEditText.setSelection(content.length());
        }

        if(mIpDomainAddressEditText.getText() != null) {
            String content = mIpDomainAddressEditText.getText().toString();
            mIpDomainAddressEditText.setSelection(content.length());
        }

        if(mIpDomainPortEditText.getText() != null) {
        	String content = mIpDomainPortEditText.getText().toString();
        	mIpDomainPortEditText.setSelection(content.length());
        }

        if(mUserNameEditText.getText() != null) {
        	String content = mUserNameEditText.getText().toString();
        	mUserNameEditText.setSelection(content.length());
        }

        if(mPasswordEditText.getText() != null) {
        	String content = mPasswordEditText.getText().toString();
        	mPasswordEditText.setSelection(content.length());
        }
    }

    protected void setActionType(int type) {
        mActionType = type;
    }

    /**
     * Shows the UID row and hides address and port. showIPDomainMode sets the same six views the
     * opposite way, so one call fully switches the layout.
     */
    private void showP2PMode() {
        mUIDTableRow.setVisibility(View.VISIBLE);
        mRqCodeLine.setVisibility(View.VISIBLE);
        mIpDomainAddressRow.setVisibility(View.GONE);
        mIpDomainAddressLine.setVisibility(View.GONE);
        mIpDomainPortRow.setVisibility(View.GONE);
        mIpDomainPortLine.setVisibility(View.GONE);
    }

    private void showIPDomainMode() {
        mIpDomainAddressRow.setVisibility(View.VISIBLE);
        mIpDomainAddressLine.setVisibility(View.VISIBLE);
        mIpDomainPortRow.setVisibility(View.VISIBLE);
        mIpDomainPortLine.setVisibility(View.VISIBLE);
        mUIDTableRow.setVisibility(View.GONE);
        mRqCodeLine.setVisibility(View.GONE);
    }

    protected int getActionType() {
        return mActionType;
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setToolbarVisible(false);
		// The layout must be set before findViews. findViews must run before setListener and the
		// init calls, because all of them use the view fields.
		setContentView(R.layout.deviceedit_activity); 
		findViews();
		Intent intent=getIntent();
        if(intent != null) {
            // A missing extra gives 1, the add flow.
            int type = intent.getIntExtra("device_action_key", 1);
            setActionType(type);
        }
        setListener();
        
        // Both of these depend on the action type, so they run only after it has been read.
        initRightButonImage();
        initComponentsContent(getActionType());
    }


    protected void showComponents() {
        // Mode values other than 0 and 1 change no visibility, leaving whatever the layout already
        // shows.
        int mode = getEditDevice().getRegMode();
        switch(mode) {
            case 0: {
                showIPDomainMode();
                break;
            }
            case 1: {
                showP2PMode();
                break;
            }            
            default:{
            	break;
            }      
        }
    }


	protected String getRegisterString(int type) {

		Resources res = GlobalApplication.getInstance().getResources();
		String selectText = "";
		// Any type other than 0 or 1 gives an empty label.
		switch (type) {
		case 0: {
			selectText = res.getString(R.string.reg_ip_domain);
			break;
		}
		case 1: {
			selectText = res.getString(R.string.reg_easy_p2p);
			break;
		}
	   }
		return selectText;
	
	}
  
  /**
   * Each subclass attaches its own handlers here. onCreate calls this after findViews, so the view
   * fields are already assigned.
   */
  protected abstract void setListener();
}
