/*
 * Holds references to one row's image view, info text and title text.
 */
package com.elvoro.streamview.playback;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder
{

	public ImageView image;
	public TextView info;
	public TextView title;

}
