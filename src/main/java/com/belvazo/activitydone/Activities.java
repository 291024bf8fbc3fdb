/*
 * Shows three ListViews of fixed placeholder strings (sales, collection, leads), each filled
 * through an ArrayAdapter after the activities layout is inflated. Tapping any row of a list opens
 * that list's preview screen, whichever row it is. The options menu from followup_menu sends save,
 * back and home to other screens and finishes this activity each time. Logout only finishes it.
 */
package com.belvazo.activitydone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.LeadView;
import com.galterex.genericapp.ManageLead;
import com.galterex.genericapp.R;

public class Activities extends Activity {
	private ListView salesview;
	private ListView collectionview;
	private ListView leadsview;
    /**
     * Rows are shown in array order. The tab characters only space the label from its value text
     * inside a single list item.
     */
    private String[] saleslistview_array = { "Lead1\t\tSales Amount", "Lead2\t\tSales Amount", "Lead3 \tSales Amount" };
    
    private String[] collectionlistview_array = { "Collection" };
    
    private String[] leadslistview_array = { "Lead1\tSales Stage", "Lead2 \tSales Stage", "Lead3\t\tSales Stage" };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        
        setContentView(R.layout.activities); 
        
        // findViewById searches the layout that setContentView inflated, so these lookups must
        // come after it or they return null.
        salesview = (ListView) findViewById(R.id.salesview);
        
        salesview.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, saleslistview_array));
        
        collectionview = (ListView) findViewById(R.id.collectionview);
        
        collectionview.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, collectionlistview_array));
        
        leadsview = (ListView) findViewById(R.id.leadsview);
        
        leadsview.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, leadslistview_array));
        
        // Position and id are ignored, so every row in the sales list opens the same outlet
        // preview. The same holds for the two listeners below.
        salesview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
        	public void onItemClick(AdapterView<?> adapterView, View view,
                    int arg2, long arg3) {
        		Intent mi = new Intent(getApplicationContext(), PreviewOutlet.class);
      			startActivity(mi);
            }

        });
        
        collectionview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
        	public void onItemClick(AdapterView<?> adapterView, View view,
                    int arg2, long arg3) {
        		Intent mi = new Intent(getApplicationContext(), PreviewCollection.class);
      			startActivity(mi);
            }

        });
        
        leadsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
        	public void onItemClick(AdapterView<?> adapterView, View view,
                    int arg2, long arg3) {
        		Intent mi = new Intent(getApplicationContext(), PreviewLead.class);
        		startActivity(mi);
        	}

        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu fMenu) {
        // Returning true is what makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.followup_menu, fMenu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem fMenuItem) {       
        // Starts as true so that the four handled ids report the event as consumed. Any other id
        // takes the superclass's answer instead.
        boolean lResult = true;
        switch (fMenuItem.getItemId()) {     
        
        case R.id.save:
            Save();
            break;
        
        case R.id.back:
            Back();
            break;
        
        case R.id.logout:
            Logout();
            break;
            
        case R.id.home:
			home();
			break;
        default:
            lResult = super.onOptionsItemSelected(fMenuItem);
            break;
        }
        return lResult;
    }
    
    /**
     * Opens the grid screen and finishes this one, so pressing back from the grid does not return
     * here.
     */
    private void home() {
		
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();

	}
    
    /**
     * Only navigates to the lead-management screen and closes this one; nothing in this class
     * writes data.
     */
    private void Save() {
		
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		startActivity(lIntent);
		finish();

	}

	private void Back() {
		
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), LeadView.class);
		startActivity(lIntent);
		finish();

	}

	/**
	 * Closes this activity only; no user or session state is cleared here.
	 */
	private void Logout() {

		finish();

	}
    
    
}
