/*
 * Drives the pan-tilt-zoom control strip of the live view screen. It finds the strip's buttons in
 * the activity and toggles pop-up panels for zoom, focus, aperture and presets, and ptzButtonClick
 * closes the other panels before it opens one. It turns presses into numeric command codes passed
 * to an OnPTZActionListener. openPTZ should run before any command is sent, because it captures
 * the device number and channel that every command carries. ptzAction and ptzPresetAction each run
 * one command on a new thread through PTZRunnable or PTZPresetRunnable.
 */
package com.elvoro.streamview.realplay;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.streamview.R;
import com.elvoro.streamview.global.GlobalApplication;

public class PTZManager {
    public static final int DEFAULT_PTZ_SPEED = 0x4;
    /**
     * Stop flag value at which PTZRunnable closes the device instead of running the command; every
     * command sent from this class passes 0.
     */
    public static final int PTZ_ACTION_END = 0x1;
    /**
     * Inclusive upper bound on the typed preset index: 256 is sent, 257 is dropped.
     */
    private static final int MAX_PRESET_COUNT = 256;// 最大预置点数
    public static String TAG = "PTZManager";

    private ImageButton mActionApertureAdd;
    private ImageButton mActionApertureSubtract;
    private ImageButton mActionFocalLengthAdd;
    private ImageButton mActionFocalLengthSubtract;
    private ImageButton mActionFocusAdd;
    private ImageButton mActionFocusSubtract;
    private Button mActionPresetPointGet, mActionPresetPointSet;

    private ImageButton mApertureButton;
    private ImageButton mAutoButton;

    /**
     * The four Succ flags are set to true by openPTZ and are otherwise only read and written
     * through their accessors.
     */
    private boolean mApertrueOpenSucc = true;
    private RealPlayActivity mActivity;
    /**
     * The Open flags record which panel or mode is active. ptzButtonClick reads them to choose
     * between opening and closing, so each show call has to be paired with the matching set call.
     */
    private boolean mApertureOpen = false;
    private ImageButton mFocalLengthButton;
    private boolean mFocusOpen = false;
    private ImageButton mFocusButton;
    private boolean mIsAutoOpen = false;
    private boolean mIsAutoOpenSucc = true;
    private boolean mIsFocalLengthOpenSucc = true;
    private boolean mIsFoucsOpenSucc = true;
    private boolean mIsToastRunning = false;
    private boolean mIsZoomOpen = false;

    /**
     * Receives every command and is called without a null check, so it must be set through
     * setOnPTZActionListener before any PTZ button is touched or clicked.
     */
    private OnPTZActionListener mOnPTZActionListener;

