/*
 * Builds the add-lead form: a date button, a field that shows a year count, and ten spinners
 * filled from fixed string lists. Tapping the button opens a date picker seeded with the stored
 * date. Picking a date writes it back on the button and puts the whole years between the current
 * year and the picked year into address_edit1. The options menu leaves the screen for ManageLead,
 * GridViewActivity or Login.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AddLead extends Activity {
	/**
	 * Each array and adapter pair below backs one spinner built in onCreate.
	 */
	private ArrayList<String> gender_array;
	private ArrayAdapter<String> gender_adapter;
	private ArrayList<String> profession_array;
	private ArrayAdapter<String> profession_adapter;
	private ArrayList<String> policy_category_array;
	private ArrayAdapter<String> policy_category_adapter;
	private ArrayList<String> policy_type_array;
	private ArrayAdapter<String> policy_type_adapter;
	private ArrayList<String> payment_type_array;
	private ArrayAdapter<String> payment_type_adapter;
	private ArrayList<String> nominee_relation_array;
	private ArrayAdapter<String> nominee_relation_adapter;
	private ArrayList<String> id_proof_array;
	private ArrayAdapter<String> id_proof_adapter;
	private ArrayList<String> age_proof_array;
	private ArrayAdapter<String> age_proof_adapter;
	private ArrayList<String> address_proof_array;
	private ArrayAdapter<String> address_proof_adapter;
	private ArrayList<String> stage_array;
	private ArrayAdapter<String> stage_adapter;
	/**
	 * address_edit is a Button that shows the chosen date and opens the picker when tapped;
	 * address_edit1 shows the year count.
	 */
	Button address_edit;
	EditText address_edit1;

	/**
	 * These hold the date shown on the button and used to seed the picker; month is 0-based, as
	 * both Calendar and DatePicker use it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Holds the year at the time setCurrentDateOnView ran, and is the base from which picked years
	 * are subtracted.
	 */
	private int currentYear;

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_add_lead);
		address_edit = (Button) findViewById(R.id.address_edit);
		address_edit1 = (EditText) findViewById(R.id.address_edit1);
		// Must run after address_edit is looked up, because setCurrentDateOnView writes the date
		// into that button and would fail on null.
		setCurrentDateOnView();
		address_edit.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// Activity-managed dialogs are built once per id by onCreateDialog and then
				// reused, so later taps show the same picker instead of a new one seeded from
				// year, month and day.
				showDialog(DATE_DIALOG_ID);
			}

		});
		// Each spinner follows the same steps: build a list, wrap it in an ArrayAdapter using
		// simple_spinner_item for the closed view and simple_spinner_dropdown_item for the open
		// list, then bind it to the spinner found by id.
		gender_array = new ArrayList<String>();
		gender_array.add("Male");
		gender_array.add("Female");

		Spinner gender_spinners = (Spinner) findViewById(R.id.gender_edit);
		gender_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, gender_array);
		gender_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender_spinners.setAdapter(gender_adapter);

		stage_array = new ArrayList<String>();
		stage_array.add("LEAD");
		stage_array.add("MQL");
		stage_array.add("SQL-COLD");

		// The stage list is bound to the spinner with id Remarks_edit.
		Spinner stage_spinners = (Spinner) findViewById(R.id.Remarks_edit);
		stage_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stage_array);
		stage_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stage_spinners.setAdapter(stage_adapter);

		profession_array = new ArrayList<String>();
		profession_array.add("Doctor");
		profession_array.add("Engineer");
		profession_array.add("SQL-COLD");
		profession_array.add("Govt Employee");
		profession_array.add("Student");
		profession_array.add("Self-Employed");

		// Profession choices fill the spinner with id city_edit. Each later list is likewise bound
		// to an id named for another field, so find a spinner by the id used here, not by the
		// list's name.
		Spinner profession_spinners = (Spinner) findViewById(R.id.city_edit);
		profession_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, profession_array);
		profession_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profession_spinners.setAdapter(profession_adapter);

		policy_category_array = new ArrayList<String>();
		policy_category_array.add("policyCategory1");
		policy_category_array.add("policyCategory2");
		policy_category_array.add("policyCategory3");
		policy_category_array.add("policyCategory4");
		policy_category_array.add("policyCategory5");

		// Policy categories fill state_edit and policy types fill zip_edit.
		Spinner policy_category_spinners = (Spinner) findViewById(R.id.state_edit);
		policy_category_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, policy_category_array);
		policy_category_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		policy_category_spinners.setAdapter(policy_category_adapter);

		policy_type_array = new ArrayList<String>();
		policy_type_array.add("policyType1");
		policy_type_array.add("policyType2");
		policy_type_array.add("policyType3");
		policy_type_array.add("policyType4");
		policy_type_array.add("policyType5");

		Spinner policy_type_spinners = (Spinner) findViewById(R.id.zip_edit);
		policy_type_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, policy_type_array);
		policy_type_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		policy_type_spinners.setAdapter(policy_type_adapter);

		payment_type_array = new ArrayList<String>();
		payment_type_array.add("paymentType1");
		payment_type_array.add("paymentType2");
		payment_type_array.add("paymentType3");
		payment_type_array.add("paymentType4");
		payment_type_array.add("paymentType5");

		Spinner payment_type_spinners = (Spinner) findViewById(R.id.payment_type_edit);
		payment_type_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, payment_type_array);
		payment_type_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		payment_type_spinners.setAdapter(payment_type_adapter);

		nominee_relation_array = new ArrayList<String>();
		nominee_relation_array.add("relation1");
		nominee_relation_array.add("relation2");
		nominee_relation_array.add("relation3");
		nominee_relation_array.add("relation4");
		nominee_relation_array.add("relation5");

		// Nominee relations fill ID_Proof_edit, id proofs fill Age_Proof_edit, age proofs fill
		// Address_Proof_edit and address proofs fill Address_edit.
		Spinner nominee_relation_spinners = (Spinner) findViewById(R.id.ID_Proof_edit);
		nominee_relation_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, nominee_relation_array);
		nominee_relation_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nominee_relation_spinners.setAdapter(nominee_relation_adapter);

		id_proof_array = new ArrayList<String>();
		id_proof_array.add("id_proof1");
		id_proof_array.add("id_proof2");
		id_proof_array.add("id_proof3");
		id_proof_array.add("id_proof4");
		id_proof_array.add("id_proof5");

		Spinner id_proof_spinners = (Spinner) findViewById(R.id.Age_Proof_edit);
		id_proof_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, id_proof_array);
		id_proof_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		id_proof_spinners.setAdapter(id_proof_adapter);

		age_proof_array = new ArrayList<String>();
		age_proof_array.add("age_proof1");
		age_proof_array.add("age_proof2");
		age_proof_array.add("age_proof3");
		age_proof_array.add("age_proof4");
		age_proof_array.add("age_proof5");

		Spinner age_proof_spinners = (Spinner) findViewById(R.id.Address_Proof_edit);
		age_proof_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, age_proof_array);
		age_proof_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		age_proof_spinners.setAdapter(age_proof_adapter);

		address_proof_array = new ArrayList<String>();
		address_proof_array.add("address1");
		address_proof_array.add("address2");
		address_proof_array.add("address3");
		address_proof_array.add("address4");
		address_proof_array.add("address5");

		Spinner address_proof_spinners = (Spinner) findViewById(R.id.Address_edit);
		address_proof_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, address_proof_array);
		address_proof_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		address_proof_spinners.setAdapter(address_proof_adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shares the lead_add_menu resource with AddContact, so both screens offer the same save,
		// logout, back and home items.
		getMenuInflater().inflate(R.menu.lead_add_menu, menu);
		return true;
	}

	/**
	 * Save and Back both open ManageLead. Home opens GridViewActivity, and Logout opens
	 * Login. Each handled item finishes this screen.
	 */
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
		// Unknown ids go to the superclass and its result is returned; handled ids return true.
		default:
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
		// No form values are put into the intent, so ManageLead starts with no extras, the same as
		// Back.
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		startActivity(lIntent);
		finish();
	}

	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		startActivity(lIntent);
		finish();

	}

	private void Logout() {
		// Only this screen is finished; any screens below it in the task stay in place.
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);
		finish();
	}

	@SuppressWarnings("deprecation")
	public void setCurrentDateOnView() {
		// Reads today's date from the device clock in the default time zone. The button text is
		// month-day-year with the month made 1-based and a trailing space, so Calendar month 2,
		// day 5 shows "3-5-", then the year and a space.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// set current date into the button
		address_edit.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(month + 1).append("-").append(day).append("-")
				.append(year).append(" "));
		// currentYear is set here only, before any date is picked
		currentYear = year;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id gets null, so showDialog with that id shows no dialog.
		switch (id) {
		case DATE_DIALOG_ID:
			// date picker starts at the stored date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// called when a date is picked in the dialog
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The stored date now holds the pick, so it seeds the picker if the dialog is built
			// again. currentYear keeps the year from setCurrentDateOnView.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into the button
			address_edit.setText(new StringBuilder().append(month + 1)
					.append("-").append(day).append("-").append(year)
					.append(" "));

			// currentYear is Y. Picking a year in Y-3 shows 3. Picking Y or any
			// later year shows 0, so the result is never negative.
			if (currentYear > year) {
				// Only years are compared, so months and days do not count: picking the last day
				// of the previous year still yields 1.
				String myString = new Integer(currentYear - year).toString();
				address_edit1.setText(myString);
			} else {
				address_edit1.setText("0");
			}

		}
	};
}
