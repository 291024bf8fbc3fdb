/*
 * Sets up five spinners for a policy illustration, each filled from a fixed list of strings built
 * in onCreate, and offers a single menu action that opens Graph. Each list is wrapped in an
 * ArrayAdapter that uses the platform's simple spinner layouts, then attached to the spinner with
 * the matching layout id. No spinner selection is read, and Graph is started without extras before
 * this activity finishes. Other menu ids go to the Activity's default handling.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galterex.genericapp.R;

import java.util.ArrayList;

public class IllustrationActivity extends Activity 
{
	
	/**
	 * Lists and adapters are paired by name and are built only in onCreate.
	 */
	private ArrayList<String> policyCatagArray;
	private ArrayAdapter<String> policyCategoryAdapter;
	private ArrayList<String> policyTypeArray;
	private ArrayAdapter<String> policyTypeAdapter;
	private ArrayList<String> coveragePeriodArray;
	private ArrayAdapter<String> coveragePeriodAdapter;
	private ArrayList<String> insuranceAmountArray;
	private ArrayAdapter<String> insuranceAmountAdapter;
	private ArrayList<String> paymentModeArray;
	private ArrayAdapter<String> paymentModeAdapter;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illustration);
		
		// List order sets the spinner positions, so the first entry of each list is what its
		// spinner shows at start.
		policyCatagArray = new ArrayList<String>();
		policyCatagArray.add("Health Insurance");
		policyCatagArray.add("Life Insurance");
		
		policyTypeArray = new ArrayList<String>();
		policyTypeArray.add("Jeevan Anand");
		policyTypeArray.add("Jeevan Arogya");
		policyTypeArray.add("Jeevan Sathi");
		
		coveragePeriodArray = new ArrayList<String>();
		coveragePeriodArray.add("1 yr");
		coveragePeriodArray.add("2 yr");
		coveragePeriodArray.add("5 yrs");
		coveragePeriodArray.add("10 yrs");
		
		insuranceAmountArray = new ArrayList<String>();
		insuranceAmountArray.add("1 Lakh");	
		insuranceAmountArray.add("2 Lakhs");
		insuranceAmountArray.add("5 Lakhs");
		insuranceAmountArray.add("10 Lakhs");
		
		paymentModeArray = new ArrayList<String>();
		paymentModeArray.add("Monthy");
		paymentModeArray.add("Quarterly");
		paymentModeArray.add("Halferly");
		paymentModeArray.add("Annually");
		
		// The spinners are local variables; only the adapters and lists are kept as fields.
		Spinner policyCatagSpinner = (Spinner) findViewById(R.id.policyCatag);	
		// simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item draws the
		// open list, a split repeated for all five spinners.
		policyCategoryAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,policyCatagArray);
		policyCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		policyCatagSpinner.setAdapter(policyCategoryAdapter);
		
		
		Spinner policyTypeSpinner = (Spinner) findViewById(R.id.policyType);	
		policyTypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,policyTypeArray);
		policyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		policyTypeSpinner.setAdapter(policyTypeAdapter);
		
		Spinner coveragePeriodSpinner = (Spinner) findViewById(R.id.coveragePeriod);	
		coveragePeriodAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,coveragePeriodArray);
		coveragePeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		coveragePeriodSpinner.setAdapter(coveragePeriodAdapter);
		
		Spinner insuranceAmountSpinner = (Spinner) findViewById(R.id.insuranceAmount);	
		insuranceAmountAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,insuranceAmountArray);
		insuranceAmountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		insuranceAmountSpinner.setAdapter(insuranceAmountAdapter);
		
		Spinner paymentModeSpinner = (Spinner) findViewById(R.id.paymentMode);	
		paymentModeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,paymentModeArray);
		paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paymentModeSpinner.setAdapter(paymentModeAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.illustration, menu);
		// Returning true shows the inflated menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the illustration id is handled here, and it keeps this value true.
		boolean lReturnValue = true;
		switch (item.getItemId())
		{
			case R.id.illustration:
						Graph();
				break;
			
			default:
				// Other ids get the Activity's default handling and its result.
				lReturnValue = super.onOptionsItemSelected(item);
				break;
		}
		return lReturnValue;
	}
	
	
	// Graph
	private void Graph()
	{
	        // Calling finish() after startActivity removes this screen, so pressing back from
	        // Graph does not return to the chosen options.
	        Intent lIntent = new Intent();
	        lIntent.setClass(getApplicationContext(), Graph.class);
	        startActivity(lIntent);
	        finish();
	}

}