    /**
     * Press and hold works like this: ACTION_DOWN sends the command for the button, and ACTION_UP
     * or ACTION_CANCEL sends 0x14, which PTZRunnable runs as PTZ stop. Every other action,
     * including ACTION_MOVE, sends nothing.
     */
    private OnTouchListener mOnPTZTouchListener = new OnTouchListener() {
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        public boolean onTouch(View view, MotionEvent event) {
            // The landscape listener is called without a null check, so it must be set before the
            // first touch in landscape.
            if (GlobalApplication.getInstance().isLandScape()) {
                mTouchLandscapeListener.onTouchLandscape();
            }

            // Any touch first sends scan stop 0x15. mIsAutoOpen and the auto button's selection
            // are left unchanged, so while the flag stays true each later touch sends 0x15 again.
            if (isAutoOpen()) {
                doCloseAuto();
            }


            // For the six hold buttons this gives 0xc to 0x11.
            int iActionID = getActionIDByViewID(view.getId());
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A release always sends 0x14 with stop flag 0 and speed 32, whichever button was
                // held, and PTZRunnable maps 0x14 to nativePTZStop.
                mOnPTZActionListener.onPTZAction(0x14, mptzDevicenum, 0, 32, mptzChannel);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // For example, a press on focus add sends 0xe at speed 32, and PTZRunnable runs it
                // as nativePTZFocusNear.
                mOnPTZActionListener.onPTZAction(iActionID, mptzDevicenum, 0, 32, mptzChannel);
            }
            return false;
        }
    };
    /**
     * Device number and channel captured by openPTZ and sent with every command; they stay 0 until
     * openPTZ has run.
     */
    private int mptzDevicenum;
    private int mptzChannel;

    private int mLastErrorCode;

    /**
     * Set by openPTZ and closePTZ, and read only through isPTZOpen.
     */
    private boolean mPTZOpen = false; //云台
    /**
     * Strip holding the toggle buttons; openPTZ shows it and closePTZ hides it, but only when not
     * in landscape.
     */
    private LinearLayout mPTZControlFrame;

    /**
     * Backdrop behind the pop-up panels. A tap on it closes every panel. Each showX(true) makes it
     * visible, while showX(false) leaves hiding it to the caller.
     */
    private RelativeLayout mPTZPopFrame;
    private LinearLayout mPTZPopPanel;
    private LinearLayout mPTZPopFocalLengthFrame;
    private LinearLayout mPTZPopFocusFrame;
    private LinearLayout mPTZPopApertureFrame;
    private LinearLayout mPTZPopPresetPointFrame;

    private EditText mPresetPointEdit;
    private boolean mPresetPointOpen = false;
    private ImageButton mPresetPointButton;

    private Handler mHandler;

    private TouchLandscapeListener mTouchLandscapeListener;

    /**
     * Serves both the Get and the Set button; the clicked view's id picks 0x13 for get or 0x12 for
     * set.
     */
    private OnClickListener mOnPresetClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (GlobalApplication.getInstance().isLandScape()) {
                mTouchLandscapeListener.onTouchLandscape();
            }

            if (isAutoOpen()) {
                doCloseAuto();
            }

            int iActionID = getActionIDByViewID(view.getId());
            // Trimming means a field holding " 12 " sends index 12.
            String strNum = mPresetPointEdit.getText().toString().trim();

            // An empty field sends nothing.
            if (strNum == null || "".equals(strNum)) {
                return;
            }
            // Text that is not a plain decimal int, such as "-" or anything above 2147483647,
            // and a number above MAX_PRESET_COUNT send nothing either.
            int iNum;
            try {
                iNum = Integer.parseInt(strNum);
            } catch (NumberFormatException e) {
                return;
            }
            if (iNum > MAX_PRESET_COUNT) {
                return;
            }

            // The parsed index is sent as typed, together with the captured device and channel.
            mOnPTZActionListener.onPTZPresetAction(iActionID, mptzDevicenum, mptzChannel, iNum);
        }
    };

    /**
     * All fields must be found before setListener attaches listeners to them, which is why the
     * calls run in this order. The activity's layout must already contain these ids.
     */
    public PTZManager(RealPlayActivity mActivity) {
        super();
        this.mActivity = mActivity;
        findViews(mActivity);
        setListener();
    }

    /**
     * Returns the position unchanged.
     */
    public static int getActionIdByPosition(int position) {
        return position;
    }


    /**
     * Each field is null if the activity's current layout has no view with that id.
     */
    private void findViews(Activity activity) {
        mPTZControlFrame = (LinearLayout) activity.findViewById(R.id.ptz_frame);

        mAutoButton = (ImageButton) activity.findViewById(R.id.ptz_auto);
        mFocalLengthButton = (ImageButton) activity.findViewById(R.id.ptz_focal_length);
        mFocusButton = (ImageButton) activity.findViewById(R.id.ptz_focus);
        mApertureButton = (ImageButton) activity.findViewById(R.id.ptz_aperture);
        mPresetPointButton = (ImageButton) activity.findViewById(R.id.ptz_preset_point);

        mPTZPopFrame = (RelativeLayout) activity.findViewById(R.id.ptz_pop_frame);
        mPTZPopPanel = (LinearLayout) activity.findViewById(R.id.ptz_pop_panel);
        mPTZPopFocalLengthFrame = (LinearLayout) activity.findViewById(R.id.ptz_pop_focal_length_frame);
        mActionFocalLengthAdd = (ImageButton) activity.findViewById(R.id.ptz_pop_focal_length_add);
        mActionFocalLengthSubtract = (ImageButton) activity.findViewById(R.id.ptz_pop_focal_length_subtract);
        mPTZPopFocusFrame = (LinearLayout) activity.findViewById(R.id.ptz_pop_focus_frame);
        mActionFocusAdd = (ImageButton) activity.findViewById(R.id.ptz_pop_focus_add);
        mActionFocusSubtract = (ImageButton) activity.findViewById(R.id.ptz_pop_focus_subtract);
        mPTZPopApertureFrame = (LinearLayout) activity.findViewById(R.id.ptz_pop_aperture_frame);
        mActionApertureAdd = (ImageButton) activity.findViewById(R.id.ptz_pop_aperture_add);
        mActionApertureSubtract = (ImageButton) activity.findViewById(R.id.ptz_pop_aperture_subtract);

        mPTZPopPresetPointFrame = (LinearLayout) activity.findViewById(R.id.ptz_pop_preset_frame);
        mPresetPointEdit = (EditText) activity.findViewById(R.id.ptz_pop_preset_edit);
        mActionPresetPointGet = (Button) activity.findViewById(R.id.ptz_pop_preset_get);
        mActionPresetPointSet = (Button) activity.findViewById(R.id.ptz_pop_preset_set);
    }

    /**
     * Maps a view id to its command code: ptz_auto 0xb, focal length add and subtract 0xc and 0xd,
     * focus 0xe and 0xf, aperture 0x10 and 0x11, preset set 0x12 and get 0x13. Any other id
     * matches no case and is returned as the raw view id.
     */
    private int getActionIDByViewID(int id) {
        switch (id) {
            case R.id.ptz_auto://竖屏

                id = 0xb;
                break;

            case R.id.ptz_pop_focal_length_add:
                id = 0xc;
                break;

            case R.id.ptz_pop_focal_length_subtract:
                id = 0xd;
                break;

            case R.id.ptz_pop_focus_add:
                id = 0xe;
                break;

            case R.id.ptz_pop_focus_subtract:
                id = 0xf;
                break;

            case R.id.ptz_pop_aperture_add:
                id = 0x10;
                break;

            case R.id.ptz_pop_aperture_subtract:
                id = 0x11;
                break;

            case R.id.ptz_pop_preset_set:
                id = 0x12;
                break;

            case R.id.ptz_pop_preset_get:
                id = 0x13;
                break;
        }

        return id;
    }

    /**
     * Closes every panel, clears their flags, turns auto mode off and hides the backdrop.
     * showAutoButton(false) sends 0x15 on every call, so each panel switch also sends a scan stop,
     * whether or not auto was on.
     */
    private void hideAllPTZAction() {
        showAutoButton(false);
        showZoom(false);
        setZoomOpen(false);

        showFocus(false);
        setFocusOpen(false);

        showAperture(false);
        setApertureOpen(false);

        showPresetPoint(false);
        setPresetPointOpen(false);
        hidePTZPopFrame();
    }

    /**
     * Toggles the panel for the clicked button. If its flag is set, only that panel closes;
     * otherwise hideAllPTZAction resets everything first, so the newly opened panel is the only
     * one shown.
     */
    private void ptzButtonClick(View view) {
        switch (view.getId()) {
//横屏
            case R.id.landscape_liveview_ptz_focal_length://横屏
                if (isZoomOpen()) {
                    showZoom(false);
                    setZoomOpen(false);
                    hidePTZPopFrame();
                } else {
                    hideAllPTZAction();

                    showZoom(true);
                    setZoomOpen(true);
                }
                break;

            case R.id.landscape_liveview_ptz_aperture://横屏
                if (isApertureOpen()) {
                    mPTZPopFrame.setVisibility(View.GONE);
                    showAperture(false);
                    setApertureOpen(false);
                    hidePTZPopFrame();
                    return;
                }
                hideAllPTZAction();
                showAperture(true);
                setApertureOpen(true);
                break;

            case R.id.landscape_liveview_ptz_preset_point://横屏
                if (isPresetPointOpen()) {
                    mPTZPopFrame.setVisibility(View.GONE);
                    showPresetPoint(false);
                    setPresetPointOpen(false);
                    return;
                }

                hideAllPTZAction();
                showPresetPoint(true);
                setPresetPointOpen(true);
                break;

//竖屏
            case R.id.ptz_auto:
                // Closing: showAutoButton(false) turns auto off, and hideAllPTZAction then resets
                // the panels.
                if (isAutoOpen()) {
                    showAutoButton(false);
                    hideAllPTZAction();
                } else {
                    // hideAllPTZAction must run first because it clears auto mode. Opening in this
                    // order sends 0x15 and then 0xb, and leaves auto on.
                    hideAllPTZAction();
                    showAutoButton(true);
                }
                break;

            case R.id.ptz_focal_length://竖屏

                if (isZoomOpen()) {
                    showZoom(false);
                    setZoomOpen(false);
                    hidePTZPopFrame();
                } else {
                    hideAllPTZAction();

                    showZoom(true);
                    setZoomOpen(true);
                }
                break;

            case R.id.ptz_focus:
                if (isFocusOpen()) {
                    mPTZPopFrame.setVisibility(View.GONE);
                    showFocus(false);
                    setFocusOpen(false);
                    hidePTZPopFrame();
                    return;
                }
                hideAllPTZAction();
                showFocus(true);
                setFocusOpen(true);
                break;

            case R.id.ptz_aperture:
                if (isApertureOpen()) {
                    mPTZPopFrame.setVisibility(View.GONE);
                    showAperture(false);
                    setApertureOpen(false);
                    hidePTZPopFrame();
                    return;
                }
                hideAllPTZAction();
                showAperture(true);
                setApertureOpen(true);
                break;

            case R.id.ptz_preset_point:
                if (isPresetPointOpen()) {
                    mPTZPopFrame.setVisibility(View.GONE);
                    showPresetPoint(false);
                    setPresetPointOpen(false);
                    return;
                }

                hideAllPTZAction();
                showPresetPoint(true);
                setPresetPointOpen(true);
                break;

        }


    }

    /**
     * The toggle buttons share one click listener that routes to ptzButtonClick. The six zoom,
     * focus and aperture buttons get the press-and-hold touch listener, and the two preset buttons
     * get the click listener that reads the typed index.
     */
    private void setListener() {
        OnClickListener PTZButtonClickListener = new OnClickListener() {
            public void onClick(View view) {
                ptzButtonClick(view);
            }
        };
        mAutoButton.setOnClickListener(PTZButtonClickListener);
        mFocalLengthButton.setOnClickListener(PTZButtonClickListener);
        mFocusButton.setOnClickListener(PTZButtonClickListener);
        mApertureButton.setOnClickListener(PTZButtonClickListener);
        mPresetPointButton.setOnClickListener(PTZButtonClickListener);

        // A tap that reaches the backdrop closes every panel; through hideAllPTZAction it also
        // sends a scan stop.
        mPTZPopFrame.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mPTZPopFrame.setVisibility(View.GONE);
                hideAllPTZAction();
            }
        });

        mActionFocalLengthAdd.setOnTouchListener(mOnPTZTouchListener);
        mActionFocalLengthSubtract.setOnTouchListener(mOnPTZTouchListener);
        mActionFocusAdd.setOnTouchListener(mOnPTZTouchListener);
        mActionFocusSubtract.setOnTouchListener(mOnPTZTouchListener);
        mActionApertureAdd.setOnTouchListener(mOnPTZTouchListener);
        mActionApertureSubtract.setOnTouchListener(mOnPTZTouchListener);

        mActionPresetPointGet.setOnClickListener(mOnPresetClickListener);
        mActionPresetPointSet.setOnClickListener(mOnPresetClickListener);
    }


    /**
     * In landscape only the open flag changes. Otherwise every flag is cleared and every panel and
     * the strip are hidden, and showAutoButton(false) sends 0x15.
     */
    public void closePTZ() {
        setPTZOpen(false);
        if (GlobalApplication.getInstance().isLandScape()) {
        } else {
            mPTZPopFrame.setVisibility(View.GONE);

            setApertureOpen(false);
            setAutoOpen(false);
            setZoomOpen(false);
            setFocusOpen(false);
            setPresetPointOpen(false);

            showAutoButton(false);
            showZoom(false);
            showFocus(false);
            showAperture(false);
            showPresetPoint(false);

            mPTZControlFrame.setVisibility(View.GONE);
        }

    }


    /**
     * Sends only the scan stop command 0x15; the flag and the button selection are changed by
     * showAutoButton(false), not here.
     */
    public void doCloseAuto() {
        mOnPTZActionListener.onPTZAction(0x15, mptzDevicenum, 0, 32, mptzChannel);
    }

    /**
     * Sends 0xb, which PTZRunnable runs as nativePTZScanStart at speed 32.
     */
    public void doOpenAuto() {
        mOnPTZActionListener.onPTZAction(0xb, mptzDevicenum, 0, 32, mptzChannel);
    }

    public void hidePTZPopFrame() {
        mPTZPopFrame.setVisibility(View.GONE);
    }

    public boolean isApertureOpen() {
        return mApertureOpen;
    }

    public boolean isApertureOpenSucc() {
        return mApertrueOpenSucc;
    }


    public boolean isAutoOpen() {
        return mIsAutoOpen;
    }

    public boolean isAutoOpenSucc() {
        return mIsAutoOpenSucc;
    }

    public boolean isFocusOpen() {
        return mFocusOpen;
    }

    public boolean isFoucsOpenSucc() {
        return mIsFoucsOpenSucc;
    }


    public boolean isPTZOpen() {
        return mPTZOpen;
    }

    public boolean isPresetPointOpen() {
        return mPresetPointOpen;
    }

    public boolean isZoomOpen() {
        return mIsZoomOpen;
    }

    public boolean isZoomOpenSucc() {
        return mIsFocalLengthOpenSucc;
    }

    /**
     * Captures the device number and channel from the activity, and they stay fixed until the next
     * openPTZ. In landscape nothing else changes; otherwise the backdrop is hidden, the four Succ
     * flags reset and the strip shown.
     */
    public void openPTZ() {
        mptzDevicenum = mActivity.getptzDeviceNum();
        mptzChannel = mActivity.getptzChannel();
        setPTZOpen(true);

        if (GlobalApplication.getInstance().isLandScape()) {

        } else {
            mPTZPopFrame.setVisibility(View.GONE);
            setApertrueOpenSucc(true);
            setAutoOpenSucc(true);
            setZoomOpenSucc(true);
            setFoucsOpenSucc(true);

            mPTZControlFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call starts its own new thread, and nothing orders these threads against each other, so
     * the native call never runs on the calling thread.
     */
    public void ptzAction(int comandID, int deviceNum, int stopFlag, int speed, int channel) {

        new Thread(new PTZRunnable(comandID, deviceNum, stopFlag, speed, channel)).start();
    }

    /**
     * Works like ptzAction but for preset commands, with index as the preset number.
     */
    public void ptzPresetAction(int comandID, int deviceNum, int channel, int index) {

        new Thread(new PTZPresetRunnable(comandID, deviceNum, channel, index)).start();

    }


    public void setApertrueOpenSucc(boolean apertrueOpenSucc) {
        mApertrueOpenSucc = apertrueOpenSucc;
    }

    public void setApertureOpen(boolean apertureOpen) {
        mApertureOpen = apertureOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        mIsAutoOpen = autoOpen;
    }

    public void setAutoOpenSucc(boolean autoOpenSucc) {
        mIsAutoOpenSucc = autoOpenSucc;
    }

    public void setFocusOpen(boolean focusOpen) {
        mFocusOpen = focusOpen;
    }

    public void setFoucsOpenSucc(boolean FoucsOpenSucc) {
        mIsFoucsOpenSucc = FoucsOpenSucc;
    }

    public void setOnPTZActionListener(OnPTZActionListener onPTZActionListener) {
        mOnPTZActionListener = onPTZActionListener;
    }

    public void setPTZOpen(boolean PTZOpen) {
        mPTZOpen = PTZOpen;
    }

    public void setPresetPointOpen(boolean PresetPointOpen) {
        mPresetPointOpen = PresetPointOpen;
    }

    public void setTouchLandscapeListener(TouchLandscapeListener touchLandscapeListener) {
        mTouchLandscapeListener = touchLandscapeListener;
    }

    public void setZoomOpen(boolean zoomOpen) {
        mIsZoomOpen = zoomOpen;
    }

    public void setZoomOpenSucc(boolean zoomOpenSucc) {
        mIsFocalLengthOpenSucc = zoomOpenSucc;
    }

    /**
     * Showing makes the backdrop and the aperture panel visible and marks the button selected.
     * Hiding closes only the panel, and the Open flag is never changed here, so callers pair this
     * with setApertureOpen.
     */
    public void showAperture(boolean show) {
        if (show) {
            mPTZPopFrame.setVisibility(View.VISIBLE);
            mPTZPopApertureFrame.setVisibility(View.VISIBLE);
            mApertureButton.setSelected(show);
        } else {
            mPTZPopApertureFrame.setVisibility(View.GONE);
            mApertureButton.setSelected(show);
        }
    }

    /**
     * Unlike the panel methods, this also changes mIsAutoOpen and sends a device command. Turning
     * on sets the flag before sending 0xb; turning off sends 0x15 before clearing it.
     */
    public void showAutoButton(boolean show) {
        if (show) {
            mAutoButton.setSelected(show);
            setAutoOpen(true);
            doOpenAuto();
        } else {
            mAutoButton.setSelected(show);
            doCloseAuto();
            setAutoOpen(false);
        }
    }

    /**
     * Works like showAperture, for the focus panel and button.
     */
    public void showFocus(boolean show) {
        if (show) {
            mPTZPopFrame.setVisibility(View.VISIBLE);
            mPTZPopFocusFrame.setVisibility(View.VISIBLE);
            mFocusButton.setSelected(show);
        } else {
            mPTZPopFocusFrame.setVisibility(View.GONE);
            mFocusButton.setSelected(show);
        }
    }

    public void showPTZPopFrame() {
        mPTZPopFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Opening empties the index field, so Get and Set send nothing until a number is typed again.
     */
    public void showPresetPoint(boolean show) {
        if (show) {
            mPTZPopFrame.setVisibility(View.VISIBLE);
            mPTZPopPresetPointFrame.setVisibility(View.VISIBLE);
            mPresetPointEdit.setText("");
            mPresetPointButton.setSelected(show);
        } else {
            mPTZPopPresetPointFrame.setVisibility(View.GONE);
            mPresetPointButton.setSelected(show);
        }
    }

    /**
     * Works like showAperture, for the focal length panel and button.
     */
    public void showZoom(boolean show) {
        if (show) {
            mPTZPopFrame.setVisibility(View.VISIBLE);
            mPTZPopFocalLengthFrame.setVisibility(View.VISIBLE);
            mFocalLengthButton.setSelected(show);
        } else {
            mPTZPopFocalLengthFrame.setVisibility(View.GONE);
            mFocalLengthButton.setSelected(show);
        }
    }

    public void upDatePopPanelMargin(boolean landscape) {
    }

    /**
     * The parameter lists match ptzAction and ptzPresetAction, so an implementation can pass each
     * call on unchanged.
     */
    public interface OnPTZActionListener {
        public void onPTZAction(int commandID, int deviceNum, int stopFlag, int speed, int channel);

        public void onPTZPresetAction(int commandID, int deviceNum, int channel, int index);
    }


    /**
     * toString gives, for example, "FOCUS(FOCUS,3)" for FOCUS.
     */
    public enum PTZActionEnum {
        /**
         * The ids are 0, 2, 3, 4 and 5, with no 1, and they differ from the command codes returned
         * by getActionIDByViewID.
         */
        AUTO("AUTO", 0), FOCAL_LENGTH("FOCAL_LENGTH", 2), FOCUS("FOCUS", 3), APERTURE("APERTURE", 4), PRESERT_POINT(
                "PRESERT_POINT", 5);

        /**
         * For every constant this equals the constant's own name.
         */
        private String PTZActionEnum_Name;
        private int PTZActionEnum_ID;


        PTZActionEnum(String actionName, int actionID) {
            this.PTZActionEnum_Name = actionName;
            this.PTZActionEnum_ID = actionID;
        }


        public String toString() {
            return super.toString() + "(" + PTZActionEnum_Name + "," + PTZActionEnum_ID + ")";
        }
    }
}
