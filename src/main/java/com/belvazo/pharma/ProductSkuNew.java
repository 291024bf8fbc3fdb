/*
 * Shows a searchable list of ten fixed medicine rows, each carrying the value "2000", and opens a
 * detail dialog for a tapped row. onCreate makes sure the PRODUCTS and SKUS tables exist, fills
 * leadList, and wires up the list, the filter box and the row click. The text watcher rebuilds
 * leadList and sets nonExistanceCount, which the click handler then reads. The dialog's two date
 * buttons share one date picker: the tapped button is kept in dateButton, and the picker's
 * callback writes the chosen date back to it. Menu items open other screens and finish this one.
 */
package com.belvazo.pharma;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.R;
import com.galterex.genericapp.ReturnsScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ProductSkuNew extends Activity {

	/**
	 * Backing rows for the adapter, each a map with KEY_ID as the shown name and KEY_TITLE as its
	 * value; the filter clears and refills this same list in place.
	 */
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	private ListView listView;
	ProductSkuAdapterNew adapter;
 
	/**
	 * Fixed source names; every filter pass scans all of them, and their count is what
	 * nonExistanceCount is compared with.
	 */
	private  String[] listview_array = { "Medicine1", "Medicine2", "Medicine3","Medicine4","Medicine5","Medicine6","Medicine7","Medicine8","Medicine9","Medicine10" };
	private EditText editText;
	/**
	 * Number of names that failed the last filter pass; it equals the array length only when the
	 * list holds the "No Match" row. It starts at 0, so before any typing every row opens the
	 * dialog.
	 */
	private int nonExistanceCount;
	int textlength = 0;
	private Dialog myDialog ;
	 private SQLiteDatabase dataBase;
	 private TextView text;
	 
	 static final int DATE_DIALOG_ID = 0;
	   
	 private int mYear;
	    private int mMonth;
	    private int mDay;
	 public Button datepicker;
		public Button datepicker1;
		/**
		 * The date button tapped last, set just before the picker is shown so that the picker's
		 * callback knows which button to update.
		 */
		private Button dateButton;
	   /**
	    * Date text shown on the date buttons, rebuilt as year-month-day from mYear, mMonth and
	    * mDay.
	    */
	   public String date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

      
        // Builds the date text from today before any dialog exists, so both date buttons start
        // with today's date.
        updateDisplay();	
        dataBase = this.openOrCreateDatabase("GenericApp.db",SQLiteDatabase.CREATE_IF_NECESSARY , null);
          
          dataBase.setVersion(1);
          
          dataBase.setLocale(Locale.getDefault());

          dataBase.setLockingEnabled(true);
         
          // Both tables are created only if absent, so reopening the screen keeps their rows; SKU
          // values are all stored as TEXT and tied to a product by its name, not its ID.
          String productsQry = "CREATE TABLE IF NOT EXISTS PRODUCTS(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
          		"PRODUCT_NAME TEXT);";
          dataBase.execSQL(productsQry);
          
          String skusQry = "CREATE TABLE IF NOT EXISTS SKUS(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
          		"SKU_NAME TEXT,PRICE TEXT,CLOSE TEXT,ORDERS TEXT,STOCK TEXT," +
          		"NORM_QTY TEXT,PRODUCT_NAME TEXT);";
          dataBase.execSQL(skusQry);
          
		setContentView(R.layout.product_sku_new);
		listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.EditText01);
		text=(TextView)findViewById(R.id.textView1);
		
		text.setText("Samples");

		// The first fill shows every name, each with the same value "2000".
		for (int i = 0; i < listview_array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "2000");

			leadList.add(map);
			
		}

		
		
		
		adapter = new  ProductSkuAdapterNew(ProductSkuNew.this, leadList);
		listView.setAdapter(adapter);
		
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int arg2, long arg3) {
			listView.getItemAtPosition(arg2);
			// arg2 indexes the current, possibly filtered, leadList, so after filtering it picks
			// the visible row rather than the array entry at that position.
			String title = leadList.get(arg2).get(KEY_ID);
	
			Toast.makeText(getApplicationContext(),
					"Selected value :" + title, Toast.LENGTH_SHORT)
					.show();
			// no dialog for the "No Match" placeholder row
			if(nonExistanceCount != listview_array.length){
				 myDialog = new Dialog(ProductSkuNew.this);
					myDialog.setContentView(R.layout.medicine_group_item);
					myDialog.setTitle(title);
					myDialog.setCancelable(true);
					
					datepicker =(Button)myDialog.findViewById(R.id.close1);
					
					datepicker.setText(date);
					
					datepicker.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
										// Stored before showDialog so that updateDisplay1, run
										// from onDateSet, writes to this button and not the other
										// one.
										dateButton = (Button) v;
										// showDialog builds the picker through onCreateDialog on
										// first use and reuses that managed dialog afterwards, so
										// both buttons share one picker.
										showDialog(DATE_DIALOG_ID);
								}
								});
					
					datepicker1 =(Button)myDialog.findViewById(R.id.close2);
					
					datepicker1.setText(date);
					
					datepicker1.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
										dateButton = (Button) v;
										showDialog(DATE_DIALOG_ID);
								}
								});
					// Save and Close both only dismiss the dialog.
					Button save = (Button)myDialog.findViewById(R.id.save);
					save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
	 
					});
					
					Button close = (Button)myDialog.findViewById(R.id.closeSku);
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
	 
					 });
					
					// Dismisses the dialog first, then opens the Description screen while this
					// activity stays underneath.
					Button drug = (Button)myDialog.findViewById(R.id.drug);
					drug.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {
							 myDialog.dismiss();
							 Intent mi = new Intent(getApplicationContext(), Description.class);
								startActivity(mi);
							 
						 }
							 
						 });
				
				myDialog.show();
			} 
		}
	 
	});
		
		
		
		
		
		editText.addTextChangedListener(new TextWatcher() {			
			HashMap<String,String> map;
		@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

		


			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// filter the list by case-insensitive prefix of the typed text
				textlength = editText.getText().length();
				// Typing "medicine1" keeps Medicine1 and Medicine10 and counts the other eight
				// names as misses; an empty box keeps all ten, because a zero-length prefix equals
				// the empty text.
				leadList.clear();
				nonExistanceCount = 0;
				
				for (int i = 0; i < listview_array.length; i++) {
					// A name shorter than the typed text cannot have it as a prefix, so it counts
					// as a miss without calling subSequence, which would throw past the end of the
					// name.
					if (textlength <= listview_array[i].length()) {
						if (editText.getText().toString()
								.equalsIgnoreCase((String) listview_array[i].subSequence(0, textlength))) {
							map = new HashMap<String, String>();
							map.put(KEY_ID, listview_array[i]);
							map.put(KEY_TITLE, "2000");
							leadList.add(map);
						} else {
							nonExistanceCount++;
						}
					} else {
						nonExistanceCount++;
					}
				}
				
				// Only when every name missed is the list replaced by a single "No Match" row with
				// an empty value.
				if(nonExistanceCount ==  listview_array.length)
				{
					leadList.clear();
					
					map = new HashMap<String, String>();
					map.put(KEY_ID, "No Match");
					map.put(KEY_TITLE, "");
					leadList.add(map);
				}
				// Re-attaching the same adapter makes the list view ask for its rows again, so it
				// shows the rebuilt leadList.
				listView.setAdapter(adapter);
			}
			
		});
		
		
		
		
		
	}
	
	/**
	 * Dismisses the row dialog built most recently; myDialog is assigned only in the row click
	 * handler, so a row must have been tapped first.
	 */
	public void closeMe(View V)
	{
		myDialog.dismiss();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.product_sku_menu, menu);
		return true;
	}
	/**
	 * Each navigation item starts its screen and finishes this one, so Back reaches Categories by
	 * a new launch rather than through the back stack.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.next:
			home();
			return true;

		case R.id.back:
			Back();
			return true;
		case R.id.returns:
			Return();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	private void home() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();

	}
	private void Return() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ReturnsScreen.class);
		startActivity(lIntent);
		finish();

	}
	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Categories.class);
		startActivity(lIntent);
		finish();

	}
	
	
	
	private void updateDisplay() {
		// Calendar and DatePicker count months from 0, hence mMonth + 1; the parts are not
		// zero-padded, so month index 2 and day 5 end the text with "-3-5".
		date = new StringBuilder().append(mYear).append("-")
		.append(mMonth + 1).append("-").append(mDay).toString();
		}
	private void updateDisplay1() {
		date = new StringBuilder().append(mYear).append("-")
        .append(mMonth + 1).append("-").append(mDay).toString();
		// The date button that was tapped gets the new text.
		dateButton.setText(date);
        
	}
	@Override
	protected Dialog onCreateDialog(int id) {
			// The picker starts at mYear, mMonth and mDay; any id other than DATE_DIALOG_ID yields
			// null.
			switch (id) {
	        case DATE_DIALOG_ID:
	            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	        }
	        return null;
	    }
	    private DatePickerDialog.OnDateSetListener mDateSetListener =  new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, 
	                                  int monthOfYear, int dayOfMonth) {
	            // Stores the picked date so the date text and any later creation of the picker use
	            // it, then updates the tapped button.
	            mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	           
	            updateDisplay1();
	        }
	    };

}
