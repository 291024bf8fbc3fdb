/*
 * Shows one locally stored lead contact, lets the user call, text or email its numbers and
 * addresses, and offers menu navigation, edit and delete. onCreate loads the contact row from
 * LeadsDB into the contact map, _id, Contact_Server_id and ContactName, and later methods read
 * that state. Delete first records the removal locally through offline(). When a network is up, a
 * worker thread pushes pending offline changes through AsynClassContacts, posts the delete to the
 * server with deleteContact, and then lets online() drop the local row if the server's message is
 * "success". Both paths end by reopening ManageContact for the same lead.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvazo.database.LeadsDB;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactView extends Activity {
	/**
	 * Read-only display fields filled in onCreate; the phone, SMS and email handlers read their
	 * current text when tapped.
	 */
	EditText contact_name, designation, department, decision_maker, mobile1,mobile2,landline1,landline2,email1,email2;
	ImageView mobile_phone,mobile_phone1,sms,sms1,land_line1,land_line2,email_first,email_second;
	LeadsDB db;
	ArrayList<HashMap<String,String>> data;
	/**
	 * The single contact row loaded in onCreate; offline() copies its columns, so it must hold the
	 * row before Delete runs.
	 */
	HashMap<String,String> contact = new HashMap<String,String>();
	String Contact_id,Lead_id;
	/**
	 * Server-side id of the contact, sent as serverid in the delete request and passed on to
	 * EditContact.
	 */
	String Contact_Server_id="";
	 String response_contact="";
	 String response_serverId="";
	/**
	 * Numeric local row id parsed from the contact_id column; online() uses it to delete the local
	 * row.
	 */
	int _id;
	String ContactName = "";
	/**
	 * Set by deleteContact on the worker thread and read by online() right after on the same
	 * thread.
	 */
	private JSONObject responseObj;
	private String responseMessage;
	 /**
	  * Spinner shown during Delete and dismissed on both the online and offline paths.
	  */
	 ProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_view);
		db = new LeadsDB(getApplicationContext());
		
		contact_name = (EditText) findViewById(R.id.lead_name_edit);
		designation = (EditText) findViewById(R.id.address_edit);
		department = (EditText) findViewById(R.id.city_edit);
		decision_maker = (EditText) findViewById(R.id.decision_maker_spinner);
		mobile1 = (EditText) findViewById(R.id.mobile1_edit);
		mobile2 = (EditText) findViewById(R.id.mobile2_edit);
		landline1 = (EditText) findViewById(R.id.landline1_edit);
		landline2 = (EditText) findViewById(R.id.landline2_edit);
		email1 = (EditText) findViewById(R.id.email1_edit);
		email2 = (EditText) findViewById(R.id.email2_edit);
		mobile_phone = (ImageView) findViewById(R.id.mobile_phone);
		mobile_phone1 = (ImageView) findViewById(R.id.mobile_phone1);
		sms = (ImageView) findViewById(R.id.sms);
		sms1 = (ImageView) findViewById(R.id.sms1);
		land_line1 = (ImageView) findViewById(R.id.land_line1);
		land_line2 = (ImageView) findViewById(R.id.land_line2);
		email_first = (ImageView) findViewById(R.id.email1);
		email_second = (ImageView) findViewById(R.id.email2);
		
		
       

       email_first.setOnClickListener(new View.OnClickListener() {

           public void onClick(View arg0) {
           
           // Looks up the same view held in email1 and reads its text at tap time, so the address
           // is whatever the field shows.
           EditText emailText = (EditText) findViewById(R.id.email1_edit);
           String emailId = emailText.getText().toString();
           
           Intent emailIntent = new Intent(Intent.ACTION_SEND);
           emailIntent.setType("text/plain");
           
           emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
           emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
           emailIntent.putExtra(Intent.EXTRA_TEXT, "");

           // The chooser lets the user pick a mail app; subject and body are sent as empty
           // strings.
           startActivity(Intent.createChooser(emailIntent, ""));
               
           }
       });
       
       email_second.setOnClickListener(new View.OnClickListener() {

           public void onClick(View arg0) {
           
           EditText emailText = (EditText) findViewById(R.id.email2_edit);
           String emailId = emailText.getText().toString();
           
           Intent emailIntent = new Intent(Intent.ACTION_SEND);
           emailIntent.setType("text/plain");
           
           emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
           emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
           emailIntent.putExtra(Intent.EXTRA_TEXT, "");

           startActivity(Intent.createChooser(emailIntent, ""));
               
           }
       });
		
		mobile_phone.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// ACTION_CALL starts dialing at once without a dialer confirmation, using the
  				// number in mobile1.
  				Intent callIntent = new Intent(Intent.ACTION_CALL);
  				callIntent.setData(Uri
  						.parse("tel:" + mobile1.getText().toString()));
  				startActivity(callIntent);
  			}

  		});
  		mobile_phone1.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View arg0) {
  				Intent callIntent = new Intent(Intent.ACTION_CALL);
  				callIntent.setData(Uri
  						.parse("tel:" + mobile2.getText().toString()));
  				startActivity(callIntent);
  			}
  		});
  		sms.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// Uri.fromParts encodes the number as the scheme-specific part, so characters such
  				// as spaces in the field do not break the sms: URI.
  				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts(
  						"sms", mobile1.getText().toString(), null));
  				startActivity(intent);
  			}

  		});
  		sms1.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts(
  						"sms", mobile2.getText().toString(), null));
  				startActivity(intent);
  			}

  		});
		
  		land_line1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + landline1.getText().toString()));
				startActivity(callIntent);
			}

		});
  		land_line2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + landline2.getText().toString()));
				startActivity(callIntent);
			}

		});
		
		// The contact is looked up by this extra; lead_id is only carried along so navigation can
		// return to the lead's contact list.
		Contact_id = getIntent().getStringExtra("contact_id");
		Lead_id = getIntent().getStringExtra("lead_id");
		Log.d("LeadView", "LeadView:"+Contact_id);
		data = (ArrayList<HashMap<String, String>>) db.getContact(Contact_id);
		// Requires getContact to return at least one row for this id; only the first row is used.
		contact = data.get(0);
		// contact_id must be numeric text, or parseInt throws and the activity fails to start.
		_id = Integer.parseInt(contact.get("contact_id"));
		Contact_Server_id = contact.get("server_id");
		ContactName = contact.get("contact_name");

		contact_name.setText(contact.get("contact_name"));
		designation.setText(contact.get("designation"));
		department.setText(contact.get("department"));
		// The key decison_maker is used as it stands here and in offline().
		decision_maker.setText(contact.get("decison_maker"));
		mobile1.setText(contact.get("mobile1"));
		mobile2.setText(contact.get("mobile2"));
		landline1.setText(contact.get("landline1"));
		landline2.setText(contact.get("landline2"));
		email1.setText(contact.get("email1"));
		email2.setText(contact.get("email2"));
	}
	
	 /**
	  * Instead of popping the back stack, back opens ManageContact for the same lead, keeps it out
	  * of recents, and closes this screen.
	  */
	 public void onBackPressed() {
			Intent lIntent = new Intent();
			lIntent.putExtra("Lead_id", Lead_id);
			lIntent.setClass(getApplicationContext(), ManageContact.class);
			lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(lIntent);
			finish();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contact_view_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Each of the five handled items returns true; other ids go to the superclass.
		case R.id.home:
			home();
			return true;
		case R.id.delete:
			Delete();
			return true;
		case R.id.edit:
			Edit();
			return true;
		case R.id.leads:
			Leads();
			return true;
		case R.id.logout:
			Logout();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void home() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();
	}

	/**
	 * The lead id arrives under lead_id but is forwarded to EditContact under Lead_id, alongside
	 * both contact ids.
	 */
	private void Edit() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), EditContact.class);
		lIntent.putExtra("Contact_Server_id", Contact_Server_id);
		lIntent.putExtra("contact_id", Contact_id);
		lIntent.putExtra("Lead_id", Lead_id);
		startActivity(lIntent);
		finish();
	}

	/**
	 * Must run after deleteContact has stored the server's message. The local row is removed only
	 * when the message equals success, ignoring case. Otherwise the row stays and only a log line
	 * is written.
	 */
	private void online() {
		if (responseMessage.equalsIgnoreCase("success")) {
			 db.deleteContact(_id);
			 } else {
					Log.d("Info", "Error in Deleting " + ContactName);
				}
	}

	/**
	 * The local offline record and the Deleted toast come first, so the deletion is queued even
	 * when there is no network.
	 */
	private void Delete() {
		offline();
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Sending...");
		dialog.show();
		if (isOnline()) {
			// Network calls run off the UI thread. The sequence is: flush pending adds, edits,
			// deletes and local deletes, post this delete, then apply the result locally.
			Thread thread = new Thread(new Runnable() {
				public void run() {
							try {
								AsynClassContacts async = new AsynClassContacts(ContactView.this,db); 
								async.offline_add();
								async.offline_edit();
								async.offline_delete();
								async.offline_delete_local();
								deleteContact();
								online();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs whether or not the sync steps threw, because the catch above
							// only prints the exception.
							dialog.dismiss();
							Intent lIntent = new Intent();
							lIntent.putExtra("Lead_id", Lead_id);
							lIntent.setClass(getApplicationContext(), ManageContact.class);
							startActivity(lIntent);
							finish();
						}
			});
			thread.start();
		} else {
			// With no connection only the queued offline record remains; the screen returns to
			// ManageContact and a toast reports the missing connection.
			dialog.dismiss();
			Intent lIntent = new Intent();
			lIntent.putExtra("Lead_id", Lead_id);
			lIntent.setClass(getApplicationContext(), ManageContact.class);
			startActivity(lIntent);
			finish();
			Toast.makeText(getApplicationContext(), "No InterNet Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only when an active network exists and its state is CONNECTED. No active
	 * network yields null and therefore false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;

	}

	/**
	 * Copies the ten display columns of the loaded contact into a one-element list and hands it to
	 * offline_deleteContact with the local contact_id and the flag true.
	 */
	private void offline() {
		ArrayList<HashMap<String, String>> update_contacts = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> update_contact = new HashMap<String, String>();
		update_contact.put("contact_name", contact.get("contact_name"));
		update_contact.put("designation", contact.get("designation"));
		update_contact.put("department", contact.get("department"));
		update_contact.put("decison_maker", contact.get("decison_maker"));
		update_contact.put("mobile1", contact.get("mobile1"));
		update_contact.put("mobile2", contact.get("mobile2"));
		update_contact.put("landline1", contact.get("landline1"));
		update_contact.put("landline2", contact.get("landline2"));
		update_contact.put("email1", contact.get("email1"));
		update_contact.put("email2", contact.get("email2"));
		update_contacts.add(update_contact);
		boolean offline = true;
		db.offline_deleteContact(update_contacts, contact.get("contact_id"),
				offline);
		// Shown as soon as the local record is written, before any server reply.
		Toast.makeText(getBaseContext(), "Deleted " + ContactName,
				Toast.LENGTH_LONG).show();
	}

	private void Leads() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(lIntent);
		finish();
	}
	private void Logout() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);
		finish();
	}
	/**
	 * Posts a URL-encoded form to the server and stores the reply's message field in
	 * responseMessage for online().
	 */
	private void deleteContact() {
		// Fixed fields that do not depend on the contact; only serverid in the form identifies
		// what is deleted.
		JSONObject j = new JSONObject();
	  	try {
	  			j.put("address2","hyd2");
	  			
	  			j.put("category","Pharma");
	  			j.put("company_id","23");
	  			j.put("country","India");
	  				} catch (Exception e) {
	  			e.printStackTrace();
	  		}
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://leads-server.example/admin/savedata");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// type, reqtype and reqfrom describe the request; serverid carries Contact_Server_id.
			pairs.add(new BasicNameValuePair("type","leadcontact"));
			pairs.add(new BasicNameValuePair ("reqtype","delete"));
			pairs.add(new BasicNameValuePair ("serverid",Contact_Server_id));
			pairs.add(new BasicNameValuePair ("reqfrom","droid"));
			
			Log.i("INFO", "formed json obj:"+j.toString());
			pairs.add(new BasicNameValuePair("jsonobj",j.toString()));
			try {
				// If UTF-8 were unsupported the exception is only printed and the post goes out
				// without a body.
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				
	 			HttpResponse response = client.execute(post);
				// The body is decoded as UTF-8 and kept in response_contact.
				response_contact = EntityUtils.toString(response.getEntity(),"UTF-8");
				try {
					responseObj = new JSONObject(response_contact);
					// If the body is not JSON or has no message key, the JSONException is printed
					// and responseMessage keeps its previous value.
					responseMessage = responseObj.getString("message");

		        
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("SoapTest", "response message:"+responseMessage);
			} catch (ClientProtocolException e) {
				// On a protocol error the user is told the data was not sent, and offline()
				// records the deletion locally again.
				Toast.makeText(getBaseContext(), "NO INTERNET CONNECTION, DATA ARE NOT SENT TO SERVER", Toast.LENGTH_LONG).show();
				offline();
				e.printStackTrace();
			} catch (IOException e) {
				// Other I/O failures are only printed, leaving responseMessage unchanged for
				// online().
				e.printStackTrace();
			}
		}
}
