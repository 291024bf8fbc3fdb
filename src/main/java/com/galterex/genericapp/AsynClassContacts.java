/*
 * Uploads contacts that were saved offline to the sales server and writes the server's answer back
 * to the local LeadsDB. offline_add and offline_edit read pending rows from db and copy one row at
 * a time into the instance fields. They post each row with add_sendContact or edit_sendContact,
 * then call add_online or edit_online, which read the responseMessage (and, for adds,
 * response_serverId) left by that post to decide whether to update the local row. Because every
 * step shares these fields, each send must run just before its matching check for the same row,
 * and one instance should not run two syncs at once. Network calls block the calling thread.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.util.Log;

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

public class AsynClassContacts {

	private Activity activity;
	private LeadsDB db;
	private String response_contact = "";
	/**
	 * Set by the most recent post from the message key of the server's JSON reply; it is reset to
	 * empty before each request, so after a failed or unparsable request it stays empty.
	 */
	private String responseMessage = "";
	/**
	 * Server-assigned id read from the reply's id key by add_sendContact only; edit requests leave
	 * it unchanged.
	 */
	private String response_serverId = "";
	private JSONObject responseObj;
	/**
	 * Values of the row currently being synced, overwritten for each row in the loops of
	 * offline_add and offline_edit and read by both the send and the save methods.
	 */
	private String Contact_Name, Designation, Department,Mobile1,
			Mobile2, Landline1, Landline2, Email1, Email2,
			decision_maker = "";
	boolean offline = false;
	private String Lead_id = "";
	/**
	 * Local row key used by online_saveTodb for add sync; _id plays the same role for edits, and
	 * both come from the row's contact_id.
	 */
	private String ContactId = "";
	private String Contact_Server_id = "";
	private String _id = "";

	public AsynClassContacts(Activity activity, LeadsDB db) {
		this.activity = activity;
		this.db = db;
	}

	/**
	 * Returns the number of pending rows fetched, not the number the server accepted: with three
	 * rows of which one is rejected it still returns 3, and with no rows it returns 0.
	 */
	public int offline_add() {
		int return_value = 0;
		HashMap<String, String> value_add = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> data_add = (ArrayList<HashMap<String, String>>) db
				.get_add_Contacts_first();

		if (data_add.size() > 0) {
			return_value = data_add.size();

			for (int i = 0; i < data_add.size(); i++) {
				value_add = data_add.get(i);
				Contact_Name = value_add.get("contact_name");
				Designation = value_add.get("designation");
				Department = value_add.get("department");
				Mobile1 = value_add.get("mobile1");
				Mobile2 = value_add.get("mobile2");
				Landline1 = value_add.get("landline1");
				Landline2 = value_add.get("landline2");
				Email1 = value_add.get("email1");
				Email2 = value_add.get("email2");
				decision_maker = value_add.get("decison_maker");
				Lead_id = value_add.get("lead_id");
				ContactId = value_add.get("contact_id");
				
				// Order matters: add_online reads the responseMessage and response_serverId that
				// this call has just set for the same row.
				add_sendContact();

				add_online();
			}
			return return_value;
		}
		else
		{
			return return_value;
		}
	}

	
	/**
	 * Same loop as offline_add but for edited rows; it also reads the row's server_id so the post
	 * targets an existing server record, and it returns nothing.
	 */
	public void offline_edit() {
		HashMap<String, String> value_edit = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> data_edit = (ArrayList<HashMap<String, String>>) db
				.get_add_Contacts_second();
		if (data_edit.size() > 0) {
			for (int i = 0; i < data_edit.size(); i++) {
				value_edit = data_edit.get(i);
				_id = value_edit.get("contact_id");
				Contact_Name = value_edit.get("contact_name");
				Designation = value_edit.get("designation");
				Department = value_edit.get("department");
				Mobile1 = value_edit.get("mobile1");
				Mobile2 = value_edit.get("mobile2");
				Landline1 = value_edit.get("landline1");
				Landline2 = value_edit.get("landline2");
				Email1 = value_edit.get("email1");
				Email2 = value_edit.get("email2");
				decision_maker = value_edit.get("decison_maker");
				Lead_id = value_edit.get("lead_id");
				Contact_Server_id = value_edit.get("server_id");
				edit_sendContact();
				edit_online();
			}
		}
	}
	/**
	 * Delegates entirely to db; nothing is sent to the server here, and the same holds for
	 * offline_delete.
	 */
	public void offline_delete_local() {
		db.get_delete_contact_first();
	}
	public void offline_delete() {
		db.get_delete_contact_second();
	}
	/**
	 * Builds the contact JSON, posts it as the jsonobj form field with reqtype edit and the row's
	 * serverid, and stores the reply's message; every exception is printed and swallowed, so
	 * callers learn of failure only through responseMessage.
	 */
	private void edit_sendContact() {
		JSONObject j = new JSONObject();
		try {
			j.put("address", "hyd");
			j.put("country", "India");
			j.put("name", Contact_Name);
			j.put("designation", Designation);
			j.put("department", Department);
			j.put("decission_maker", decision_maker);
			j.put("primary_mobile", Mobile1);
			j.put("alternate_mobile", Mobile2);
			j.put("primary_email", Email1);
			j.put("alternate_email", Email2);
			j.put("lead_id", Lead_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
		responseMessage = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(
				"https://sfa-server.example/admin/savedata");

		// call user class object
		User user = (User) activity.getApplication();
		// Requires the application object to be a User; getUserId_2 is dereferenced here and again
		// when the form is built.
		Log.i("AsynClass", "userid" + user.getUserId_2().toString());

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "leadcontact"));
		pairs.add(new BasicNameValuePair("reqtype", "edit"));
		pairs.add(new BasicNameValuePair("reqfrom", "droid"));
		pairs.add(new BasicNameValuePair("userid", user.getUserId_2()
				.toString()));
		pairs.add(new BasicNameValuePair("serverid", Contact_Server_id));
		Log.i("INFO", "formed json obj:" + j.toString());
		pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Finally we are ready to make an HTTP call

		try {

			HttpResponse response = client.execute(post);
			response_contact = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			// A reply that is not JSON, or has no message key, leaves responseMessage empty, which
			// edit_online treats as failure.
			try {
				responseObj = new JSONObject(response_contact);
				responseMessage = responseObj.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("SoapTest", "response message:" + responseMessage);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the posted values, with the row's existing server id, onto the local row keyed by
	 * _id; the flag passed to updateContact is false here as in online_saveTodb.
	 */
	private void edit_saveTodb() {
		ArrayList<HashMap<String, String>> update_contacts = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> update_contact = new HashMap<String, String>();
		update_contact.put("contact_name", Contact_Name);
		update_contact.put("designation", Designation);
		update_contact.put("department", Department);
		update_contact.put("decison_maker", decision_maker);
		update_contact.put("mobile1", Mobile1);
		update_contact.put("mobile2", Mobile2);
		update_contact.put("landline1", Landline1);
		update_contact.put("landline2", Landline2);
		update_contact.put("email1", Email1);
		update_contact.put("email2", Email2);
		update_contact.put("server_id", Contact_Server_id);
		update_contacts.add(update_contact);
		db.updateContact(update_contacts, _id, false);

	}

	/**
	 * Updates the local row only when the server answered success, compared without regard to
	 * case.
	 */
	public void edit_online() {
		if (responseMessage.equalsIgnoreCase("success")) {
			offline = false;
			edit_saveTodb();
		} else {
			Log.d("Info","Error in Editing a Contact");
		}
	}

	/**
	 * Three outcomes: success with a non-blank server id updates the local row; an Error message
	 * logs an add failure; any other message, including the empty string left by a failed request,
	 * is logged as no connection. For example, a reply of message success with id blank only logs
	 * that the server id is empty.
	 */
	private void add_online() {

		if (responseMessage.equalsIgnoreCase("success")) {
			if ((response_serverId != null)
					&& !response_serverId.trim().equals("")) {
				online_saveTodb();

			} else {
				Log.d("Info","SERVER ID IS EMPTY");
			}

		} else if ((responseMessage.equalsIgnoreCase("Error"))
				|| responseMessage.equalsIgnoreCase(null)) {
			Log.d("Info","Error in Adding a Lead ");

		} else {
			Log.d("Info","NO INTERNET CONNECTION, DATA ARE NOT SENT TO SERVER ");
		}

	}

	/***
	 * Once the data got posted to server, we need to update the results to the
	 * local databse
	 */
	private void online_saveTodb() {

		// Records the server id returned for the new contact on the local row keyed by ContactId,
		// together with the values that were posted.
		ArrayList<HashMap<String, String>> add_contacts = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> add_contact = new HashMap<String, String>();
		add_contact.put("contact_name", Contact_Name);
		add_contact.put("designation", Designation);
		add_contact.put("department", Department);
		add_contact.put("decison_maker", decision_maker);
		add_contact.put("mobile1", Mobile1);
		add_contact.put("mobile2", Mobile2);
		add_contact.put("landline1", Landline1);
		add_contact.put("landline2", Landline2);
		add_contact.put("email1", Email1);
		add_contact.put("email2", Email2);
		add_contact.put("lead_id", Lead_id);
		add_contact.put("server_id", response_serverId);
		add_contacts.add(add_contact);
		Log.d("Info","Updated"+ ContactId);
		db.updateContact(add_contacts, ContactId, false);
		Log.d("Info","Updated");

	}

	public void add_sendContact() {
		JSONObject j = new JSONObject();
		try {
			j.put("address", "hyd");
			j.put("country", "India");
			j.put("name", Contact_Name);
			j.put("designation", Designation);
			j.put("department", Department);
			j.put("decission_maker", decision_maker);
			j.put("primary_mobile", Mobile1);
			j.put("alternate_mobile", Mobile2);
			j.put("primary_email", Email1);
			j.put("alternate_email", Email2);
			// Sends the lead's server id rather than the local Lead_id, looked up through db; if
			// that lookup throws, the catch below swallows it and the request goes out without
			// lead_id.
			j.put("lead_id", db.getLeadId(Lead_id).get(0).get("server_id"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both results are cleared first so a failed request cannot leave the previous row's
		// success and id in place for add_online.
		responseMessage = "";
		response_serverId = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(
				"https://sfa-server.example/admin/savedata");

		// call user class object
		User user = (User) activity.getApplication();

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "leadcontact"));
		pairs.add(new BasicNameValuePair("reqtype", "new"));
		pairs.add(new BasicNameValuePair("reqfrom", "droid"));
		pairs.add(new BasicNameValuePair("userid", user.getUserId_2()
				.toString()));

		Log.i("INFO", "formed json obj:" + j.toString());
		pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Finally we are ready to make an HTTP call

		try {

			HttpResponse response = client.execute(post);
			response_contact = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			Log.i("INFO", "contact res:" + response_contact);
			try {
				responseObj = new JSONObject(response_contact);
				responseMessage = responseObj.getString("message");
				// Read after message, so a reply with a message but no id keeps the message yet
				// leaves response_serverId empty.
				response_serverId = responseObj.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("SoapTest", "response message:" + responseMessage);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
