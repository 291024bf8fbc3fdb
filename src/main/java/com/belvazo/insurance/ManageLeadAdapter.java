/*
 * A TitleBodyAdapter with its key pair fixed, so callers pass only the activity and the shared row
 * list.
 */
package com.belvazo.insurance;

import android.app.Activity;

import com.galterex.genericapp.TitleBodyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows keyed "id" (title) and "title" (body).
 */
public class ManageLeadAdapter extends TitleBodyAdapter {

	public ManageLeadAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, "id", "title");
	}
}
