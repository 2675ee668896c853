/*
 * Binds a list of video file paths to the same square grid cells as the image adapter, with the
 * same sizing and selection marking. It shows the play overlay and a small thumbnail decoded from
 * each video. Thumbnails are decoded inside getView, so each bind of a cell decodes its video
 * again.
 */
package com.briveria.vaults;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briveria.secure.R;
import com.briveria.utility.Util;

import java.util.ArrayList;

public class AllVideoAdapter extends BaseAdapter {

	ImageView videoView,video_thumb;
	Context allVideoContxt;
	ArrayList<String> strUrls1;	
	RelativeLayout top_layout;
	private LayoutInflater inflater = null;
	int padding;
	Lock_Function lock_function;
	private static final int IMPORT_TYPE = 8;

	public AllVideoAdapter(ArrayList<String> strUrls,Context activityContext) {
		this.allVideoContxt = activityContext;
		this.strUrls1 = strUrls;
		inflater = LayoutInflater.from(activityContext);
	}

	public AllVideoAdapter(){
		lock_function = new Lock_Function();
	}

	@Override
	public int getCount() {
		return strUrls1.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_locked_image, null);
		}
		
		top_layout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
		videoView = (ImageView) convertView.findViewById(R.id.image);
		video_thumb = (ImageView)convertView.findViewById(R.id.video_thumb);
		// Uses the same sizing as the image grid: padding is the whole density times 5 px, with a
		// minimum of 5. With density 3.0 and a 1440 px screen, padding is 15, the cell is 465 and
		// the image is 420.
		if((int) Util.density < 1) {
			padding = 5;
		} else {
			padding = ((int) Util.density * 5);
		}
		
		RelativeLayout.LayoutParams top_layout_params = new RelativeLayout.LayoutParams(Util.Screen_Width / 3 - padding , Util.Screen_Width/3 - padding);
		top_layout.setLayoutParams(top_layout_params);
		// Both ways are set because recycled cells would otherwise keep an earlier position's
		// mark.
		if (Background_Work.positions != null) {
			if (Background_Work.positions.contains(position))
				top_layout.setBackgroundColor(Color.WHITE);
			else {
				top_layout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		
		params.width = Util.Screen_Width / 3 - padding*4;
		params.height = Util.Screen_Width / 3 - padding*4;
		
		videoView.setLayoutParams(params);
		
		video_thumb.setVisibility(View.VISIBLE);
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(strUrls1.get(position),MediaStore.Video.Thumbnails.MICRO_KIND);
		videoView.setImageBitmap(bitmap);
		return convertView;
	}
}
