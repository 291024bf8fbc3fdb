/*
 * Pushes locally stored lead changes to the same save endpoint AddLead uses, one request per row,
 * on whatever thread calls it. AddLead calls it from its background thread in the order
 * offline_add, offline_edit, offline_delete, offline_delete_local. offline_add and offline_edit
 * read pending rows from LeadsDB, copy each row into the shared instance fields, post it, and
 * update the local row on a "success" reply. The send and save methods share data only through
 * these fields and responseMessage, so each post must be followed by its matching check before the
 * next row overwrites them.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.util.Log;

import com.belvazo.database.LeadsDB;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynClass  {
	 private Activity activity;
	 private JSONObject responseObj;
	 
	 private LeadsDB db;
	 
	 /**
	  * Working copy of one row, set by the loops below and read by the send and save methods.
	  */
	 public String lead_name, address, city, state, zip, remarks,sales_stage_id;
	 
	 private String response_lead = "";
	 private String responseMessage = "";
	 
	 private String response_serverId = "";
	 /**
	  * Local _id of the row being added, used by online_saveTodb as the update key; local_id plays
	  * the same role for edits.
	  */
	 private String LeadId="";
	 /**
	  * Stage label kept for the local write-back, while sales_stage_id holds the id sent to the
	  * server.
	  */
	 private String SalesStage="";
	 
	 /**
	  * Never set to true in this class; passed as updateLead's third argument.
	  */
	 boolean offline = false;
	 
	 private String server_id="";
	 private String local_id="";
	 
	 public AsynClass(Activity activity,LeadsDB db) {
		 this.activity = activity;
		 this.db = db;
		 
	 }
	 /**
	  * Passes straight to LeadsDB.get_delete_first; AddLead calls it last, after offline_delete.
	  */
	 public void offline_delete_local() {
		 db.get_delete_first();
	 }
	 /**
	  * Passes straight to LeadsDB.get_delete_second.
	  */
	 public void offline_delete() {
		 db.get_delete_second();
	 }
		public void offline_edit() {
			
			// Rows from get_add_edit_third are sent again as edits. Each carries its local _id and
			// a server_id, which goes out as the serverid parameter.
			ArrayList<HashMap<String, String>> data_edit = (ArrayList) db.get_add_edit_third();
			
			 if(data_edit.size()>0)
			 {
				 for(int i = 0;i<data_edit.size();i++)
				 {
					 HashMap<String, String> value_edit = data_edit.get(i);
					 
					 //SQL ROW ID --->LOCAL ID
					 local_id = value_edit.get("_id");
					 
					 lead_name = value_edit.get("lead_name");
					 address = value_edit.get("address");
					 city = value_edit.get("city");
					 state = value_edit.get("state");
					 zip = value_edit.get("zip");
					 SalesStage = value_edit.get("sales_stages");
					 server_id = value_edit.get("server_id");
					 
					 // The label becomes the id sent to the server, while SalesStage keeps the
					 // label for the local update.
					 sales_stage_id = db.getSales_stages(value_edit.get("sales_stages"));
					 remarks = value_edit.get("remarks");
					 
					 // Send, then check, for each row: edit_online reads the responseMessage that
					 // edit_sendLead has just set.
					 edit_sendLead();
					 edit_online();
					 
				 }
			 }
		}

	 /**
	  * Rewrites the row at local_id with the values just sent, keeping its existing server_id.
	  */
	 private void edit_saveTodb() {
		 
			ArrayList<HashMap<String, String>> update_leads = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> update_lead = new HashMap<String, String>();

			update_lead.put("lead_name", lead_name);
			update_lead.put("address", address);
			update_lead.put("city", city);
			update_lead.put("state", state);
			update_lead.put("zip", zip);
			update_lead.put("sales_stages", SalesStage);
			update_lead.put("remarks", remarks);
			update_lead.put("server_id", server_id);

			update_leads.add(update_lead);
			
			db.updateLead(update_leads,local_id,false);

		}

	 public void edit_online() {
		 // Only "success" leads to the local update. A failed request leaves responseMessage ""
		 // from the reset in edit_sendLead, so it ends in the else branch.
		 if (responseMessage.equalsIgnoreCase("success")) {

				
					edit_saveTodb();
				
		 } else {
			 
			 Log.d("info", "Error in Editing a Lead");
		 }
		}

	 public void edit_sendLead() {
		 
		 
		JSONObject j = new JSONObject();
		try {

			// Same fixed values and field mapping as a new lead; only the request parameters below
			// differ.
			j.put("address2", "hyd2");
			j.put("category", "Pharma");
			j.put("company_id", "23");
			j.put("country", "India");

			j.put("name", lead_name);

			j.put("email", lead_name);
			j.put("address1", address);
			j.put("city", city);
			j.put("state", state);
			j.put("zip", zip);

			j.put("sales_stage", sales_stage_id);
			j.put("remarks", remarks);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// POST THE DATA TO SERVER IN EDIT LEAD

		responseMessage = "";
		// responseMessage is cleared just above, so a previous row's "success" cannot carry over.
		// If row 1 succeeds and row 2 times out, row 2 is not updated locally.
		HttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(
				"https://leads-server.example/admin/savedata");

		User user = (User) activity.getApplication();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "lead"));
		// reqtype "edit" together with serverid tells the server which existing record to change.
		pairs.add(new BasicNameValuePair("reqtype", "edit"));
		pairs.add(new BasicNameValuePair("reqfrom", "droid"));
		pairs.add(new BasicNameValuePair("serverid", server_id));
		pairs.add(new BasicNameValuePair("userid", user
				.getUserId_2().toString()));

		Log.i("INFO", "formed json obj:" + j.toString());
		pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}

		try {
			HttpResponse response = client.execute(post);
			response_lead = EntityUtils
					.toString(response.getEntity(), "UTF-8");

			// PARSE JSON OBJECT AND GET THE MESSAGE FROM THE RESPONSE

			try {
				responseObj = new JSONObject(response_lead);
				// Only the message is read; any id in an edit reply is ignored.
				responseMessage = responseObj.getString("message");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.d("SoapTest", "response message:" + responseMessage);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	 /**
	  * Returns the number of pending rows fetched, set before any request is sent: with 3 rows of
	  * which one fails, it still returns 3. An exception is printed and the count reached so far
	  * is returned, which is 0 if the fetch itself failed.
	  */
	 public int offline_add() {
			
		 int return_value=0;
		 try {
			 	ArrayList<HashMap<String, String>> data_add = (ArrayList) db.get_add_edit_first();
				if(data_add.size()>0)
				{
					 return_value=data_add.size();
					for(int i = 0;i<data_add.size();i++)
					{
						 HashMap<String, String> value_add = data_add.get(i);
						 lead_name = value_add.get("lead_name");
						 address = value_add.get("address");
						 city = value_add.get("city");
						 state = value_add.get("state");
						 zip = value_add.get("zip");
						 SalesStage = value_add.get("sales_stages");
						 sales_stage_id = db.getSales_stages(value_add.get("sales_stages"));
						 remarks = value_add.get("remarks");
						 // _id of the pending row, later the key used by online_saveTodb.
						 LeadId = value_add.get("_id");
						 
						 // Same send-then-check pairing as in offline_edit, so the reply fields
						 // belong to this row.
						 add_sendLead();
						 add_online();
						 
						 
					}
				}
		} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("Info","offline_add:"+return_value);
			return return_value;
		}
		
		 public  void add_sendLead ()
		 {
		 //OFFLINE LOC->LOCAL- SEND TO SERVER, CREATE NEW
		

					// SERIALIZING JSON
					JSONObject j = new JSONObject();
					try {

						j.put("address2", "hyd2");
						j.put("category", "Pharma");
						j.put("company_id", "23");
						j.put("country", "India");

						j.put("name", lead_name);

						j.put("email", lead_name);
						j.put("address1", address);
						j.put("city", city);
						j.put("state", state);
						j.put("zip", zip);

						j.put("sales_stage", sales_stage_id);
						j.put("remarks", remarks);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// POST THE DATA TO SERVER IN CREATE LEAD

					responseMessage = "";
					// Both reply fields are reset per request, so add_online never sees the
					// previous row's success or server id.
					response_serverId = "";
					HttpClient client = new DefaultHttpClient();

					HttpPost post = new HttpPost(
							"https://leads-server.example/admin/savedata");

					User user = (User) activity.getApplication();
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("type", "lead"));
					// reqtype "new" with no serverid asks the server to create a record.
					pairs.add(new BasicNameValuePair("reqtype", "new"));
					pairs.add(new BasicNameValuePair("reqfrom", "droid"));
					pairs.add(new BasicNameValuePair("userid", user
							.getUserId_2().toString()));
					Log.i("INFO", "formed json obj:" + j.toString());
					pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
					try {
						post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.d("info", "UnsupportedEncodingException");
						e.printStackTrace();
					}

					try {
						HttpResponse response = client.execute(post);
						response_lead = EntityUtils
								.toString(response.getEntity(), "UTF-8");

						// PARSE JSON OBJECT AND GET THE MESSAGE FROM THE RESPONSE

						try {
							responseObj = new JSONObject(response_lead);
							responseMessage = responseObj.getString("message");
							// If "message" parses but "id" is missing, getString throws and
							// response_serverId stays "", so add_online logs the empty id instead
							// of saving.
							response_serverId = responseObj.getString("id");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.d("SoapTest", "response entire message:"
								+ response_lead);
						Log.d("SoapTest", "response message:" + responseMessage);
						Log.d("SoapTest", "response_serverId message:"
								+ response_serverId);
					} catch (Exception e) {
						Log.d("info", "response");
						e.printStackTrace();
					}

				
				
			}

	public  void add_online() {
		// Same branching as AddLead.online: a "success" with a non-blank id writes the id back,
		// and other replies are only logged.
		if (responseMessage.equalsIgnoreCase("success")) {

			if (response_serverId != null
					&& !response_serverId.trim().equals("")) {
				online_saveTodb();
			} else {
				Log.d("Info", "SERVER ID IS EMPTY");
			}
		} else if (responseMessage.equalsIgnoreCase("Error")
				|| responseMessage.equalsIgnoreCase(null)) {
			Log.d("Info", "Error in Adding a Lead ");
		} else {
			Log.d("Info",
					"NO INTERNET CONNECTION, DATA ARE NOT SENT TO SERVER ");
		}
	}
	private void online_saveTodb()
	{

			ArrayList<HashMap<String, String>> add_leads = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> add_lead = new HashMap<String, String>();

			add_lead.put("lead_name", lead_name);
			add_lead.put("address", address);
			add_lead.put("city", city);
			add_lead.put("state", state);
			add_lead.put("zip", zip);
			add_lead.put("sales_stages", SalesStage);
			add_lead.put("remarks", remarks);
			// Stores the returned server id on the local row keyed by LeadId, linking that row to
			// its server record.
			add_lead.put("server_id", response_serverId);

			add_leads.add(add_lead);
			Log.d("Info","updateLead "+LeadId);
			db.updateLead(add_leads,LeadId,offline);
			Log.d("Info","updateLead ");

	}

}
