/*
 * A horizontal toolbar of image buttons, one per ItemData, that rebuilds itself each time
 * setItemsData is called. refreshToolbar clears the old buttons, sizes each slot from the global
 * screen width, and adds the buttons to the content row of a scrollable strip. From seven items
 * up, the strip shows six slots and a separate direction button fills the seventh. Clicks pass
 * through one listener that first notifies the registered OnItemClickListener and then, for
 * DIRECTION, swaps between a six-item and an eight-item set. The strip's animations scroll its
 * content by mForwardMax item widths, and the animation listener sets the direction icon when each
 * one ends.
 */
package com.elvoro.streamview.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elvoro.streamview.R;
import com.elvoro.streamview.global.GlobalApplication;

import java.util.ArrayList;

public class Toolbar extends LinearLayout
{
    public final static String TAG = "Toolbar";
    /**
     * From this many items up, the toolbar scrolls: six slots show items and the seventh holds the
     * direction button.
     */
    private final static int MAX_ITEMCOUNT_ONE_PIECE = 7;
    /**
     * Length in milliseconds of each forward or back scroll animation.
     */
    private final static int ANIMATION_DURATION = 300;

    /**
     * Actions a button can carry; only DIRECTION gets built-in handling in the click listener, and
     * the rest are left to the OnItemClickListener.
     */
    public static enum ACTION_ENUM
    {
        CAPTURE_PIC("CAPTURE_PIC", 1), 
        PTZ("PTZ", 2), 
        QUALITY("QUALITY", 3), 
        STOP_ALL("STOP_ALL", 4), 
        CHANNEL_PLAY_PAUSE("CHANNAL_PLAY_PAUSE", 5), 
        CHANNEL_CHOOSE("CHANNEL_CHOOSE", 6), 
        RECORDED_VIDEO_CONTROL("RECORDED_VIDEO_CONTROL", 7), 
        SOUND_CONTROL("SOUND_CONTROL", 8),
        DIRECTION("DIRECTION", 9);
        private String mActionName;
        private int mActionID;

        private ACTION_ENUM(String name, int id)
        {
            mActionName = name;
            mActionID = id;
        }

        @Override
        public String toString()
        {

            // Appends the stored name and id to the constant's name, e.g. CAPTURE_PIC gives
            // "CAPTURE_PIC(CAPTURE_PIC,1)".
            StringBuilder sb = new StringBuilder(super.toString());
            sb.append("(").append(mActionName).append(",").append(mActionID).append(")");
            return sb.toString();
        }
    }

    /**
     * Pairs an action with the drawable resource that becomes the button's background.
     */
    public static class ItemData
    {
        ACTION_ENUM mActionID;
        private int mResID;

        public ItemData(ACTION_ENUM id, int res)
        {
            mActionID = id;
            mResID = res;
        }

        
        public ACTION_ENUM getActionID()
        {
            return mActionID;
        }
        

        
        public int getResID()
        {
            return mResID;
        }
        

    }

    /**
     * ImageButton that carries its ItemData, so the click listener can tell which action was
     * pressed from the view alone.
     */
    public static class ActionImageButton extends ImageButton
    {
        private ItemData mItemData;

        public ActionImageButton(Context context)
        {
            super(context);
        }

        public ItemData getItemData()
        {
            return mItemData;
        }

        public void setItemData(ItemData itemData)
        {
            mItemData = itemData;
        }
    }

    /**
     * Holder for one button, sized by refreshToolbar to one item width by the toolbar height.
     */
    private class ItemLayout extends LinearLayout
    {
        private ActionImageButton button;

        public ItemLayout(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            initLayout();
        }

        private void initLayout()
        {
            super.setGravity(Gravity.CENTER_HORIZONTAL);
            super.setPadding(0, 0, 0, 0);
            super.setOrientation(LinearLayout.HORIZONTAL);
        }



        public ActionImageButton getActionImageButton()
        {
            return button;
        }

        /**
         * Always creates and stores a new button, so getActionImageButton returns it even when it
         * is not attached. The button is added to this layout, filling it, only when the flag is
         * true, which every caller in this class passes.
         */
        public void initContent(ItemData itemData, boolean needExecuteCorrespondAction)
        {
            button = new ActionImageButton(getContext());
            button.setBackgroundResource(itemData.getResID());
            button.setItemData(itemData);

            if (needExecuteCorrespondAction)
            {
                LayoutParams mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                addView(button, mLayoutParams);
            }

        }

    }

    /**
     * Clipping window whose only child is a horizontal content row; paging scrolls that row rather
     * than moving this view.
     */
    private class ScrollLinearLayout extends LinearLayout
    {
        private LinearLayout mContentLinearLayout;

