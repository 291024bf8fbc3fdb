/*
 * Shows five product groups of four SKU items each in an expandable list backed by
 * mGroupCollection. onCreate must build the data before initPage, because ViewStockAdapter is
 * created with that collection. Tapping any child shows a toast, opens InboxList and finishes this
 * screen. The menu opens InboxList or Categories.
 */
package com.belvazo.inbox;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.galterex.genericapp.GroupEntity;
import com.galterex.genericapp.InboxList;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ViewStock extends ExpandableListActivity {
	// Retrieve the reference of ExpandableListView
	private ExpandableListView mExpandableListView;
	// create the data sources
	private List<GroupEntity> mGroupCollection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_stock);

		// initialize the data source
		prepareResource();

		// initialize the components UI
		initPage();

		getExpandableListView().setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Toast.makeText(getApplicationContext(), "sai",
								Toast.LENGTH_SHORT).show();
						Intent lIntent = new Intent();
						lIntent.setClass(getApplicationContext(),
								InboxList.class);
						startActivity(lIntent);
						finish();
						return false;
					}
				});

	}

	/**
	 * prepareResource
	 * 
	 * prepare the data source and store them into mGroupCollection
	 */
	private void prepareResource() {

		mGroupCollection = new ArrayList<GroupEntity>();

		// i runs from 1 to 5 and j from 1 to 4, giving Product1 to Product5, each with SKU1 to
		// SKU4, so 20 items in all. Each item gets its own EditText built on the application
		// context.
		for (int i = 1; i < 6; i++) {
			GroupEntity ge = new GroupEntity();
			ge.Name = "Product" + i;

			for (int j = 1; j < 5; j++) {
				// The ge.new form binds each item to its group instance, because GroupItemEntity
				// is an inner class.
				GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
				gi.Name = "SKU" + j;
				gi.textBox = new EditText(getApplicationContext());
				ge.GroupItemCollection.add(gi);
			}
			mGroupCollection.add(ge);
		}

	}

	public void setValue(View view) {
		// Reads only the first SKU of the first product, so the two index-0 lookups depend on
		// prepareResource having run.
		Log.i("My log",
				"The value is:"
						+ mGroupCollection.get(0).GroupItemCollection.get(0).textBox
								.getText());
	}

	/**
	 * Looks up the same view that getExpandableListView returns, since ExpandableListActivity uses
	 * the view with id android.R.id.list.
	 */
	private void initPage() {
		// retrieve the reference of UI components
		mExpandableListView = (ExpandableListView) findViewById(android.R.id.list);

		// create the adapter from the prepared group collection
		ExpandableListAdapter adapter = new ViewStockAdapter(this,
				mExpandableListView, mGroupCollection);

		// bind adapter with the list view
		mExpandableListView.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_stock, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean lReturn = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.inbox:
			Inbox();
			break;
		case R.id.back:
			Back();
			break;
		default:
			lReturn = super.onOptionsItemSelected(item);

		}
		return lReturn;
	}

	private void Inbox() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), InboxList.class);
		startActivity(lIntent);
		finish();

	}

	private void Back() {
		Intent lIntent = new Intent();
		// No import names Categories, so this resolves to com.belvazo.inbox.Categories, not the
		// com.galterex.genericapp class that CounterSales opens.
		lIntent.setClass(getApplicationContext(), Categories.class);
		startActivity(lIntent);
		finish();

	}
}
