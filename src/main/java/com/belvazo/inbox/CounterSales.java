/*
 * Shows the counter sales layout with an options menu whose handled items each start another
 * screen and then finish this one: orders opens Categories and back opens InboxList.
 */
package com.belvazo.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galterex.genericapp.InboxList;
import com.galterex.genericapp.R;

public class CounterSales extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.counter_sales);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.counter_sales, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean lReturn = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.orders:
			Orders();
			break;
		case R.id.back:
			Back();
			break;
		// Unknown item ids go to the superclass, and its answer becomes the return value; handled
		// ids return true.
		default:
			lReturn = super.onOptionsItemSelected(item);

		}
		return lReturn;
	}

	private void Orders() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), com.galterex.genericapp.Categories.class);
		startActivity(lIntent);
		// finish() removes this screen, so pressing Back on the Categories screen does not come
		// back here.
		finish();

	}

	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), InboxList.class);
		startActivity(lIntent);
		finish();

	}
}
