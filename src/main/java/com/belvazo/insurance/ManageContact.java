/*
 * Lists contacts from a fixed array of ten names, each with the subtitle "designation", and
 * narrows the list as the user types by matching a case-insensitive prefix. The text watcher
 * refills lead_list in place, the same list object the adapter reads, then sets the adapter again
 * so the rows redraw. Tapping a row opens ContactView, and the menu opens AddContact or the home
 * grid, or closes this screen.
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

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageContact extends ListActivity {

    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    
    ManageContactAdapter adapter;
    
    /**
     * Shared with ManageContactAdapter by reference, so clearing and refilling it changes the rows
     * shown without building a new adapter.
     */
    ArrayList<HashMap<String, String>> lead_list = new ArrayList<HashMap<String, String>>();
	
    private ListView lv;
    private EditText et;
   
    private String[] listview_array = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN"};
    
    /**
     * Length of the current search text, updated on each keystroke.
     */
    int textlength=0;                           
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_contact);
	  	lv = (ListView) findViewById(android.R.id.list);
	  	et = (EditText) findViewById(R.id.EditText01);
	  		  	
	  		  	for (int i = 0; i < listview_array.length; i++) {
	  				HashMap<String, String> map = new HashMap<String, String>();  
	  				map.put(KEY_ID, listview_array[i]);  
	  				map.put(KEY_TITLE, "designation");
	  				lead_list.add(map);  
	  		  	}
	  				adapter=new ManageContactAdapter(this, lead_list);  
	  				lv.setAdapter(adapter);  
	  		  	
	  			
	  		    // The tapped position is not passed on; ContactView starts with no extras and this
	  		    // screen stays on the back stack.
	  		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  		  	public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
		  		  		Intent mi = new Intent(getApplicationContext(),ContactView.class);
		  		  	       startActivity(mi);
		  		    }
		  	});

	  		    
	  		   
	  		    et.addTextChangedListener(new TextWatcher() {  
	  		    	  		    	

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
	  						// Example: typing "t" gives length 1, and TWO, THREE and TEN match
	  						// because their first character equals "t" ignoring case. The length
	  						// check skips names shorter than the text, which also keeps
	  						// subSequence in range; empty text gives length 0, so every name
	  						// matches and all ten return.
	  						textlength = et.getText().length();  							
	  						lead_list.clear();  
	  						for (int i = 0; i < listview_array.length; i++) {  
	  							if (textlength <= listview_array[i].length()) {  
	  								if(et.getText().toString().equalsIgnoreCase((String)  
	  										listview_array[i].subSequence(0, textlength))) {  
	  									HashMap<String, String> map = new HashMap<String, String>();  
	  									map.put("id", listview_array[i]);  
					  					map.put("title", "designation");
	  									lead_list.add(map);   
	  								}  
	  							}  
	  					}  	  						  			
	  						// Setting the same adapter again makes the ListView redraw from the
	  						// refilled list.
	  						lv.setAdapter(adapter);
	  						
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
   		// default sits before the home case, but Java matches case labels, not their order, so
   		// home still reaches home().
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
		lIntent.setClass(getApplicationContext(), AddContact.class);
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