        private void init()
        {
            setBackgroundColor(Color.TRANSPARENT);

            mContentLinearLayout = new LinearLayout(getContext());
            mContentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(mContentLinearLayout, new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        public LinearLayout getContentView()
        {
            return mContentLinearLayout;
        }

        public ScrollLinearLayout(Context context, AttributeSet attrs)
        {
            // attrs is not passed on; super gets only the context.
            super(context);
            init();
        }

        public void animationBack(Animation.AnimationListener animationListener)
        {
            // Scrolls from mForwardMax item widths back to zero, e.g. from 308 to 0 pixels for
            // eight items of width 154. The flag is set as soon as the animation starts, so
            // onAnimationEnd already sees the new value.
            float distance = mForwardMax * mItemWidth;
            ToolbarScrollAnimation mToolbarScrollAnimation = new ToolbarScrollAnimation(distance, 0,
                    0, 0);
            mToolbarScrollAnimation.setDuration(ANIMATION_DURATION);
            mToolbarScrollAnimation.setAnimationListener(animationListener);
            startAnimation(mToolbarScrollAnimation);
            mIsCurrentForward = true;
            Log.e(TAG, "animationBack is excuted");
        }

        public void animationForward(Animation.AnimationListener animationListener)
        {
            // The distance equals the width of the items that do not fit in the strip, e.g. 2 *
            // 154 = 308 for eight items, which brings the last item to the strip's right edge.
            float to = mForwardMax * mItemWidth;
            ToolbarScrollAnimation mToolbarScrollAnimation = new ToolbarScrollAnimation(0, to, 0, 0);
            mToolbarScrollAnimation.setDuration(ANIMATION_DURATION);
            mToolbarScrollAnimation.setAnimationListener(animationListener);
            startAnimation(mToolbarScrollAnimation);
            // Set right after start, before the animation ends, so the end callback picks the back
            // icon and re-enables clicks.
            mIsCurrentForward = false;
            Log.e(TAG, "animationForward is excuted");
        }

        private class ToolbarScrollAnimation extends TranslateAnimation
        {

            public ToolbarScrollAnimation(float fromXDelta, float toXDelta, float fromYDelta,
                    float toYDelta)
            {
                super(fromXDelta, toXDelta, fromYDelta, toYDelta);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // super writes the translation for this moment into t's matrix. The x and y are
                // read from it, and then t is cleared so the view itself is drawn unshifted while
                // scrollTo moves its contents, truncated to whole pixels.
                super.applyTransformation(interpolatedTime, t);
                Matrix mat = t.getMatrix();
                float[] values = new float[9];
                mat.getValues(values);
                t.clear();
                // Scroll the content instead of translating the view itself
                scrollTo((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);
            }
        }
    }

    private ScrollLinearLayout mScrollLinearLayout;
    /**
     * Read once from a dimension resource in initToolbar and used as the height of every item slot
     * and of the strip.
     */
    private int mToolbarHeight;
    private ItemLayout mDirectionItemLayout;
    /**
     * True while the strip is at scroll zero, meaning the next move scrolls forward; it also picks
     * the icon shown when an animation ends.
     */
    private boolean mIsCurrentForward = true;
    private boolean mIsItemClickEnable = true;
    /**
     * Count of items beyond the six visible slots, e.g. 8 - 6 = 2; zero when all items fit.
     */
    private int mForwardMax;
    /**
     * Width in pixels of one slot, set by refreshToolbar from the screen width.
     */
    private float mItemWidth;
    private ArrayList<ItemData> mItemDataList;
    /**
     * Scratch field that getActionButton overwrites with each button it inspects.
     */
    ActionImageButton mActionImageButton = null;
    private OnItemClickListener mOnItemClickListener;
    /**
     * True while the six-item set is showing or before any set is loaded, so the first
     * directionBaseAction call loads the eight-item set.
     */
    private boolean isSixItemSet = true;

    public Toolbar(Context context)
    {
        super(context);
        initToolbar();
    }

    public Toolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initToolbar();
    }

    /**
     * Removes every item button from the content row and detaches the direction slot, but leaves
     * the strip attached for reuse.
     */
    private void clean()
    {
        if (mScrollLinearLayout != null)
        {
            mScrollLinearLayout.getContentView().removeAllViews();
        }

        if (mDirectionItemLayout != null)
        {
            removeView(mDirectionItemLayout);
            mDirectionItemLayout = null;
        }
    }

    public static interface OnItemClickListener
    {
        public void onItemClick(ActionImageButton button);
    }

    public void setOnItemsClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }

  
  

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener()
    {

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // mIsCurrentForward was flipped when the animation started, so true here means a back
            // scroll has just finished.
            if (mIsCurrentForward)
            {
                mDirectionItemLayout.getActionImageButton().setBackgroundResource(
                        R.drawable.liveview_direction_forward_selector);
            }
            else
            {
                setItemClickEnable(true);
                mDirectionItemLayout.getActionImageButton().setBackgroundResource(
                        R.drawable.liveview_direction_back_selector);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    private OnClickListener mToolbarItemClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Clicks are ignored while mIsItemClickEnable is false; it is set back to true when a
            // forward scroll ends.
            if (isItemClickEnable())
            {
                ActionImageButton button = (ActionImageButton) view;
                // The external listener runs before the built-in action, so it gets the button
                // before directionBaseAction replaces all the buttons.
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.onItemClick(button);
                }

                switch (button.getItemData().getActionID())
                {
                case DIRECTION:
                    directionBaseAction();
                    break;
                default:
                    break;
                }
            }
        }

        
    };

