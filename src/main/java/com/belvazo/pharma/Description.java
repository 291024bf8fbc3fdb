/*
 * Lists ten drug description entries with a search box that narrows them as the user types. Each
 * row is a map with an "id" name and a "title" detail line, kept in leadList and bound through
 * DescriptionAdapter. Every text change clears leadList and refills it with the names whose first
 * characters equal the typed text, ignoring case. It then sets the adapter again to redraw. When
 * every compared name misses, a single "No Match" row replaces the list, and tapping any row
 * toasts its id.
 */
package com.belvazo.pharma;

import android.app.ListActivity;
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

@SuppressWarnings("deprecation")
public class Description extends ListActivity {
	DescriptionAdapter adapter;
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private ListView listView; 
	private EditText editText;
	private TextView tx;
	private int nonExistanceCount;
	/**
	 * Filtering always rebuilds leadList from this array, never from its own previous contents, so
	 * deleting characters widens the list again.
	 */
	private String[] listview_array = 	{	"Description1",
											"Description2",
											"Description3",
											"Description4",
											"Description5",
											"Description6",
											"Description7",
											"Description8",
											"Description9",
											"Description10"
									 	};
	int textlength = 0;
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.manage_lead);
	    
	    tx=(TextView)findViewById(R.id.textView1);
	    tx.setText("Drug Info");
	    
	    listView = (ListView) findViewById(android.R.id.list);
	    editText = (EditText) findViewById(R.id.EditText01);
	
		for (int i = 0; i < listview_array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "Description details \n details about medicine");
			leadList.add(map);
		}
		
		adapter = new DescriptionAdapter(this, leadList);
		listView.setAdapter(adapter);
	
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
		
		listView.getItemAtPosition(position);
		// Position indexes the current filtered leadList, the same list the adapter shows, so
		// after filtering it still picks the tapped row; on the "No Match" row it toasts "No
		// Match".
		HashMap<String, String> returnMap = leadList.get(position);
		Toast.makeText(getApplicationContext(),"Selected value :" + returnMap.get(KEY_ID),Toast.LENGTH_SHORT).show();
		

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
		            // Only names at least as long as the input are compared and counted as misses.
		            // For example, "Description1" (12 characters) matches Description1 and, by its
		            // prefix, Description10, while Description2 to Description9 are the eight
		            // misses.
		            if (textlength <= listview_array[i].length()) 
		            {
		                if(editText.getText().toString().equalsIgnoreCase((String) listview_array[i].subSequence(0, textlength)))
		                {
		                	
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(KEY_ID, listview_array[i]);
							map.put(KEY_TITLE, "Description details \n details about medicine");
							leadList.add(map);
					       
		                } 
		                else
		                {	
		                	nonExistanceCount++;
		                }
		            }
		        }
			        // Ten misses means no name matched, e.g. "descx", so the emptied list gets one
			        // "No Match" row with a blank title.
			        if(nonExistanceCount == listview_array.length) {
			        	leadList.clear();
			        	HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_ID, "No Match");
						map.put(KEY_TITLE, "");
						leadList.add(map);
			        }
	        // Setting the same adapter again makes the ListView reload its rows from the rebuilt
	        // data.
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
