/*
 * Binds a list of image URL strings to square grid cells and loads each picture through the shared
 * image loader of GetALLImgActivity. Each cell is sized from the screen width so that three fit
 * across. A cell whose position is in the shared Background_Work.positions list gets a white
 * background to mark it as selected.
 */
package com.briveria.vaults;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briveria.secure.R;
import com.briveria.utility.Util;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class AllImageAdapter extends BaseAdapter {

	ImageView imageView, video_thumb;
	ArrayList<String> strUrls1;
	Context mAllAdptContxt;	
	private LayoutInflater inflater = null;
	RelativeLayout top_layout;
	int padding;
	
	public AllImageAdapter(ArrayList<String> strUrls,Context activityContext) {
		this.mAllAdptContxt = activityContext;
		this.strUrls1 = strUrls;
		inflater = LayoutInflater.from(activityContext);
	}
	public AllImageAdapter(){
		
	}

	@Override
	public int getCount() {
		return strUrls1.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL; callers read the entries from the list
		// directly.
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
		imageView = (ImageView) convertView.findViewById(R.id.image);
		video_thumb = (ImageView)convertView.findViewById(R.id.video_thumb);
		
		// Padding is the whole part of the density times 5 px, with a minimum of 5. With density
		// 2.0 and a 1080 px screen, padding is 10, the cell is 1080/3 - 10 = 350, and the image is
		// 360 - 40 = 320. Densities of 0.75 and 1.5 truncate to 0 and 1, and both give 5.
		if((int) Util.density < 1) {
			padding = 5;
		} else {
			padding = ((int) Util.density * 5);
		}
		
		RelativeLayout.LayoutParams top_layout_params = new RelativeLayout.LayoutParams(Util.Screen_Width / 3 - padding , Util.Screen_Width/3 - padding);
		top_layout.setLayoutParams(top_layout_params);
		// Both colors are set because cells are recycled. Otherwise a reused cell would keep the
		// mark of its old position.
		if (Background_Work.positions != null) {
			if (Background_Work.positions.contains(position))
				top_layout.setBackgroundColor(Color.WHITE);
			else {
				top_layout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		
		params.width = Util.Screen_Width / 3 - padding*4;
		params.height = Util.Screen_Width / 3 - padding*4;
		
		imageView.setLayoutParams(params);

		// The layout is shared with the video grid, which shows this overlay, so it is hidden on
		// every bind.
		video_thumb.setVisibility(View.GONE);
		// options is built before this adapter is created, so it is already set when a cell binds.
		GetALLImgActivity.imageLoader.displayImage(strUrls1.get(position),new ImageViewAware(imageView), GetALLImgActivity.options);
				
		return convertView;
	}
}
