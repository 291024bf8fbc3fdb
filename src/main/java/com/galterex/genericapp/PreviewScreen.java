/*
 * Shows a fixed list of ten names, each paired with "2000", built through PreviewScreenAdapter.
 * Tapping a row only shows a toast with its name. The menu's back item closes this screen, and its
 * send item opens GridViewActivity and closes this screen.
 */
package com.galterex.genericapp;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewScreen extends ListActivity {
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private String listview_array[] = { "ONE","TWO","THREE","FOUR","FIVE","SIX","SEVEN","EIGHT","NINE","TEN" };
	int textlength=0;
	private int nonExistanceCount;
	private ListView listView;
	PreviewScreenAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_screen);

		listView = (ListView) findViewById(android.R.id.list);

		// The list is built once here, and nothing on this screen changes it later.
		for( int i=0; i<listview_array.length; i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "2000");
			/** Adding HashList to ArrayList */
			leadList.add(map);
		}

		adapter = new PreviewScreenAdapter(this, leadList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				listView.getItemAtPosition(arg2);
				// The tapped position indexes leadList directly, so row order must match the
				// adapter's order.
				HashMap<String, String> returnMap = leadList.get(arg2);

				Toast.makeText(getApplicationContext(),"Selected value :"+returnMap.get("id"), Toast.LENGTH_SHORT).show();
				if (nonExistanceCount!=listview_array.length){
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.preview_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean temp;
		switch (item.getItemId()) {
		case R.id.back:
			// Logout only finishes this activity. This branch then still returns the superclass's
			// result instead of true.
			Logout();
			temp = super.onOptionsItemSelected(item);
			break;

		case R.id.send:
			home();
			temp=true;
			break;
			
		default:
			temp = super.onOptionsItemSelected(item);
			break;
		}

		return temp;

	}
	
	/**
	 * finish() after starting GridViewActivity removes this preview from the back stack.
	 */
	private void home() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();
	}

	private void Logout() {
		finish();
	}
	

}
