/*
 * Holds a single ImageView reference and has no other state.
 */
package com.elvoro.streamview.playback;

import android.widget.ImageView;

class ViewHolder
{
	public ImageView image;
}
