package com.galterex.genericapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws one manage_lead_list row per map in a list shared with the calling activity: the value
 * under titleKey as the title and the value under bodyKey as the body. The activity's clear and
 * add calls on that list show on the next redraw.
 */
public class TitleBodyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	private String titleKey;
	private String bodyKey;

	public TitleBodyAdapter(Activity pActivity, ArrayList<HashMap<String, String>> pData,
			String pTitleKey, String pBodyKey) {
		data = pData;
		titleKey = pTitleKey;
		bodyKey = pBodyKey;
		inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.manage_lead_list, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView body = (TextView) vi.findViewById(R.id.body);

		HashMap<String, String> row = data.get(position);
		title.setText(row.get(titleKey));
		body.setText(row.get(bodyKey));
		return vi;
	}
}
