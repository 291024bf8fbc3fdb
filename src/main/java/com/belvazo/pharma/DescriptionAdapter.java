/*
 * A TitleBodyAdapter with its key pair fixed, so callers pass only the activity and the shared row
 * list.
 */
package com.belvazo.pharma;

import android.app.Activity;

import com.galterex.genericapp.TitleBodyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows keyed "id" (title) and "title" (body).
 */
public class DescriptionAdapter extends TitleBodyAdapter {

	public DescriptionAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, "id", "title");
	}
}