    // Switches between the two item sets
    public void directionBaseAction() {
        

        // isSixItemSet true loads the eight-item set, which scrolls and has a direction button.
        // Otherwise the six-item set is loaded, which fits without scrolling.
        if (isSixItemSet)
        {
            // Eight items reach MAX_ITEMCOUNT_ONE_PIECE, so refreshToolbar builds the direction
            // slot that is given the back icon below.
            reloadEightItemSet();
            isSixItemSet=false;         
            mDirectionItemLayout.getActionImageButton().setBackgroundResource(R.drawable.liveview_direction_back_selector);
        } else
        {
            reloadSixItemSet();
            isSixItemSet=true;
            // The six-item set has no direction button, so there is no icon to update.
        }
        
    
    
    }

    private void initToolbar()
    {
        // Resources come from the global application context, not from this view's context.
        Resources res = GlobalApplication.getInstance().getApplicationContext().getResources();
        mToolbarHeight = (int) res.getDimension(R.dimen.toolbar_height);

        // Created once here; refreshToolbar later replaces its contents and layout params but
        // never the strip itself.
        mScrollLinearLayout = new ScrollLinearLayout(getContext(), null);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(mScrollLinearLayout, mLayoutParams);
    }

    private void reloadSixItemSet()
    {
        // Six items stay below MAX_ITEMCOUNT_ONE_PIECE, so refreshToolbar shares the screen width
        // evenly and adds no direction slot.
        ArrayList<ItemData> toolItemList = new ArrayList<ItemData>();
        toolItemList.add(new ItemData(ACTION_ENUM.CAPTURE_PIC,
                R.drawable.liveview_capturepic_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.PTZ, R.drawable.liveview_ptz_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.STOP_ALL, R.drawable.liveview_stop_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.CHANNEL_PLAY_PAUSE,
                R.drawable.liveview_play_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.RECORDED_VIDEO_CONTROL,
                R.drawable.liveview_video_selector));  
        toolItemList.add(new ItemData(ACTION_ENUM.SOUND_CONTROL,
                R.drawable.liveview_sound_selector)); 
        setItemsData(toolItemList);
    }
    private void reloadEightItemSet()
    {
        // Eight items give mForwardMax of 2: six show in the strip and two stay hidden until they
        // are scrolled in.
        ArrayList<ItemData> toolItemList = new ArrayList<ItemData>();
        toolItemList.add(new ItemData(ACTION_ENUM.CHANNEL_PLAY_PAUSE,
                R.drawable.liveview_play_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.CHANNEL_CHOOSE,
                R.drawable.liveview_voicetalk_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.RECORDED_VIDEO_CONTROL,
                R.drawable.liveview_video_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.SOUND_CONTROL,
                R.drawable.liveview_sound_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.CAPTURE_PIC,
                R.drawable.liveview_capturepic_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.PTZ, R.drawable.liveview_ptz_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.QUALITY, R.drawable.liveview_quality_selector));
        toolItemList.add(new ItemData(ACTION_ENUM.STOP_ALL, R.drawable.liveview_stop_selector));

        setItemsData(toolItemList);
    
    }

    private boolean isItemClickEnable()
    {
        return mIsItemClickEnable;
    }

    /**
     * Scrolls forward when at the start and back otherwise, passing mAnimationListener so the
     * direction icon updates when the animation ends.
     */
    private void move()
    {
        if (mIsCurrentForward)
        {
            mScrollLinearLayout.animationForward(mAnimationListener);

        }
        else
        {
            mScrollLinearLayout.animationBack(mAnimationListener);
        }

    }

