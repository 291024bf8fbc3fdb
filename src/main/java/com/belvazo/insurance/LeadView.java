/*
 * Shows one insurance lead as a read-only form and routes the options menu to other screens.
 * onCreate binds eighteen EditText fields, fills ten of them with fixed placeholder text and
 * disables those ten. Each menu item calls a helper that starts the target activity by explicit
 * class and finishes this one, so Back does not return here.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

public class LeadView extends Activity {
	
	/**
	 * Bound in onCreate by view id, but field names do not always match the ids they hold (Amount
	 * holds stage_spinner, city holds Sales_Stage_edit), so go by the findViewById line when
	 * changing one.
	 */
	EditText lead_name_edit, address_edit, city_edit, remarks_edit, policy_type, Amount, payment_type, nominee, age, nominee_relation, id_proof, age_proof, address_proof, address, city, sales_stage, remarks, gender;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_lead_view);
		
        lead_name_edit = (EditText)findViewById(R.id.lead_name_edit);
		address_edit = (EditText)findViewById(R.id.address_edit);
		city_edit = (EditText)findViewById(R.id.city_edit);
		remarks_edit = (EditText)findViewById(R.id.state_edit);
		policy_type = (EditText)findViewById(R.id.zip_edit);
		Amount = (EditText)findViewById(R.id.stage_spinner);
		payment_type = (EditText)findViewById(R.id.payment_type_edit);
		nominee = (EditText)findViewById(R.id.Nominee_Relation_edit);
		age = (EditText)findViewById(R.id.address_edit1);
		nominee_relation = (EditText)findViewById(R.id.ID_Proof_edit);
		id_proof = (EditText)findViewById(R.id.Age_Proof_edit);
		age_proof = (EditText)findViewById(R.id.Address_Proof_edit);
		address_proof = (EditText)findViewById(R.id.Address_edit);
		address = (EditText)findViewById(R.id.City_edit);
		city = (EditText)findViewById(R.id.Sales_Stage_edit);
		sales_stage = (EditText)findViewById(R.id.Remarks_edit);
		remarks = (EditText)findViewById(R.id.Remarks1_edit);
		gender = (EditText)findViewById(R.id.gender_edit);
		
		// Only ten of the eighteen fields get text here; nominee, id_proof, age_proof,
		// address_proof, address, city, sales_stage and remarks keep whatever the layout sets.
		age.setText("0");
		lead_name_edit.setText("Lead Name");
		address_edit.setText("dob");
		city_edit.setText("profession");
		remarks_edit.setText("category");
		policy_type.setText("policy type");
		Amount.setText("amount");
		payment_type.setText("payment type");
		nominee_relation.setText("nominee");
		gender.setText("male");
        
		// The same ten are disabled so they cannot be typed into; changes go through the edit menu
		// item, which opens EditLead.
		age.setEnabled(false);
		lead_name_edit.setEnabled(false);
		address_edit.setEnabled(false);
		city_edit.setEnabled(false);
		remarks_edit.setEnabled(false);
		policy_type.setEnabled(false);
		Amount.setEnabled(false);
		payment_type.setEnabled(false);
		nominee_relation.setEnabled(false);
		gender.setEnabled(false);
		
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();								
		mi.inflate(R.menu.lead_view_menu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// Stays true for every id handled below; any other id is passed to the superclass and its
		// answer returned.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.leads:
			Leads();
			break;
		case R.id.logout:
			Logout();
			break;
		case R.id.home:
			home();
			break;
		// Delete takes the same path as leads: it returns to the lead list and removes nothing
		// here.
		case R.id.delete:
			Leads();
			break;
		case R.id.edit:
			Edit();
			break;
		case R.id.followup:
			Followup();
			break;
		case R.id.contacts:
			Contacts();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	/**
	 * Every navigation helper below has this shape: an explicit intent to one screen, then
	 * finish() so this view leaves the back stack.
	 */
	private void home()
	{
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);	
		finish();		
	}

	private void Leads()
	{
		Intent lIntent=new Intent(); 
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		startActivity(lIntent);	
		finish();		
	}

	private void Contacts() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), ManageContact.class);
		startActivity(lIntent);	
		finish();		
	}

	private void Followup() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Followup.class);
		startActivity(lIntent);	
		finish();		
	}

	private void Edit() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), EditLead.class);
		startActivity(lIntent);	
		finish();		
	}

	/**
	 * Unlike the list screens, whose Logout only finishes, this one opens Login.
	 */
	private void Logout()
	{
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);	
		finish();			
	}
}
