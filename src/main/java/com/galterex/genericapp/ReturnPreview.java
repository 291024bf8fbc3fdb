/*
 * Shows an expandable list built from fixed data. prepareResource makes five groups, Product1 to
 * Product5, each holding four items, SKU1 to SKU4, and each item holds a new EditText. initPage
 * then hands that collection to a ReturnPreviewAdapter on the layout's expandable list view.
 * setValue logs the text in the first item's box of the first group.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnPreview extends Activity {
		private ExpandableListView mExpandableListView;
		private List<GroupEntity> mGroupCollection;
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.order_preview);
	        // Must run before initPage, which passes mGroupCollection to the adapter.
	        prepareResource();
	        initPage();
	    }
	    
	    private void prepareResource(){
	    	mGroupCollection = new ArrayList<GroupEntity>();
	    	// The bounds 1 to 5 and 1 to 4 give 5 groups of 4 items, 20 EditTexts in all.
	    	for(int i=1;i<6;i++){
	    		GroupEntity ge=new GroupEntity();
	    		ge.Name = "Product"+i;	    			
	    		for( int j=1;j<5;j++){
	    			GroupEntity.GroupItemEntity gi = ge.new GroupItemEntity();
	    			gi.Name = "SKU"+j;
	    			gi.textBox=new EditText(getApplicationContext());
	    			ge.GroupItemCollection.add(gi);
	    		}	    		
	    		mGroupCollection.add(ge);
	    	} 
	    }
	    public void setValue(View view){
	    	Log.i("My log","The value is:" + mGroupCollection.get(0).GroupItemCollection.get(0).textBox.getText());
	    }

	    private void initPage(){
	        mExpandableListView = (ExpandableListView)findViewById(R.id.expandableListView);
	        ExpandableListAdapter mAdapter = new ReturnPreviewAdapter(this,mExpandableListView,mGroupCollection);
	        mExpandableListView.setAdapter(mAdapter);
	    }
}
