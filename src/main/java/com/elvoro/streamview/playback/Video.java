package com.elvoro.streamview.playback;

/**
 * One video file of the video list: its file name and its full path.
 */
public class Video {
	private String mTitle;
	private String mPath;

	public Video(String title, String path) {
		mTitle = title;
		mPath = path;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPath() {
		return mPath;
	}
}
