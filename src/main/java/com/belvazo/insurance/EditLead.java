/*
 * Shows a lead form from the insurance_edit_lead layout, binds eighteen EditText fields and seeds
 * ten of them with sample text, leaving the rest as the layout defines them. The options menu
 * reuses lead_add_menu: Save and Back both open ManageLead, home opens the grid screen and logout
 * opens Login. Each starts its target with an explicit Intent and then finishes this activity. No
 * field value is read or passed on.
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

public class EditLead extends Activity
{
    /**
     * Field names do not follow the layout ids they are bound to; for example, policy_type holds
     * zip_edit and Amount holds stage_spinner, so trace each field through onCreate before
     * changing it.
     */
    EditText lead_name_edit, address_edit, city_edit, policy_type, Amount, payment_type, nominee, address, gender;

    EditText age, nominee_relation, id_proof, age_proof, address_proof, city, remarks, sales_stage;

    EditText remarks_edit;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_edit_lead);

        lead_name_edit=(EditText)findViewById(R.id.lead_name_edit);

        address_edit=(EditText)findViewById(R.id.address_edit);

        city_edit=(EditText)findViewById(R.id.city_edit);

        // remarks_edit is bound to state_edit, so the later setText writes "category" into that
        // view.
        remarks_edit=(EditText)findViewById(R.id.state_edit);

        policy_type=(EditText)findViewById(R.id.zip_edit);

        // The cast needs the stage_spinner view in this layout to be an EditText; any other widget
        // type throws ClassCastException here.
        Amount=(EditText)findViewById(R.id.stage_spinner);

        payment_type=(EditText)findViewById(R.id.payment_type_edit);

        nominee=(EditText)findViewById(R.id.Nominee_Relation_edit);

        age=(EditText)findViewById(R.id.address_edit1);

        nominee_relation=(EditText)findViewById(R.id.ID_Proof_edit);

        id_proof=(EditText)findViewById(R.id.Age_Proof_edit);

        age_proof=(EditText)findViewById(R.id.Address_Proof_edit);

        address_proof=(EditText)findViewById(R.id.Address_edit);

        address=(EditText)findViewById(R.id.City_edit);

        city=(EditText)findViewById(R.id.Sales_Stage_edit);

        sales_stage=(EditText)findViewById(R.id.Remarks_edit);

        remarks=(EditText)findViewById(R.id.Remarks1_edit);

        gender=(EditText)findViewById(R.id.gender_edit);

        //assigning dummy data
        lead_name_edit.setText("Lead Name");
        // Only ten fields get sample text; nominee, address, id_proof, age_proof, address_proof,
        // city, remarks and sales_stage keep their layout text.
        address_edit.setText("dob");
        city_edit.setText("profession");
        remarks_edit.setText("category");
        policy_type.setText("policy type");
        Amount.setText("amount");
        payment_type.setText("payment type");
        nominee_relation.setText("nominee");
        gender.setText("male");
        // age receives the text "0"; it is kept as text and never parsed.
        age.setText("0");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lead_add_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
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
                lReturnValue = super.onOptionsItemSelected(item);
                break;
        }
        return lReturnValue;
    }

    //home
    private void home()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), GridViewActivity.class);
        startActivity(lIntent);
        finish();
    }

    /**
     * This starts ManageLead without extras and finishes; Back below does exactly the same.
     */
    private void Save()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), ManageLead.class);
        startActivity(lIntent);
        finish();
    }

    private void Back()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), ManageLead.class);
        startActivity(lIntent);
        finish();
    }

    private void Logout()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), Login.class);
        startActivity(lIntent);
        finish();
    }
}
