/*
 * Shows the contact form with its ten fields pre-filled and editable, and routes the lead_add_menu
 * items to four navigation helpers. Each helper starts one screen with an explicit Intent and
 * finishes this activity. Save and Back both open ManageContact and pass no extras, so nothing
 * typed into the fields leaves this screen. Menu ids not handled here go to the Activity's default
 * handling.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

import java.util.ArrayList;

/**
 * Editable contact form on the same insurance_contact_view layout as ContactView. Here the fields
 * stay enabled and start with the same placeholder values.
 */
public class EditContact extends Activity
{

    /**
     * These are assigned only in onCreate after setContentView; the ids match ContactView because
     * both screens inflate the same layout.
     */
    EditText lead_name_edit, address_edit, city_edit, mobile1_edit, mobile2_edit,landline1_edit, landline2_edit, email1_edit, email2_edit, gender ;
    private ArrayList<String> gender_array;
    private ArrayAdapter<String> gender_adapter;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must precede the findViewById calls, which search this layout.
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
        address_edit.setText("designation");
        city_edit.setText("relation");
        mobile1_edit.setText("5550100100");
        mobile2_edit.setText("5550100100");
        landline1_edit.setText("5550123");
        landline2_edit.setText("5550123");
        email1_edit.setText("contact1@mail.example");
        email2_edit.setText("contact2@mail.example");
        // Unlike ContactView, no setEnabled(false) calls follow, so every field stays editable.
        gender.setText("male");

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lead_add_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // This stays true for save, logout, back and home; only the default branch can change it.
        boolean lReturnValue = true;
        switch (item.getItemId())
        {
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
                // Unlisted ids get the Activity's default handling and its return value.
                lReturnValue = super.onOptionsItemSelected(item);
                break;
        }
        return lReturnValue;
    }

    //home
    private void home()
    {
        // This returns to the grid home screen and removes this form from the back stack.
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), GridViewActivity.class);
        startActivity(lIntent);
        finish();
    }

    /**
     * This starts ManageContact without reading any field, then finishes so that back does not
     * return to this form.
     */
    private void Save()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), ManageContact.class);
        startActivity(lIntent);
        finish();
    }

    /**
     * This has the same target and steps as Save; the two differ only in which menu id triggers
     * them.
     */
    private void Back()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), ManageContact.class);
        startActivity(lIntent);
        finish();
    }

    /**
     * Starts Login with no flags, so screens below this one in the back stack are left in
     * place.
     */
    private void Logout()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), Login.class);
        startActivity(lIntent);
        finish();
    }
}
