/*
 * Feeds the picture grid from a list of Picture paths. getView inflates picture_item only when no
 * recycled cell is given and keeps its ImageView in a ViewHolder tag. It then decodes the file on
 * the calling thread each time a cell is bound. refresh swaps the list reference and asks the grid
 * to redraw.
 */
package com.elvoro.streamview.playback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvoro.streamview.R;

import java.util.ArrayList;

/**
 * Grid cells of PictureActivity, each a thumbnail of its picture file.
 */
public class PictureAdapter extends BaseAdapter {
	/** Files are decoded at 1/THUMBNAIL_SAMPLE of their size. */
	private static final int THUMBNAIL_SAMPLE = 4;
	private ArrayList<Picture> mListPicture;
	private LayoutInflater mLayoutInflater;

	public PictureAdapter(ArrayList<Picture> listPicture, Context context) {
		mListPicture = listPicture;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The passed list is kept by reference, so later changes to it show at the next notify.
	 */
	public void refresh(ArrayList<Picture> listPicture) {
		mListPicture = listPicture;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListPicture.size();
	}

	@Override
	public Object getItem(int position) {
		return mListPicture.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.picture_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample of 4 quarters each side, so a 2000x1600 file decodes as 500x400, a sixteenth of
		// the pixels.
		options.inSampleSize = THUMBNAIL_SAMPLE;
		// decodeFile returns null for a file it cannot read, which clears the cell's image.
		holder.image.setImageBitmap(BitmapFactory.decodeFile(mListPicture.get(position).getPath(), options));
		return convertView;
	}
}
