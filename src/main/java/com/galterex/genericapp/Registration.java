/*
 * Registers a single local user. onCreate counts the rows in the USERS table of the local_db
 * SQLite database and blocks registration once one row exists. Pressing register validates the
 * five form fields. If the passwords match and a network is connected, a background thread posts
 * the details as a JSON form field and stores the reply's message and id in fields of the
 * activity. A CountDownTimer on the main thread waits for that thread to end, reading the shared
 * fields only after isAlive returns false. It then either inserts a USERS row with a PBKDF2 hash
 * of the password and opens Login, or shows a toast chosen from the error flags the thread set.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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

public class Registration extends Activity
{
/**
 * UserRegistration captures these form values on each press; the worker thread and the timer read
 * them later, so they hold the values from the most recent press.
 */
String userName;
String email;
String password;
String confirmPassword;

ProgressDialog dialog;
EditText loginId;

/**
 * Reset to true at the start of each UserRegistration call and cleared by any failed field check.
 */
boolean performOperation;
/**
 * Set in onCreate when USERS already holds a row, and never cleared afterwards.
 */
boolean maxUsersReached = false;

/**
 * Filled by the worker thread from the reply's message and id keys. A responseMessage equal to
 * "success" is the only outcome that writes a USERS row.
 */
String responseMessage = "";
String responseUserId = "";

/**
 * The worker thread's catch block sets these flags from the reply text, and onFinish reads them to
 * choose the toast.
 */
private boolean isNameShort = false;
private boolean isPasswordShort = false;
private boolean isSendFailed = false;
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.register_user);
	
	/*find the total num of rows in USERS. If a user already exists,
	 * registration is refused because only one user can register
	 */
	SQLiteDatabase lDatabase = openOrCreateDatabase("local_db",SQLiteDatabase.CREATE_IF_NECESSARY, null);
	// This is the same schema the insert in onFinish uses; creating the table here lets the count
	// query run on a fresh install.
	String USERS_TABLE = "CREATE TABLE IF NOT EXISTS USERS(id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,name TEXT,password TEXT,confirm_password TEXT,sales_type TEXT,email TEXT,user_id INTEGER);";
	lDatabase.execSQL(USERS_TABLE);
	String allUserSql="SELECT * FROM USERS";
	Cursor allUserCursor = lDatabase.rawQuery(allUserSql, null);
	int num = allUserCursor.getCount();
	allUserCursor.close(); 
	lDatabase.close();
	
	// Any existing row, for example num = 1, blocks a second registration for the life of this
	// activity.
	if(num>=1)maxUsersReached = true;
	
	
Button register = (Button)findViewById(R.id.register);	
register.setOnClickListener(new View.OnClickListener()
{

	public void onClick(View v) {
		UserRegistration();

	}

	
});

Button cancel = (Button)findViewById(R.id.cancelRegister);	
cancel.setOnClickListener(new View.OnClickListener()
{

	public void onClick(View v) {
		// Opens Login without finishing this activity.
		Intent mi = new Intent(getApplicationContext(),Login.class);
	    startActivity(mi);
		
	}

	
});
	
}

/**
 * Checks every field before deciding, so each empty or invalid field gets its own error marker in
 * one pass. Returns true on every path.
 */
