/*
 * Feeds the video list from Video entries. Each row is inflated from video_listview only when no
 * recycled row is given, and its icon, title and info views are held in a VideoViewHolder tag.
 * getView then refills them from the Video at that position. The size text is read from the file
 * system on every bind, so it follows the file as it changes on disk. refresh replaces the list
 * reference and redraws.
 */
package com.elvoro.streamview.playback;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.streamview.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of VideoListActivity: a video icon, the file name and the file size.
 */
public class VideoAdapter extends BaseAdapter {
	private ArrayList<Video> mListVideo;
	/**
	 * Needed by Formatter, which formats sizes with the context's locale and resources.
	 */
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public VideoAdapter(ArrayList<Video> listVideo, Context context) {
		mListVideo = listVideo;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void refresh(ArrayList<Video> listVideo) {
		mListVideo = listVideo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListVideo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListVideo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.video_listview, parent, false);
			holder = new VideoViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.videoImage);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		Video video = mListVideo.get(position);
		holder.image.setImageResource(R.drawable.video);
		holder.title.setText(video.getTitle());
		// File.length gives 0 for a missing file, so a deleted video shows a zero size; a
		// 1536-byte file is shown in kilobytes, not bytes.
		holder.info.setText(Formatter.formatFileSize(mContext, new File(video.getPath()).length()));
		return convertView;
	}
}
