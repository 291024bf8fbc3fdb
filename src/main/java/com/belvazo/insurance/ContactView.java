/*
 * Displays one contact's sample details and acts as a hub to other screens through its options
 * menu. onCreate binds the ten fields, fills them and disables them. onOptionsItemSelected maps
 * five menu ids to private helpers; each helper starts one screen with an explicit Intent and then
 * calls finish(), so pressing back from the new screen does not return here. Any other menu id
 * goes to the Activity's default handling.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

/**
 * Read-only view of one contact. It uses the same insurance_contact_view layout as EditContact,
 * fills every field with fixed placeholder text and then disables all of them.
 */
public class ContactView extends Activity
{
   /**
    * These fields are assigned only in onCreate and stay null until then, so nothing may use them
    * before setContentView and the lookups below have run.
    */
   EditText lead_name_edit, address_edit, city_edit, mobile1_edit, mobile2_edit,landline1_edit, landline2_edit, email1_edit, email2_edit, gender;
   @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// This must come before every findViewById call, because those ids are looked up in this
		// layout.
		setContentView(R.layout.insurance_contact_view);

       lead_name_edit=(EditText)findViewById(R.id.lead_name_edit);
       address_edit=(EditText)findViewById(R.id.address_edit);
       city_edit=(EditText)findViewById(R.id.city_edit);
       mobile1_edit=(EditText)findViewById(R.id.mobile1_edit);
       mobile2_edit=(EditText)findViewById(R.id.mobile2_edit);
       landline1_edit=(EditText)findViewById(R.id.landline1_edit);
       landline2_edit=(EditText)findViewById(R.id.landline2_edit);
       email1_edit=(EditText)findViewById(R.id.email1_edit);
       email2_edit=(EditText)findViewById(R.id.email2_edit);
	   gender=(EditText)findViewById(R.id.gender_edit);

       //dummy data intialization
	   lead_name_edit.setText("Contact Name");
	   gender.setText("male");
	   address_edit.setText("designation");
	   city_edit.setText("relation");
	   mobile1_edit.setText("5550100100");
	   mobile2_edit.setText("5550100100");
	   landline1_edit.setText("5550123");
	   landline2_edit.setText("5550123");
	    email1_edit.setText("contact1@mail.example");
	    email2_edit.setText("contact2@mail.example");

       //disable edit text
	   gender.setEnabled(false);
       lead_name_edit.setEnabled(false);
       address_edit.setEnabled(false);
       city_edit.setEnabled(false);
       mobile1_edit.setEnabled(false);
       mobile2_edit.setEnabled(false);
       landline1_edit.setEnabled(false);
       landline2_edit.setEnabled(false);
       email1_edit.setEnabled(false);
       email2_edit.setEnabled(false);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contact_view_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
    @Override
     public boolean onOptionsItemSelected(MenuItem item)
     {
        // This starts as true, so every listed id reports the event as handled; only the default
        // branch replaces it.
        boolean lReturnValue = true;
        switch (item.getItemId())
        {
			case R.id.leads:
                     Leads();
				break;

			case R.id.logout:
				     Logout();
				break;
				
			case R.id.home:
				 	 home();
				break;
				
			case R.id.delete:
					 Delete();
				break;

			case R.id.edit:
                    Edit();
				break;
				
			default:
				// Ids not listed above are left to the Activity's own handling, and its result is
				// returned.
				lReturnValue = super.onOptionsItemSelected(item);
				break;
		}
		return lReturnValue;
	}

   //home
   private void home()
   {
  	 // setClass only needs a context to resolve the target class, so the application context is
  	 // enough; startActivity is still called on this Activity.
  	 Intent lIntent = new Intent();
  	 lIntent.setClass(getApplicationContext(), GridViewActivity.class);
  	 startActivity(lIntent);
  	 finish();
   }

    //edit
    private void Edit()
    {
        Intent lIntent = new Intent();
        // No extras are attached, so EditContact shows its own fixed values rather than this
        // contact's.
        lIntent.setClass(getApplicationContext(), EditContact.class);
        startActivity(lIntent);
        finish();
    }

   //save
   private void Delete()
   {
	     Intent lIntent = new Intent();
	     // This only navigates: it opens ManageContact and finishes this view.
	     lIntent.setClass(getApplicationContext(), ManageContact.class);
	     startActivity(lIntent);
	     finish();
   }

    //leads
    private void Leads()
    {
        Intent lIntent = new Intent();
        // This goes to the lead list rather than a contact screen, then finishes.
        lIntent.setClass(getApplicationContext(), ManageLead.class);
        startActivity(lIntent);
        finish();
    }

   //logout
   private void Logout()
   {
       // No intent flags are set, so activities below this one in the back stack remain there
       // after Login opens.
       Intent lIntent = new Intent();
       lIntent.setClass(getApplicationContext(), Login.class);
       startActivity(lIntent);
       finish();
   }

}
