/*
 * Shows five products, Product1 to Product5, as groups in an expandable list, each with four SKUs
 * (SKU1 to SKU4). Each SKU entry gets its own EditText. prepareResource must run before initPage,
 * because the adapter is built from mGroupCollection.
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

public class ProductSku extends Activity{
	private List<GroupEntity> mGroupCollection;
	private ExpandableListView mExpandableListView;
	public void onCreate(Bundle savedInstaceState){
		super.onCreate(savedInstaceState);
		setContentView(R.layout.product_sku_screen);
		prepareResource();
		initPage();
	}

	private void prepareResource() {
		mGroupCollection = new ArrayList<GroupEntity>();
		// Running i from 1 to 5 and j from 1 to 4 gives 5 groups of 4 items, 20 EditTexts in all.
		for (int i = 1; i < 6; i++) {
			GroupEntity ge = new GroupEntity();
			ge.Name = "Product" + i;
			for (int j = 1; j < 5; j++) {
				GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
				gi.Name = "SKU" + j;
				// The EditTexts are created with the application context rather than the activity.
				gi.textBox = new EditText(getApplicationContext());
				ge.GroupItemCollection.add(gi);
			}
			mGroupCollection.add(ge);
		}
	}
	/**
	 * Logs only the first SKU of the first product. Its signature taking a View matches the form
	 * Android uses for layout onClick handlers.
	 */
	public void setValue(View view){
		Log.i("My log", "The value is:" + mGroupCollection.get(0).GroupItemCollection.get(0).textBox.getText());
	}

	private void initPage() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		ExpandableListAdapter mExpandableListAdapter = new ProductSkuAdapter(this,
				mExpandableListView, mGroupCollection);
		mExpandableListView.setAdapter(mExpandableListAdapter);
	}
}
