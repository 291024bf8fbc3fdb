/*
 * Builds a two-tab screen whose tabs host OrderPreview and ReturnPreview. Each tab is given an
 * Intent, so the TabHost runs that activity inside the tab.
 */
package com.galterex.genericapp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class PreviewScreenNew extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_screen_new);
		TabHost tabHost=getTabHost();
		
		// The tag "Orders" identifies the tab inside the host. The indicator supplies the visible
		// label and icon.
		TabHost.TabSpec ordersSpec = tabHost.newTabSpec("Orders");
		ordersSpec.setIndicator("Orders", getResources().getDrawable(R.drawable.photos_white));
		Intent ordersIntent = new Intent(this, OrderPreview.class);
		ordersSpec.setContent(ordersIntent);
		
		TabHost.TabSpec returnsSpec = tabHost.newTabSpec("Returns");
		returnsSpec.setIndicator("Returns", getResources().getDrawable(R.drawable.photos_white));
		Intent returnsIntent = new Intent(this, ReturnPreview.class);
		returnsSpec.setContent(returnsIntent);
		
		// Tabs appear in the order they are added, so Orders comes first and is shown when the
		// screen opens.
		tabHost.addTab(ordersSpec);
		tabHost.addTab(returnsSpec);
	}

}
