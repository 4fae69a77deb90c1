package com.elvoro.streamview.util;

public class FinalInfo {
	
	/**
	 * main activity enum.
	 */
	public enum MAIN_ACTIVITY_ENUM {
		/** LIVE activity. */
		LIVE("LIVE", 0),
		/** PLAYBACK activity. */
		PLAYBACK("PLAYBACK", 1),
		/** DEVICEMANAGER activity. */
		DEVICEMANAGER("DEVICEMANAGER", 2),
		/** CONFIGURE activity. */
		CONFIGURE("CONFIGURE", 3);
		
		private String mMain_Activity_Name = null;
		/**
		 * IDs match ordinal() today. Reordering or inserting constants changes ordinal() but
		 * leaves these IDs fixed.
		 */
		private int mMain_Activity_ID = 0;
		/**
		 * constructor of the MAIN_ACTIVITY_ENUM.
		 * @param main_activity_name ; main enum name
		 * @param main_activity_id ; main enum ID
		 */
		private MAIN_ACTIVITY_ENUM(String main_activity_name, int main_activity_id) {
			this.mMain_Activity_Name = main_activity_name;
			this.mMain_Activity_ID = main_activity_id;
		}
		
		/** 
		 * toString method that changed the description of the MAIN_ACTIVITY_ENUM enum.
		 * @return return enum's description.
		 */
		@Override
		public String toString() {
			// For example, PLAYBACK prints as "PLAYBACK(PLAYBACK,1)".
			return super.toString() + "(" + mMain_Activity_Name + "," + mMain_Activity_ID + ")";
		}
	}
	
	
	/**
	 * group type enum.
	 */
	public enum GROUPTYPE {
		/** Favorite group type. */
		FAVORITE("FAVORITE", 0),
		/** DEVICE group type. */
		DEVICE("DEVICE", 1),
		/** PlayBack start time. */
		PLAY_BACK_START_TIME("PLAY_BACK_START_TIME", 2),
		/** PlayBack end time. */
		PLAY_BACK_END_TIME("PLAY_BACK_END_TIME", 3);
		
		/**
		 * Each name repeats its constant name, so toString shows "DEVICE(DEVICE,1)".
		 */
		private String mGroupTypeName = null;
		private int mGroupTypeID = 0;
		/**
		 * constructors of GROUPTYPE.
		 * @param groupName ; the group name.
		 * @param groupID ; the group ID.
		 */
		private GROUPTYPE(String groupName, int groupID) {
			this.mGroupTypeName = groupName;
			this.mGroupTypeID = groupID;
		}
		
		/** 
		 * toString method that changed the description of the GROUPTYPE enum.
		 * @return return enum's description.
		 */
		@Override
		public String toString() {
			return super.toString() + "(" + mGroupTypeName + "," + mGroupTypeID + ")";
		}
	}


}
