package com.galterex.genericapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows keyed "next_followup_date" (title) and "remarks" (body).
 */
public class FollowupAdapter extends TitleBodyAdapter {

	public FollowupAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, "next_followup_date", "remarks");
	}
}