    private void refreshToolbar()
    {
        clean();
        // This check comes after clean, so a zero screen width or an empty list leaves the toolbar
        // empty. The list must be non-null, because size is called on it.
        if (GlobalApplication.getInstance().getScreenWidth() == 0 || mItemDataList.size() == 0)
        {
            return;
        }
        if (mItemDataList.size() >= MAX_ITEMCOUNT_ONE_PIECE)
        {
            mForwardMax = mItemDataList.size() - (MAX_ITEMCOUNT_ONE_PIECE - 1);
            // Integer division. For example, a width of 1080 gives 1081 / 7 = 154.
            mItemWidth = (GlobalApplication.getInstance().getScreenWidth() + 1)
                    / MAX_ITEMCOUNT_ONE_PIECE;
            // The direction slot is a child of the Toolbar itself, added after the strip, so it
            // stays in place while the strip's content scrolls.
            mDirectionItemLayout = new ItemLayout(getContext(), null);
            ItemData mItemData = new ItemData(ACTION_ENUM.DIRECTION,R.drawable.liveview_direction_forward_selector);
            mDirectionItemLayout.initContent(mItemData, true);
            LayoutParams mDirectionLayoutParams = new LayoutParams((int) mItemWidth,
                    mToolbarHeight);
            addView(mDirectionItemLayout, mDirectionLayoutParams);
            mDirectionItemLayout.getActionImageButton().setOnClickListener(mToolbarItemClickListener);
        }
        else
        {
            // All items fit, so the scroll state is reset and no direction slot is made.
            mIsCurrentForward = true;
            mForwardMax = 0;
            // Integer division of the width by the count, e.g. 1080 / 6 = 180 per item; any
            // leftover pixels go unused.
            mItemWidth = GlobalApplication.getInstance().getScreenWidth()
                    / mItemDataList.size();
        }

        // Each item gets its own slot and button in the content row, in list order, and all of
        // them share the same click listener.
        for (ItemData mItemData : mItemDataList)
        {
            ItemLayout itemLayout = new ItemLayout(getContext(), null);
            LayoutParams itemLayoutParams = new LayoutParams((int) mItemWidth, mToolbarHeight);
            itemLayout.initContent(mItemData, true);
            mScrollLinearLayout.getContentView().addView(itemLayout, itemLayoutParams);
            itemLayout.getActionImageButton().setOnClickListener(mToolbarItemClickListener);
        }

        // A copy of the content view's params, edited and then set on mScrollLinearLayout, so
        // the content view keeps its own width.
        LayoutParams scrollLinearLayoutParams = new LayoutParams(mScrollLinearLayout
                .getContentView().getLayoutParams());
        if (mItemDataList.size() >= MAX_ITEMCOUNT_ONE_PIECE)
        {
            // The visible strip is six item widths, e.g. 6 * 154 = 924. The direction button takes
            // the seventh slot, which is added beside the strip. The content holds every item, so
            // the hidden ones can be scrolled into the strip.
            scrollLinearLayoutParams.width = (int) (mItemWidth * (MAX_ITEMCOUNT_ONE_PIECE - 1));
            mScrollLinearLayout.getContentView().getLayoutParams().width = (int) (mItemWidth * mItemDataList.size());
        }
        else
        {
            // All items fit, so the strip spans the full screen width.
            scrollLinearLayoutParams.width = GlobalApplication.getInstance().getScreenWidth();
        }
        scrollLinearLayoutParams.height = mToolbarHeight;
        mScrollLinearLayout.setLayoutParams(scrollLinearLayoutParams);

    }

    private void setItemClickEnable(boolean enable)
    {
        mIsItemClickEnable = enable;
    }

    /**
     * Searches only the content row, in order, and returns the first button whose action matches,
     * or null. The direction button sits outside that row, so it is never returned.
     */
    public ActionImageButton getActionButton(ACTION_ENUM actionID)
    {
        for (int i = 0; i < mScrollLinearLayout.getContentView().getChildCount(); i++)
        {
            ItemLayout mItemLayout = (ItemLayout) mScrollLinearLayout.getContentView().getChildAt(
                    i);
            mActionImageButton = mItemLayout.getActionImageButton();
            if (mItemLayout.getActionImageButton().getItemData().getActionID() == actionID)
            {
                return mActionImageButton;
            }
        }
        return null;
    }

    /**
     * Stores the given list itself, not a copy, and rebuilds the toolbar at once, discarding the
     * previous buttons.
     */
    public void setItemsData(ArrayList<ItemData> listItemData)
    {
        mItemDataList = listItemData;
        refreshToolbar();
    }
}
