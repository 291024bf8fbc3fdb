/*
 * Builds a product list in memory and shows it in an expandable list through OrderPreviewAdapter.
 * prepareResource must run before initPage, because the adapter is given mGroupCollection. The
 * list has five groups, Product1 to Product5, each with four items, SKU1 to SKU4, and every item
 * gets its own EditText.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class OrderPreview  extends Activity {

	private List<GroupEntity> mGroupCollection;
	private ExpandableListView mExpandableListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_preview);
		
		prepareResource();
		initPage();
	}

	private void prepareResource() {
		mGroupCollection = new ArrayList<GroupEntity>();
		
		for ( int i = 1; i<6; i++) {
			GroupEntity ge = new GroupEntity();
			ge.Name = "Product" + i;
			
			for ( int j = 1; j < 5; j++) {
				GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
				gi.Name = "SKU" + j;
				// Each EditText is created on the application context, not on the activity.
				gi.textBox = new EditText(getApplicationContext());
				
				ge.GroupItemCollection.add(gi);
			}
			
			mGroupCollection.add(ge);
		}
	}
	
	public void setValue(View view) {
		// Logs the text of the first item in the first group only.
		Log.i("My log", "The value is:" + mGroupCollection.get(0).GroupItemCollection.get(0).textBox.getText());
	}

	private void initPage() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		ExpandableListAdapter adapter = new OrderPreviewAdapter(this, mExpandableListView, mGroupCollection);
		mExpandableListView.setAdapter(adapter);
	}
}
