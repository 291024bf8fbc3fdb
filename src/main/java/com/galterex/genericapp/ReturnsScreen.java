/*
 * Lists ten fixed entries, each titled 2000, and filters them by case-insensitive prefix as the
 * user types. The text watcher clears and refills leadList, the list passed to
 * ProductSkuAdapterNew, then sets the same adapter again so the view reloads. Tapping a row opens
 * a dialog whose two spinners offer DAMAGE and EXPIRY. Both menu items open Categories and finish
 * this screen.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class ReturnsScreen extends Activity {

	/**
	 * Rebuilt on each row tap with the two choices shown in both dialog spinners.
	 */
	public ArrayList<String> stage_array;  
	public ArrayAdapter<String> stage_adapter; 
	public ArrayList<String> stage_array1;  
	public ArrayAdapter<String> stage_adapter1;  
	
	static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
	private EditText editText;
	private ListView listView;
	ProductSkuAdapterNew adapter;
	private Dialog myDialog;
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * These are the source entries; each filter pass scans all ten, whatever leadList currently
	 * holds.
	 */
	private String[] listview_array = {"ONE","TWO","THREE","FOUR","FIVE","SIX","SEVEN","EIGHT","NINE","TEN"};
	
	 int textlength=0; 
	 /**
	  * Counts the entries that failed the last filter; a value equal to listview_array.length
	  * means nothing matched. It stays 0 until the first text change.
	  */
	 private int nonExistanceCount;
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.return_screen);
	    
	        listView = (ListView) findViewById(android.R.id.list);
	        
	        editText = (EditText) findViewById(R.id.EditText01);


	 
	        for (int i = 0; i < listview_array.length; i++) {
	            HashMap<String, String> map = new HashMap<String, String>();
	            map.put(KEY_ID, listview_array[i]);
	            map.put(KEY_TITLE, "2000");
	            leadList.add(map);
	        }
	 
	        adapter = new ProductSkuAdapterNew(this, leadList);
	         
	        listView.setAdapter(adapter);

	        
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            public void onItemClick(AdapterView<?> adapterView, View view,
	                    int arg2, long arg3) {
	                
	                // Getting listitem
	                listView.getItemAtPosition(arg2);
	                
	                // arg2 indexes leadList, which after filtering holds only the matches, so
	                // after typing "t" position 0 is TWO rather than ONE.
	                HashMap<String,String> returnMap = leadList.get(arg2);              
	                Toast.makeText(getApplicationContext(), "Selected value :" + returnMap.get(KEY_ID), Toast.LENGTH_SHORT).show();
	                
	                //MIGHT NEED TO ADD A BOOLEAN FOR NONEXISTENCE.
	                if(nonExistanceCount!=listview_array.length){
	                	
	        			myDialog = new Dialog(ReturnsScreen.this);
	        			myDialog.setContentView(R.layout.damage_group_item);
	        			myDialog.findViewById(R.id.skuText2).setVisibility(View.GONE);
	        			stage_array = new ArrayList<String>();  
	        			stage_array.add("DAMAGE");  
	        			stage_array.add("EXPIRY");
	        			Spinner stage_spinners = (Spinner)myDialog.findViewById(R.id.spinner1);
	        			ArrayAdapter<String> stage_adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, stage_array);  
	        			stage_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	        			stage_spinners.setAdapter(stage_adapter);  
	        		    
	        			Spinner stage_spinners1 = (Spinner)myDialog.findViewById(R.id.spinner2);
	        			// Both spinners show the same two-item list, each through its own adapter.
	        			ArrayAdapter<String> stage_adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, stage_array);  
	        			stage_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	        			stage_spinners1.setAdapter(stage_adapter1); 
	        		
	        			myDialog.findViewById(R.id.skuBox2).setVisibility(View.GONE);
	        			// The dialog title is the tapped entry's id.
	        			myDialog.setTitle(returnMap.get(KEY_ID));
	                	myDialog.setCancelable(true);
	        			 final Button button = (Button) myDialog.findViewById(R.id.closeSku);
	        			button.setOnClickListener(new View.OnClickListener() {
	        			     public void onClick(View v) {
	        			    	 myDialog.dismiss();
	        			     }
	        			 });
	        			myDialog.show();
	                	
	                }
	            }
	        });

	    
	        editText.addTextChangedListener(new TextWatcher() {
	    		@Override
	    		public void afterTextChanged(Editable s) {
	    		}
	 
	    		@Override
	    		public void beforeTextChanged(CharSequence s, int start, int count,
	    				int after) {
	    		}
	 
	    		@Override
	    		public void onTextChanged(CharSequence s, int start, int before,
	    				int count) {
	    			
	    		 // An entry shorter than the typed text cannot match and is counted as missing.
	    		 // Otherwise its first textlength characters are compared ignoring case. For
	    		 // example, typing "t" keeps TWO, THREE and TEN and gives a count of 7, while
	    		 // empty text keeps all ten entries.
	    		 textlength = editText.getText().length();
	    		 leadList.clear();
	    		 nonExistanceCount = 0;
	    			for (int i = 0; i < listview_array.length; i++)
	    			{
	    				if(textlength <= listview_array[i].length())
	    				{
	    					if(editText.getText().toString().equalsIgnoreCase((String)listview_array[i].subSequence(0, textlength)))
	    					{
	    						HashMap<String, String> map = new HashMap<String, String>();
	    						
	    						map.put(KEY_ID, (listview_array[i]));
	    			    		map.put(KEY_TITLE, "2000");
	    			    		
	    			    		// adding HashList to ArrayList
	    			    		leadList.add(map);
	    					}
	    					else
	    					{	//NonExistance happens everytime even if there is a match.
	    						//Therefore Need to set a boolean for it
	    						nonExistanceCount++;
	    					}
	    				}
	    				else
	    				{
	    					nonExistanceCount++;
	    				}
	    			}
	    			// When every entry missed, a single No Match row with an empty title becomes
	    			// the whole list.
	    			if(nonExistanceCount==listview_array.length)
	    			{
	    				leadList.clear();
	    				HashMap<String, String> map = new HashMap<String, String>();				    						
	    				map.put(KEY_ID, "No Match");
	    			    map.put(KEY_TITLE, "");				    			    	 
	    			    leadList.add(map);																		
	    			}
	    				 // Setting the same adapter again makes the list view reload from the
	    				 // refilled leadList.
	    				 listView.setAdapter(adapter); 
	    			
	    		 }
	    	});
	    }
public boolean onCreateOptionsMenu(Menu menu) {
	        
            getMenuInflater().inflate(R.menu.returns_menu, menu);
            return true; 
	}
        
    public boolean onOptionsItemSelected(MenuItem item) {
	        
	    	// Handle item selection
            switch (item.getItemId())
	        {
			            
	        	// Back also passes the item to the superclass after leaving, while Next returns
	        	// true directly.
	        	case R.id.back:
	        		Back();
	        		return super.onOptionsItemSelected(item);
	        		
	        	case R.id.next :
	        		Next();
	                return true;
	                
	        	default:
	                return super.onOptionsItemSelected(item);
	        }
	}

	    /**
	     * Next and Back are identical. Each opens Categories and finishes this activity, so this
	     * screen leaves the back stack.
	     */
	    private void Next()
	    {
	    	Intent lIntent = new Intent();
	    	lIntent.setClass(getApplicationContext(), Categories.class);
	    	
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
