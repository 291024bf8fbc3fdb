package com.galterex.genericapp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts OrderPreview and ReturnPreview as activity tabs. The tags "Orders" and "Returns" identify
 * them in the TabHost, and tabs appear in addTab order.
 */
public class PreviewScreenNew extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_screen_new);
		TabHost tabHost=getTabHost();
		
		TabHost.TabSpec photospec = tabHost.newTabSpec("Orders");
		photospec.setIndicator("Orders", getResources().getDrawable(R.drawable.photos_white));
		Intent photosIntent = new Intent(this, OrderPreview.class);
		photospec.setContent(photosIntent);
		
		TabHost.TabSpec songspec = tabHost.newTabSpec("Returns");
		songspec.setIndicator("Returns", getResources().getDrawable(R.drawable.photos_white));
		Intent songsIntent = new Intent(this, ReturnPreview.class);
		songspec.setContent(songsIntent);
		
		tabHost.addTab(photospec);
		tabHost.addTab(songspec);
	}

}
