package com.galterex.genericapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows keyed "lead_name" (title) and "remarks" (body).
 */
public class ManageLeadAdapter extends TitleBodyAdapter {

	public ManageLeadAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, "lead_name", "remarks");
	}
}
