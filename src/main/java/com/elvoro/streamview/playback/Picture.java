package com.elvoro.streamview.playback;

/**
 * One picture file of the picture grid.
 */
public class Picture {
	private String mPath;

	public Picture(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}
}
