/*
 * Shows ten gift entries, each with an amount line of "2000", and narrows them as the user types.
 * Rows are maps in leadList bound through GiftsAdapter. Each text change clears leadList and
 * re-adds the names whose prefix equals the input, ignoring case. When every compared name misses
 * it substitutes a single "No Match" row, then sets the adapter again so the ListView redraws.
 * Tapping a row toasts its name.
 */
package com.belvazo.pharma;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Gifts extends Activity {
	GiftsAdapter adapter;

	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private ListView listView; 
	private EditText editText;
	private TextView text;
	private int nonExistanceCount;
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";

	private String[] listview_array = 	{	"Gift1",
											"Gift2",
											"Gift3",
											"Gift4",
											"Gift5",
											"Gift6",
											"Gift7",
											"Gift8",
											"Gift9",
											"Gift10"
									 	};
	int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // As a plain Activity, this relies on the layout supplying a ListView with the id
	    // android.R.id.list for the lookup below.
	    setContentView(R.layout.product_sku_new);
	    listView = (ListView) findViewById(android.R.id.list);
	    editText = (EditText) findViewById(R.id.EditText01);
	    text=(TextView)findViewById(R.id.textView1);
	    text.setText("Gifts & Compliments");
	    

		for (int i = 0; i < listview_array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "2000");
			leadList.add(map);
		}
		
		adapter = new GiftsAdapter(this, leadList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
			
			listView.getItemAtPosition(position);
			// Reads the name from leadList, which holds the filtered rows in displayed order, so
			// positions stay aligned after filtering.
			String productName = leadList.get(position).get(KEY_ID);
			Toast.makeText(getApplicationContext(),"Selected value :" + productName,Toast.LENGTH_SHORT).show();
			

			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			   
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	//Rebuild the list with the entries starting with the typed text
		    		textlength = editText.getText().length();
			        leadList.clear();
			        nonExistanceCount = 0;
			        for (int i = 0; i < listview_array.length; i++) 
			        {
			        	
			            // Names shorter than the input are skipped without counting as misses. For
			            // example, "gift1" keeps Gift1 and Gift10 (whose first five characters are
			            // "Gift1") and counts eight misses, so no "No Match" row appears.
			            if (textlength <= listview_array[i].length()) 
			            {
			                if(editText.getText().toString().equalsIgnoreCase((String) listview_array[i].subSequence(0, textlength)))
			                {
								HashMap<String, String> map = new HashMap<String, String>();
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
			    	// Only when all ten names were compared and missed, e.g. "giftx", does the
			    	// list become one "No Match" row.
			    	if(nonExistanceCount == listview_array.length)
			    	{
			    		leadList.clear();
			    		HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_ID, "No Match");
						map.put(KEY_TITLE, "");
						leadList.add(map);
			        }
		           listView.setAdapter(adapter);
		           
		      }
		    public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		    	   {
		    	   }
		    public void afterTextChanged(Editable s) 
		    	  {
		    	  }  
		        });		
}
}
