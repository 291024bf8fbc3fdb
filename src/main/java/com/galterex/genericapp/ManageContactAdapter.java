/*
 * Turns a list of contact maps into rows of the manage_lead_list layout, with the name as the
 * title and the designation as the body. The list is held by reference, so ManageContact can
 * change its contents and set the adapter again to refresh the rows. Each row bind also builds a
 * QuickAction popup with Email, SMS and Mobile items.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageContactAdapter extends BaseAdapter {

	private Activity activity; 
    private static final int EMAIL = 1;
	private  static final int SMS = 2;
	private static final int MOBILE = 3;
	/**
	 * The inflater is static, so each new adapter replaces the one every instance uses.
	 */
	private static LayoutInflater inflater=null;
	private ArrayList<HashMap<String, String>> data;

	/**
	 * Constructor to get references to activity and contact data. 
	 * @param pActivity 
	 * @param pData
	 */
    public ManageContactAdapter(Activity pActivity, ArrayList<HashMap<String, String>> pData) {
        activity = pActivity;
        data=pData;
        inflater = (LayoutInflater)activity.
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map; callers read the map from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("INFO", "get view position:" + position);

		View vi=convertView;

      
    	// A recycled row view is reused when one is given; a new one is inflated only when none
    	// is.
    	if(convertView==null)
            vi = inflater.inflate(R.layout.manage_lead_list, null);
        
        TextView title    = (TextView)vi.findViewById(R.id.title);
        TextView body   = (TextView)vi.findViewById(R.id.body);
        ActionItem emailItem      = new ActionItem(EMAIL, "Email", activity.getResources().getDrawable(R.drawable.email_icon_72));
		ActionItem smsItem   = new ActionItem(SMS, "SMS", activity.getResources().getDrawable(R.drawable.sms_72_54));
		ActionItem mobileItem   = new ActionItem(MOBILE, "Mobile", activity.getResources().getDrawable(R.drawable.mobile_icon_72));		
		
		// A new QuickAction, with its three items and its listener, is built on every bind.
		final QuickAction mQuickAction      = new QuickAction(activity);
		mQuickAction.addActionItem(emailItem);
		mQuickAction.addActionItem(smsItem);
		mQuickAction.addActionItem(mobileItem);
		mQuickAction.setOnActionItemClickListener( new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == EMAIL) {
					
				}
				else if (actionId == SMS) {
				        // SMS opens the messaging view addressed to this number through an sms:
				        // URI.
				        String number = "5555550123"; 

				        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				                .fromParts("sms", number , null)));
				}
				else //add an else-if condition if you want to detect click event for a sticky item
				{
					// Any action id other than EMAIL or SMS places a call with ACTION_CALL, which
					// on Android needs the CALL_PHONE permission.
					Intent callIntent =
	                new Intent(Intent.ACTION_CALL);           
					callIntent.setData(Uri.parse("tel:1234567890"));
					activity.startActivity(callIntent);
				}
			}
		});
		
		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {			
			@Override
			public void onDismiss() {
				
			}
		});
        // position indexes the shared list directly, so the row reflects whatever the list holds
        // at bind time.
        HashMap<String,String> contact = data.get(position);

      // Setting all values in listview
        if(contact.get("contact_name")==null||contact.get("contact_name").equals(""))
        	title.setText("No Contacts");
        	else{
		title.setText(contact.get("contact_name"));
		body.setText(contact.get("designation"));

          }
	    return vi;
	}
    }
