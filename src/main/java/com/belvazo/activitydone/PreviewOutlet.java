/*
 * Builds two tables, country_table and country_table1, with identical content from static parallel
 * arrays. Each brand gets a header row with its name and the literal "total", followed by one row
 * per sku showing the sku, target and pending values. onCreate inflates preview_outlet and then
 * calls fillCountryTable and fillnext. Both methods assign the same country_table field, so after
 * onCreate it refers to the second table.
 */
package com.belvazo.activitydone;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galterex.genericapp.R;

public class PreviewOutlet extends Activity {
    
    /**
     * Index i of each array belongs to the same sku row. Every array read in the inner loops needs
     * at least skus.length entries; here all have two.
     */
    public static String askrate[] = {"askrate1","askrate2"};
    public static String achieved[] = {"achieved1", "achieved2"};
    public static String pending[] = {"100", "200"};
    public static String targets[] = {"1", "2"};

    public static String skus[] = {"sku1", "sku2"};

    public static String brands[] = {"Brand1", "Brand2"};
    TableLayout country_table;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preview_outlet);
		fillCountryTable();
		// Both fill methods need the layout already set, because they look up their tables by id.
		fillnext();
	}

	void fillCountryTable() {
		country_table = (TableLayout) findViewById(R.id.country_table);
		// Pixels per dip, truncated to int. At a density of 2.0 it is 2, so the indent below is 40
		// px.
		int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, getResources().getDisplayMetrics());

		for (int current1 = 0; current1 < brands.length; current1++) {

			TableRow row1 = new TableRow(this);
			TextView t0 = new TextView(this);
			TextView t01 = new TextView(this);

			t0.setText(brands[current1]);
			t01.setText("total");

			row1.addView(t0);
			row1.addView(t01);


			country_table.addView(row1, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			
			// With two brands and two skus, each table ends up with six rows: a header and two
			// detail rows per brand.
			for (int current = 0; current < skus.length; current++) {


				TableRow row = new TableRow(this);

				TextView t1 = new TextView(this);
				TextView t2 = new TextView(this);
				TextView t3 = new TextView(this);
				TextView t4 = new TextView(this);
				TextView t5 = new TextView(this);

				t1.setText(skus[current]);
				t2.setText(targets[current]);
				t3.setText(pending[current]);
				t4.setText(achieved[current]);
				t5.setText(askrate[current]);

				t1.setTypeface(null, Typeface.BOLD);
				t2.setTypeface(null, Typeface.BOLD);
				t3.setTypeface(null, Typeface.BOLD);
				t4.setTypeface(null, Typeface.BOLD);
				t5.setTypeface(null, Typeface.BOLD);

				t1.setTextSize(15);
				t2.setTextSize(15);
				t3.setTextSize(15);
				t4.setTextSize(15);
				t5.setTextSize(15);

				// The 20 dip left padding indents the sku column under its brand header row.
				t1.setPadding(20 * dip, 0, 0, 0);



				row.addView(t1);
				row.addView(t2);
				row.addView(t3);

				country_table.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	void fillnext() {
		// Overwrites the field that held the first table. The first table keeps its rows because
		// they are already attached to it.
		country_table = (TableLayout) findViewById(R.id.country_table1);
		int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, getResources().getDisplayMetrics());

		for (int current1 = 0; current1 < brands.length; current1++) {

			TableRow row1 = new TableRow(this);
			TextView t0 = new TextView(this);
			TextView t01 = new TextView(this);

			t0.setText(brands[current1]);
			t01.setText("total");

			row1.addView(t0);
			row1.addView(t01);


			country_table.addView(row1, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			
			// Same layout as the first table: with the shown arrays, six rows in total.
			for (int current = 0; current < skus.length; current++) {


				TableRow row = new TableRow(this);

				TextView t1 = new TextView(this);
				TextView t2 = new TextView(this);
				TextView t3 = new TextView(this);
				TextView t4 = new TextView(this);
				TextView t5 = new TextView(this);

				t1.setText(skus[current]);
				t2.setText(targets[current]);
				t3.setText(pending[current]);
				t4.setText(achieved[current]);
				t5.setText(askrate[current]);

				t1.setTypeface(null, Typeface.BOLD);
				t2.setTypeface(null, Typeface.BOLD);
				t3.setTypeface(null, Typeface.BOLD);
				t4.setTypeface(null, Typeface.BOLD);
				t5.setTypeface(null, Typeface.BOLD);

				t1.setTextSize(15);
				t2.setTextSize(15);
				t3.setTextSize(15);
				t4.setTextSize(15);
				t5.setTextSize(15);

				t1.setPadding(20 * dip, 0, 0, 0);



				row.addView(t1);
				row.addView(t2);
				row.addView(t3);

				country_table.addView(row, new TableLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}
   
    

}
