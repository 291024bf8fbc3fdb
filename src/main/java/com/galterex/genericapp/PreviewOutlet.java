/*
 * Fills two tables in the preview layout with the same brand and SKU figures, taken from static
 * parallel arrays. Each brand gets a heading row with its name and "total", followed by one bold
 * five-column row per SKU. With two brands and two SKUs, each table gets 2 × (1 + 2) = 6 rows.
 * Both menu actions open Categories and close this screen.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class PreviewOutlet extends Activity {
	TableLayout country_table;

	/**
	 * The arrays are parallel, indexed by SKU position. askrate, achieved, pending and targets
	 * each need at least skus.length entries, or the inner loops run past their ends.
	 */
	public static String[] askrate = { "askrate1", "askrate2"};
	public static String[] achieved = { "achieved1", "achieved2"};
	public static String[] pending = { "100", "200"};
	public static String[] targets = { "1", "2"};
	public static String[] skus = { "sku1", "sku2"};
	public static String[] brands = {"Brand1","Brand2"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_outlet);
		// Both tables are filled once on creation, so a recreated activity starts from empty
		// layouts and does not duplicate rows.
		fillCountryTable();
		fillnext();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.preview_collection, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean temp;
		switch (item.getItemId()) {
		case R.id.back:
			Back();
			temp=true;
			break;

		case R.id.send:
			Send();
			temp=true;
			break;
			
		default:
			temp = super.onOptionsItemSelected(item);
			break;
		}

		return temp;

	}
	
	/**
	 * Send and Back do the same thing here: start Categories and finish, so returning does not
	 * come back to this preview.
	 */
	private void Send() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Categories.class);
		startActivity(lIntent);
		finish();
	}
	
	private void Back() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Categories.class);
		startActivity(lIntent);
		finish();
	}

	void fillCountryTable() {
		country_table = (TableLayout) findViewById(R.id.country_table);
		// one dip converted to pixels
		int dps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		for (int i = 0; i < brands.length; i++) {
			// create a new TableRow
			TableRow row = new TableRow(this);
			// create a new TextView for the brands of the first column
			TextView brand = new TextView(this);
			TextView allSKU = new TextView(this);
			// set the text in the TextView
			brand.setText(brands[i]);
			// Every brand heading gets the literal text "total" in its second column, not a
			// computed sum.
			allSKU.setText("total");
			row.addView(brand);
			row.addView(allSKU);
			// add the TableRow to the TableLayout
			country_table.addView(row, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			// The SKU rows repeat under every brand with the same values, since they are indexed
			// only by j and not by the brand index i.
			for (int j = 0; j < skus.length; j++) {
				TableRow row1 = new TableRow(this);
				TextView sku = new TextView(this);
				TextView target = new TextView(this);
				TextView pending1 = new TextView(this);
				TextView achieved1 = new TextView(this);
				TextView askrate1 = new TextView(this);
				// set the text in the TextView
				sku.setText(skus[j]);
				target.setText(targets[j]);
				pending1.setText(pending[j]);
				achieved1.setText(achieved[j]);
				askrate1.setText(askrate[j]);
				sku.setTypeface(null, Typeface.BOLD);
				target.setTypeface(null, Typeface.BOLD);
				pending1.setTypeface(null, Typeface.BOLD);
				achieved1.setTypeface(null, Typeface.BOLD);
				askrate1.setTypeface(null, Typeface.BOLD);
				// setTextSize with a bare float uses scaled pixels, so 15 follows the user's
				// font-size setting.
				sku.setTextSize(15);
				target.setTextSize(15);
				pending1.setTextSize(15);
				achieved1.setTextSize(15);
				askrate1.setTextSize(15);
				// Only the SKU cell is indented, which sets SKU rows apart from the brand heading
				// above them.
				sku.setPadding(20 * dps, 0, 0, 0);
				// add the TableRow to the TableLayout
				row1.addView(sku);
				row1.addView(target);
				row1.addView(pending1);
				row1.addView(achieved1);
				row1.addView(askrate1);
				country_table.addView(row1, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}

		}
	}

	/**
	 * Builds the same rows as fillCountryTable into the second table. Because it reuses the
	 * country_table field, that field refers to this second table once onCreate has finished.
	 */
	void fillnext() {
		country_table = (TableLayout) findViewById(R.id.country_table1);
		// one dip converted to pixels
		int dps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		for (int i = 0; i < brands.length; i++) {
			// create a new TableRow
			TableRow row = new TableRow(this);
			// create a new TextView for the brands of the first column
			TextView brand = new TextView(this);
			TextView allSKU = new TextView(this);
			// set the text in the TextView
			brand.setText(brands[i]);
			allSKU.setText("total");
			row.addView(brand);
			row.addView(allSKU);
			// add the TableRow to the TableLayout
			country_table.addView(row, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < skus.length; j++) {
				TableRow row1 = new TableRow(this);
				TextView sku = new TextView(this);
				TextView target = new TextView(this);
				TextView pending1 = new TextView(this);
				TextView achieved1 = new TextView(this);
				TextView askrate1 = new TextView(this);
				// set the text in the TextView
				sku.setText(skus[j]);
				target.setText(targets[j]);
				pending1.setText(pending[j]);
				achieved1.setText(achieved[j]);
				askrate1.setText(askrate[j]);
				sku.setTypeface(null, Typeface.BOLD);
				target.setTypeface(null, Typeface.BOLD);
				pending1.setTypeface(null, Typeface.BOLD);
				achieved1.setTypeface(null, Typeface.BOLD);
				askrate1.setTypeface(null, Typeface.BOLD);
				sku.setTextSize(15);
				target.setTextSize(15);
				pending1.setTextSize(15);
				achieved1.setTextSize(15);
				askrate1.setTextSize(15);
				sku.setPadding(20 * dps, 0, 0, 0);
				// add the TableRow to the TableLayout
				row1.addView(sku);
				row1.addView(target);
				row1.addView(pending1);
				row1.addView(achieved1);
				row1.addView(askrate1);
				country_table.addView(row1, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}

		}
	}

}
