/*
 * Feeds a grid from two parallel lists. getCount follows the label list, and getView inflates or
 * reuses a grid_tile view, then sets its icon from the resource id and its text from the label at
 * the same position.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Home grid tiles: an icon over a label. Labels and icons are paired by index.
 */
public class GridviewAdapter extends BaseAdapter {

	private ArrayList<String> listCountry;
	/**
	 * Holds drawable resource ids. It must have at least as many entries as listCountry, or
	 * getView throws for the extra positions.
	 */
	private ArrayList<Integer> listFlag;
	private LayoutInflater inflater;

	public GridviewAdapter(Activity activity, ArrayList<String> listCountry, ArrayList<Integer> listFlag) {
		this.listCountry = listCountry;
		this.listFlag = listFlag;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listCountry.size();
	}

	/**
	 * Returns the tile's label, which GridViewActivity compares to pick the screen.
	 */
	@Override
	public String getItem(int position) {
		return listCountry.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled tile is refilled below instead of being inflated again. Passing the parent
		// with false takes the grid's layout params without attaching the view.
		if (convertView == null)
			vi = inflater.inflate(R.layout.grid_tile, parent, false);

		ImageView icon = (ImageView) vi.findViewById(R.id.grid_tile_icon);
		TextView label = (TextView) vi.findViewById(R.id.grid_tile_label);

		icon.setImageResource(listFlag.get(position));
		label.setText(listCountry.get(position));
		return vi;
	}
}
