/*
 * Lists leads from a fixed array of ten names, each with the subtitle "remarks", and filters them
 * by case-insensitive prefix as the user types. The text watcher refills leadList in place, the
 * list the adapter also reads, and counts names that failed to match in nonExistanceCount; when
 * all ten fail it shows a single "No Match" row. The click listener reads that count to decide
 * whether a tap opens LeadView with the chosen name, and the menu opens AddLead or the home grid,
 * or closes this screen.
 */
package com.belvazo.insurance;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageLead extends ListActivity {

    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    
    ManageLeadAdapter adapter;
    
    ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	
    private ListView listView;
    private EditText editText;
    
    /**
     * Number of names, among those at least as long as the search text, whose prefix did not match
     * on the last keystroke; 0 until the user types.
     */
    private int nonExistanceCount;
    
   
    private String[] listview_array = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN"};
    
    int textlength=0;                           
    
    
                                     
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_lead);
	  			  	
	  		  	listView = (ListView) findViewById(android.R.id.list);
	  		  	editText = (EditText) findViewById(R.id.EditText01);
	  		  	
	  		  	for (int i = 0; i < listview_array.length; i++) {
	  				HashMap<String, String> map = new HashMap<String, String>();  
	  				map.put(KEY_ID, listview_array[i]);  
	  				map.put(KEY_TITLE, "remarks");
	  				leadList.add(map);  
	  		  	}
	  				adapter=new ManageLeadAdapter(this, leadList);  
	  				listView.setAdapter(adapter);  
	  		  	
	  			
	  		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  		  	public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
		  		  		
						// position indexes the filtered leadList, so it matches the row the user
						// sees.
						HashMap<String, String> returnMap = leadList.get(position);
		  		  		
		  		  		Toast.makeText(getApplicationContext(), "Selected value :"+returnMap.get(KEY_ID), Toast.LENGTH_SHORT).show();
		  		  	
		  		  		// When every name failed to match, the only row is the No Match
		  		  		// placeholder, so tapping it shows the toast but opens nothing.
		  		  		if(nonExistanceCount!=listview_array.length) {
		  		  			Intent mi = new Intent(getApplicationContext(),LeadView.class);
		  		  			// LeadView receives the chosen name under the key "LeadName".
		  		  			mi.putExtra("LeadName", returnMap.get(KEY_ID));
		  		  			startActivity(mi);
		  		  		}
		  		    }
		  	});
	  		    
	  		    editText.addTextChangedListener(new TextWatcher() {  
	  		    	  		    	

	  					@Override
	  					public void afterTextChanged(Editable s) {
	  					}

	  					@Override
	  					public void beforeTextChanged(CharSequence s, int start,
	  							int count, int after) {
	  					}

	  					@Override
	  					public void onTextChanged(CharSequence s, int start, int before,
	  							int count) {
	  						textlength = editText.getText().length();  							
	  						leadList.clear();  
	  						// Reset before counting so the total reflects only the current text.
	  						nonExistanceCount = 0;
	  						HashMap<String, String> map = null;
	  						for (int i = 0; i < listview_array.length; i++) {  
	  							
	  							// Example: typing "s" matches SIX and SEVEN; the other eight names
	  							// are long enough but differ, so the count ends at 8 and the list
	  							// holds two rows.
	  							if (textlength <= listview_array[i].length()) {  
	  								if(editText.getText().toString().equalsIgnoreCase((String)  
	  										listview_array[i].subSequence(0, textlength))) {  
	  									map = new HashMap<String, String>();  
	  									map.put("id", listview_array[i]);
					  					map.put("title", "remarks");					  					
	  									leadList.add(map);   
	  								}  else {
	  									
	  									nonExistanceCount = nonExistanceCount + 1;
	  										
	  								}
	  							}  
	  					}  	 
	  						// Typing "x" makes all ten fail, so the emptied list gets one
	  						// placeholder row with an empty subtitle.
	  						if(nonExistanceCount == listview_array.length) 
	  						{
	  							leadList.clear();
	  							map = new HashMap<String, String>();
  									map.put("id", "No Match");
					  					map.put("title", "");					  					
	  									leadList.add(map);   
	  						}
	  						
	  						// Setting the same adapter again redraws the list from the refilled
	  						// leadList.
	  						listView.setAdapter(adapter);
	  						
	  				}});
	  	
	    }
    
    @Override
   	public boolean onCreateOptionsMenu(Menu menu) {
   		MenuInflater mi = getMenuInflater();								
   		mi.inflate(R.menu.manage_lead_menu, menu);
   		return true;
   	}
   	
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {		
   		boolean result = true;
   		// The home case follows default, yet still reaches home() because Java dispatches by
   		// label, not position.
   		switch (item.getItemId()) {
   		
   		case R.id.add:
   			Add();
   			break;
   		case R.id.logout:
			Logout();
   			break;
   		default:
   			result = super.onOptionsItemSelected(item);
   			break;
		case R.id.home:
			home();
   			break;
   		}
   		return result;
   	}
   	
   	
   	private void home()
	{
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);	
		finish();		
	}

	private void Add()
	{
		Intent lIntent=new Intent(); 
		lIntent.setClass(getApplicationContext(), AddLead.class);
		startActivity(lIntent);	
		finish();		
	}
	
	/**
	 * Only closes this screen; it does not open Login.
	 */
	private void Logout()
	{
		finish();
	}
   	
   	
}
