/*
 * Callback PTZManager calls in landscape before handling a PTZ touch or preset click.
 */
package com.elvoro.streamview.realplay;

public interface TouchLandscapeListener {
	public void onTouchLandscape ();
}
