/*
 * Turns each map in the list it is given into a row showing the "id" value as title and the
 * "title" value as body. Each row's image opens a quick-action popup with Email, SMS and Mobile
 * items: SMS opens a message to a fixed number, Mobile places a call to a fixed number, and Email
 * has no branch, so selecting it does nothing.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galterex.genericapp.ActionItem;
import com.galterex.genericapp.QuickAction;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageContactAdapter extends BaseAdapter{
	
	 private Activity activity;
   	 private ArrayList<HashMap<String, String>> data;
	 /**
	  * Static, so all instances share one inflater and each constructor replaces it.
	  */
	 private static LayoutInflater inflater=null;
	
	 public ManageContactAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        // Keeps the caller's list itself, so getCount and getView follow changes the activity
        // makes to it.
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	 
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the row's map; read row data from the list instead.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
        // Inflates only when there is no recycled row; text and listeners are set on every call,
        // so a reused row gets the current position's data and popup.
        if(convertView==null)
            vi = inflater.inflate(R.layout.manage_contact_list, null);
        
        
        TextView title = (TextView) vi.findViewById(R.id.title);                    
        TextView body = (TextView) vi.findViewById(R.id.body);
        
        
        // Ids 1, 2 and 3 are the values actionId takes in the listener below; a new popup is built
        // on each getView call.
        ActionItem emailItem    = new ActionItem(1, "Email", activity.getResources().getDrawable(R.drawable.email_icon_72));
		ActionItem smsItem     = new ActionItem(2, "SMS", activity.getResources().getDrawable(R.drawable.sms_72_54));
		ActionItem mobileItem   = new ActionItem(3, "Mobile", activity.getResources().getDrawable(R.drawable.mobile_icon_72));
		
		final QuickAction mQuickAction 	= new QuickAction(activity);
		mQuickAction.addActionItem(emailItem);
		mQuickAction.addActionItem(smsItem);
		mQuickAction.addActionItem(mobileItem);
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// As on the sales contact rows: SMS opens a message, Mobile places a call.
				if (actionId == 2) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "5555550123", null)));
				} else if (actionId == 3) {
					// ACTION_CALL dials at once and needs the CALL_PHONE permission, otherwise
					// startActivity throws a SecurityException.
					activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1234567890")));
				}
			}
		});
		
		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {      			
			@Override
			public void onDismiss() {
				
			}
		});
		
        HashMap<String, String> contact = data.get(position);
                
        title.setText(contact.get("id"));
        body.setText(contact.get("title"));
        
        ImageView image = (ImageView)vi.findViewById(R.id.contact_list_image);
		image.setOnClickListener(new View.OnClickListener() {			
				
				@Override
				public void onClick(View v) {
					// Any exception from showing the popup is logged and dropped so the tap does
					// not end the activity.
					try{
					mQuickAction.show(v);
					}
					catch(Exception e)
					{
						Log.e("log_tag", "error:"+e.toString());
					}
				}
		});

		return vi;
	}

}
