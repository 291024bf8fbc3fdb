/*
 * Shows a filterable list of ten fixed entries. Picking an entry opens a dialog that saves price,
 * close, order and stock values as a row in a local SQLite table, and the menu moves to three
 * other screens. onCreate opens the database, creates the PRODUCTS and SKUS tables if they are
 * absent, fills leadList from listview_array and binds it to the adapter. A text watcher rebuilds
 * leadList on every edit and sets nonExistanceCount, which the item-click handler reads to decide
 * whether to open the dialog.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ProductSkuNew extends Activity
{
	/**
	 * Every row map uses both keys: KEY_ID holds the entry label shown and saved as the product
	 * name, and KEY_TITLE holds a display value.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	private Dialog myDialog;
	private ListView listView;

	ProductSkuAdapterNew adapter;
	private EditText editText;
	/**
	 * Counts entries whose prefix differs from the filter text; it equals listview_array.length
	 * only when nothing matched, and starts at 0 so clicks open dialogs before any typing.
	 */
	private int nonExistanceCount;

	/**
	 * The adapter is built on this list, which is cleared and refilled in place, so the filter
	 * changes what the adapter shows.
	 */
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();

	private String[] listview_array =
	{ "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN" };
	int textlength = 0;
	private SQLiteDatabase dataBase;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dataBase = openOrCreateDatabase("GenericApp.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        dataBase.setVersion(1);
        dataBase.setLocale(Locale.getDefault());
        dataBase.setLockingEnabled(true);
        // IF NOT EXISTS lets every launch run these statements while keeping rows saved earlier.
        final String CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS PRODUCTS"
                + "("
                + "ID"
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + "PRODUCT_NAME" + " TEXT"+ ");";
        dataBase.execSQL(CREATE_TABLE_PRODUCT);
        // Every SKU column is TEXT, so values are stored exactly as typed; NORM_QTY is never set
        // by this screen's insert.
        final String CREATE_TABLE_SKU = "CREATE TABLE IF NOT EXISTS SKUS"
                + "("
                + "ID"
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + "SKU_NAME" + " TEXT,"+"PRICE" + " TEXT,"+"CLOSE" + " TEXT,"+"ORDERS" + " TEXT,"
                + "STOCK" + " TEXT,"+"NORM_QTY" + " TEXT,"+"PRODUCT_NAME" + " TEXT"+ ");";
        dataBase.execSQL(CREATE_TABLE_SKU);
		
		setContentView(R.layout.product_sku_new);
		listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.EditText01);

		// Adding items to ArrayList
		for (int i = 0; i < listview_array.length; i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "2000");
			leadList.add(map);
		}

		adapter = new ProductSkuAdapterNew(this, leadList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				listView.getItemAtPosition(position);
				// position indexes the current filtered leadList, so the name matches the visible
				// row rather than listview_array.
				final String productName = leadList.get(position).get(KEY_ID);

				Toast.makeText(getApplicationContext(), "Selected value :" + productName, Toast.LENGTH_SHORT).show();

				// When the filter matched nothing, the only row is the "No Match" placeholder, and
				// skipping the dialog keeps that text from being saved as a product name.
				if (nonExistanceCount != listview_array.length)
				{
					myDialog = new Dialog(ProductSkuNew.this);
					myDialog.setContentView(R.layout.sku_group_item);
					Button dialogButton = (Button) myDialog.findViewById(R.id.closeSku);
					
					myDialog.findViewById(R.id.skuText2).setVisibility(View.VISIBLE);
					myDialog.findViewById(R.id.skuBox2).setVisibility(View.VISIBLE);
					myDialog.setTitle(productName);
					myDialog.setCancelable(true);

					// if button is clicked, store the SKU and close the custom dialog
					dialogButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EditText price = (EditText) myDialog.findViewById(R.id.price1);
							EditText close = (EditText) myDialog.findViewById(R.id.close1);
							EditText order = (EditText) myDialog.findViewById(R.id.order1);
							EditText stock = (EditText) myDialog.findViewById(R.id.stock1);
							price.getText();
							ContentValues values = new ContentValues();
							// A row is inserted only when price is non-empty, while the other
							// fields may be empty strings; the dialog closes either way, so input
							// without a price is dropped.
							if (price.getText() != null && !price.getText().toString().equals(""))
                            {
                                // The SKU name is the same literal for every insert, so only
                                // PRODUCT_NAME tells the saved rows apart.
                                values.put("SKU_NAME", "ATX 1852");
                                values.put("PRICE", price.getText().toString());
                                values.put("CLOSE", close.getText().toString());
                                values.put("ORDERS", order.getText().toString());
                                values.put("STOCK", stock.getText().toString());
                                values.put("PRODUCT_NAME", productName);
                                dataBase.insert("SKUS", null, values);
                            }
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher()
		{
			HashMap<String, String> map;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				textlength = editText.getText().length();
				// The list is rebuilt from scratch on each keystroke, and the counter is reset so
				// it reflects only this text.
				leadList.clear();
				nonExistanceCount = 0;
				for (int i = 0; i < listview_array.length; i++)
				{
					// Entries shorter than the text are neither listed nor counted: typing six
					// letters skips all ten entries (the longest has five), so the count stays 0,
					// no placeholder is added and the list ends empty.
					if (textlength <= listview_array[i].length())
					{
						// This is a case-insensitive prefix test: "t" lists TWO, THREE and TEN and
						// counts the other seven entries.
						if (editText
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) listview_array[i].subSequence(0, textlength)))
						{
							map = new HashMap<String, String>();
							map.put(KEY_ID, listview_array[i]);
							map.put(KEY_TITLE, "2000");
							leadList.add(map);
						}
						else
						{
							nonExistanceCount++;
						}
					}
				}

				// The placeholder appears only when all ten entries were long enough and
				// mismatched, for example typing "x".
				if (nonExistanceCount == listview_array.length)
				{
					leadList.clear();
					map = new HashMap<String, String>();
					map.put(KEY_ID, "No Match");
					map.put(KEY_TITLE, "");
					leadList.add(map);
				}
				// Setting the same adapter again makes the ListView redraw from the refilled
				// leadList.
				listView.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	/**
	 * Dismisses the dialog from the most recent item click; myDialog stays null until a click has
	 * created one.
	 */
	public void closeMe(View vie)
	{
		myDialog.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.product_sku_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean rValue = true;
		// Each handled item starts another screen and finishes this one, so Back does not return
		// here; any other ID is passed to the superclass.
		switch (item.getItemId())
		{
		case R.id.back:
			Back();
			break;
		case R.id.returns:
			Return();
			break;
		case R.id.next:
			home();
			break;

		default:
			rValue = super.onOptionsItemSelected(item);
			break;
		}
		return rValue;
	}

	private void home()
	{
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();
	}
	private void Return()
	{
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ReturnsScreen.class);
		startActivity(lIntent);
		finish();
	}

	private void Back()
	{
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Categories.class);
		startActivity(lIntent);
		finish();
	}
}
