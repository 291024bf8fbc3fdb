/*
 * Shows the add-contact form, with a gender spinner holding Male and Female, and an options menu.
 * Save and Back both open ManageContact, home opens GridViewActivity and logout opens Login. Each
 * handled item finishes this screen, and other items go to the superclass.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

import java.util.ArrayList;

public class AddContact extends Activity {
	private ArrayList<String> gender_array;
	private ArrayAdapter<String> gender_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_add_contact);
		gender_array = new ArrayList<String>();
		gender_array.add("Male");
		gender_array.add("Female");

		Spinner gender_spinners = (Spinner) findViewById(R.id.gender_edit);
		// simple_spinner_item draws the closed spinner and the drop-down resource draws the open
		// list. The ArrayList order sets the display order, with Male first.
		gender_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, gender_array);
		gender_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender_spinners.setAdapter(gender_adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the lead_add_menu resource. The ids handled below are save, logout, back and
		// home.
		getMenuInflater().inflate(R.menu.lead_add_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean lReturn = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.save:
			Save();
			break;
		case R.id.logout:
			Logout();
			break;
		case R.id.back:
			Back();
			break;
		case R.id.home:
			home();
			break;
		default:
			// Only unknown ids reach super, and its result is returned; handled ids return true.
			lReturn = super.onOptionsItemSelected(item);

		}
		return lReturn;
	}

	private void home() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();

	}

	private void Save() {
		Intent lIntent = new Intent();
		// Starts ManageContact the same way Back does, and no extras are added to the intent.
		lIntent.setClass(getApplicationContext(), ManageContact.class);
		startActivity(lIntent);
		finish();
	}

	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageContact.class);
		startActivity(lIntent);
		finish();

	}

	/**
	 * Opens Login and finishes only this activity.
	 */
	private void Logout() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);
		finish();
	}
}
