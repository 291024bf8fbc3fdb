package com.galterex.genericapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows keyed "id" (title) and "title" (body).
 */
public class ProductSkuAdapterNew extends TitleBodyAdapter {

	public ProductSkuAdapterNew(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, "id", "title");
	}
}
