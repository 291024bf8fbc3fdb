package com.galterex.genericapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows keyed "id" (title) and "title" (body).
 */
public class PreviewScreenAdapter extends TitleBodyAdapter {

	public PreviewScreenAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, "id", "title");
	}
}