private boolean UserRegistration()
{
	performOperation=true;
	EditText userText = (EditText)findViewById(R.id.userName);
	EditText passwordText = (EditText)findViewById(R.id.password);
	EditText confText = (EditText)findViewById(R.id.confrimPassword);
	EditText emailText = (EditText)findViewById(R.id.email);
	loginId = (EditText)findViewById(R.id.loginId);
	
	userName = userText.getText().toString();
	email = emailText.getText().toString();
	password = passwordText.getText().toString();
	confirmPassword = confText.getText().toString();
	

	if(userName == null || userName.equals(""))
	{performOperation=false;
	 userText.setError("Name is required");
	}
	if(password == null || password.equals(""))
	{performOperation=false;
	 passwordText.setError("Password is required");
	}
	if(confirmPassword == null || confirmPassword.equals(""))
	{performOperation=false;
	 confText.setError("Confirm Password is required");
	}
	
	if(email == null || email.equals(""))
	{
	performOperation=false;
	 emailText.setError("e-Mail is required");
	}
	else
	{
		if(!isEmailValid(email))
		{
			performOperation=false;
			emailText.setError("Enter a valid e-Mail");
		}
	}
	
	// The loginId text is what the server receives as name and what is stored in the name column;
	// userName goes only to user_name.
	if(loginId.getText().toString() == null || loginId.getText().toString().equals(""))
	{performOperation=false;
	 loginId.setError("User Name is required");
	}
	// Create user object and save in database
	if(performOperation && !maxUsersReached)
	{
		Log.i("INFO","About to register");
		if(password.equals(confirmPassword))
		{   
			if(isOnline()){
			dialog = new ProgressDialog(Registration.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	dialog.setMessage("Sending...");
	    	dialog.show();
			// Clears the flags from any previous attempt so that onFinish judges only this
			// request.
			isNameShort = false; isPasswordShort = false; isSendFailed = false;
			
			//POST the json to /admin/savedata with params type=user&reqfrom=droid&reqtype=new&jsonobj={"name"=><name>,"password"=><password>,"password_confirmation"=><password_confirm>,"email"=><email>} 
			   			
			   Thread t = new Thread(new Runnable()
			   {
				   private String responseString;

				public void run()
			   {
			        JSONObject j = new JSONObject(); 
			    	   	        
			         // A JSONException is only printed, and the request still goes out with
			         // whatever keys were added.
			         try 
			         {
			        	 j.put("name",loginId.getText().toString());
			    	 
			             j.put("password",password);
			             j.put("password_confirmation",confirmPassword);
			             j.put("email",email);
			              } 
			         catch (JSONException e) 
			         {
			             e.printStackTrace();
			         }
			         
			         HttpClient client = new DefaultHttpClient(); 
			         HttpPost post = new HttpPost("https://registration-api.example/admin/savedata");
			         List<NameValuePair> pairs = new ArrayList<NameValuePair>(); 
			         pairs.add(new BasicNameValuePair("type", "user")); 
			         pairs.add(new BasicNameValuePair("reqfrom", "droid"));
			         pairs.add(new BasicNameValuePair("reqtype", "new"));
			         Log.i("INFO", "formed json obj");
			         // The whole JSON object travels as a single url-encoded form value next to
			         // three fixed parameters.
			         pairs.add(new BasicNameValuePair("jsonobj",j.toString()));
			         
			         try 
			         { 
			             post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8")); 
			         }
			         catch (UnsupportedEncodingException e)
			         { 
			             e.printStackTrace(); 
			         } 
			         try 
			         { 
			        	
			        	 // execute blocks this worker thread. A failure in sending, in reading the
			        	 // body, or in parsing it or its message and id keys lands in the catch
			        	 // below.
			        	 HttpResponse response = client.execute(post);
			             Log.i("INFO", "After excute");
			             responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
			             JSONObject responseJson = new JSONObject(responseString);
			             Log.i("INFO", "response string:"+ responseString);
			             responseMessage = responseJson.getString("message");
			             responseUserId = responseJson.getString("id");
			           
			             
			             
			         } 
			         catch (Exception e) 
			         {
			        	 //On failure, parse the validation errors from the response
			        	 e.printStackTrace(); 
			        	 // A null responseString means no body was read, so only isSendFailed is
			        	 // set.
			        	 if(responseString == null) { isSendFailed = true; return; }
			           // A body that failed to parse or lacked a key is searched for the :name and
			           // :password markers. With neither marker, no flag is set and onFinish shows
			           // the already-registered toast.
			           if(responseString.contains(":name") && responseString.contains(":password")){
			        		 isNameShort = true; 
			        		 isPasswordShort = true;
			        	 }
			        	 else if(responseString.contains(":name")){
			        		 isNameShort = true; isPasswordShort = false;
			        	 }
			        	 else if(responseString.contains(":password")){
			        		 isPasswordShort = true; isNameShort = false;
			        	 }	 
			         }
			       	        
			   }
			   
			   });
			   
			   t.start();
			   
			   // Check the server response after a fixed delay, waiting another round while the request still runs
			   CountDownTimer lTimer = new CountDownTimer(5000,1000) 
			   {
			         public void onTick(long millisUntilFinished) 
			         {
			        	 
			         }

			         public void onFinish() 
			         {
			        	 // While the request is still running, start() restarts the same 5 s
			        	 // countdown. A reply that takes 12 s is therefore checked at 5, 10 and 15
			        	 // s.
			        	 if(t.isAlive()) { start(); return; }
			        	 Log.i("INFO", "user name created:"+responseUserId);
			        	 
			        	
			        	    //Push all the data to the local DB
			        	 if(responseMessage.equals("success"))
			        	 {
			        		//Build the push data 
				        	ContentValues lValues = new ContentValues();
				        	lValues.put("user_name",userName);
				        	lValues.put("name",loginId.getText().toString());
				        	// A null stored value makes hashPassword choose a fresh salt; the same
				        	// salted hash fills both password columns.
				        	String hashed = hashPassword(password, null);
				        	lValues.put("password",hashed);
				        	lValues.put("confirm_password",hashed);
				        	lValues.put("sales_type","");
				        	lValues.put("email",email);
				        	// responseUserId must hold an integer string here, because
				        	// Integer.valueOf parses it for the INTEGER user_id column.
				        	lValues.put("user_id",Integer.valueOf(responseUserId));
				        	
				        	Log.i("INFO", "About to insert user");
				        	 SQLiteDatabase lDatabase = openOrCreateDatabase("local_db",SQLiteDatabase.CREATE_IF_NECESSARY, null);
				        	 String USERS_TABLE = "CREATE TABLE IF NOT EXISTS USERS(id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,name TEXT,password TEXT,confirm_password TEXT,sales_type TEXT,email TEXT,user_id INTEGER);";
			        	 	lDatabase.execSQL(USERS_TABLE);
			        	 	lDatabase.insert("USERS",null,lValues);
			        	 	lDatabase.close();
				        	
				        	dialog.dismiss();
				        	
				        	Toast.makeText(getApplicationContext(),"User Name: "+loginId.getText().toString()+" is created sucessfully", Toast.LENGTH_SHORT).show();
				        	Intent mi = new Intent(getApplicationContext(),Login.class);
				        	startActivity(mi);
			        	 }
			        	 else if(isNameShort&&isPasswordShort)
			        	 {
			        		 dialog.dismiss();
			        		 Toast.makeText(getApplicationContext(), "User Name is too short minimum 3 characters\nPassword is too short minimum 5 characters", Toast.LENGTH_LONG).show();
			        	 }
			        	 else if(isNameShort)
			        	 {
			        		 dialog.dismiss();
			        		 Toast.makeText(getApplicationContext(), "User Name is too short minimum 3 characters", Toast.LENGTH_SHORT).show();	        		 
			        	 }
			        	 else if(isPasswordShort)
			        	 {
			        		 dialog.dismiss();
			        		 Toast.makeText(getApplicationContext(), "Password is too short minimum 5 characters", Toast.LENGTH_SHORT).show();
			        	 }
			        	 else if(isSendFailed)
			        	 {
			        		 dialog.dismiss();
			        		 Toast.makeText(getApplicationContext(), "NO INTERNET CONNECTION", Toast.LENGTH_LONG).show();
			        	 }
			        	 else
			        	 {
			        		 dialog.dismiss();
			        		 Toast.makeText(getApplicationContext(), "Login id or email id is already registered.", Toast.LENGTH_SHORT).show();
			        	 }
			      
			         }
			      };
			     
			      lTimer.start(); 
			}
			else 
			{
		     // When offline, no dialog, thread or timer is created.
		     Toast.makeText(getApplicationContext(), "NO INTERNET CONNECTION", Toast.LENGTH_LONG).show();
		  	}
		}
		else
		{
			confText.setError("Should match with Password field");
			confText.setFocusable(true);
		}
			
	}
	else
	 if(maxUsersReached)Toast.makeText(getApplicationContext(), "Only one user can be registred in this version", Toast.LENGTH_LONG).show();
	
	
	
return true;	
}




public static boolean isEmailValid(String email) {
    // Delegates the format check to EditContact and only adds a log line.
    boolean isValid = EditContact.isEmailValid(email);
    Log.i("INFO", "email is:"+isValid);
    return isValid;
}

/**
 * A salted PBKDF2 hash of the password, as "salt:hash" in Base64, for the USERS row. A new salt is
 * made unless a stored value is given, whose salt is reused so that the two can be compared.
 */
public static String hashPassword(String password, String stored) {
    byte[] salt = new byte[16];
    // The stored salt is reused only when the value contains a colon; null or any value without
    // one gets 16 fresh random bytes.
    if (stored == null || stored.indexOf(':') < 0) new SecureRandom().nextBytes(salt);
    else salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
    try {
        // 10000 iterations and a 256-bit key yield 32 bytes. With the 16-byte salt, the result is
        // 24 Base64 characters, a colon, then 44 characters.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
    } catch (GeneralSecurityException e) {
        // Wraps checked failures, such as an unavailable algorithm, so callers need no throws
        // clause.
        throw new RuntimeException(e);
    }
}

/**
 * Returns true only when there is an active network whose state is CONNECTED; a network that is
 * still connecting counts as offline.
 */
public boolean isOnline()
{
	ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo n = cm.getActiveNetworkInfo();
	if(n != null)
	{
		if(n.getState() == NetworkInfo.State.CONNECTED)
		{
			return true;
		}
	}
	return false;
}
}
