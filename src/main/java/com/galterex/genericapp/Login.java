/*
 * Signs a user in, either against the server or, when it cannot be reached, against a local USERS
 * table. onCreate makes sure the table exists, restores remembered credentials from three
 * preference files, and wires the login and register buttons. A login click validates the fields
 * and saves the preferences. When connected, it starts a thread that posts the credentials; with
 * no network, or on an IOException, isOffline is set. A CountDownTimer waits until that thread
 * ends and then reads responseMessage and isOffline, which the worker writes and the main thread
 * reads. From these it opens StartActivity, checks the local table, or shows an error.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Login extends Activity {


    EditText user_name_edit, password_edit;

    Button login_button;
    String listPreference;

    boolean performOperation;
    ProgressDialog dialog;

    private CheckBox rememberMe;

    /**
     * Set when the server could not be used: no network, or an IOException in the auth thread.
     */
    boolean isOffline = false;

    /**
     * The server's "message" value; only an exact "success" counts as a login.
     */
    String responseMessage = "";
    String responseUser = "";
    /**
     * Kept so the timer can poll isAlive(); it is reassigned only on online attempts.
     */
    Thread authThread;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_new);

        // Opened, altered and closed on every onCreate; IF NOT EXISTS makes the repeat harmless.
        SQLiteDatabase mydatabase = openOrCreateDatabase("local_db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // The offline login reads name, password and user_id from this table and needs user_id to
        // be non-null.
        String users_table = "CREATE TABLE IF NOT EXISTS USERS(id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,name TEXT,password TEXT," +
                "confirm_password TEXT,sales_type TEXT," +
                "email TEXT,user_id INTEGER);";
        mydatabase.execSQL(users_table);

        mydatabase.close();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        user_name_edit = (EditText) findViewById(R.id.user_name_edit);
        password_edit = (EditText) findViewById(R.id.password_edit);

        login_button = (Button) findViewById(R.id.login_button);

        rememberMe = (CheckBox) findViewById(R.id.rememberMe);

        // The remember-me state is read from the "checkBoxPref" file, under the same key, and
        // defaults to false.
        SharedPreferences checkPref = getSharedPreferences("checkBoxPref", Context.MODE_PRIVATE);
        boolean check = checkPref.getBoolean("checkBoxPref", false);

        if(check){
            rememberMe.setChecked(true);
        }else{
            rememberMe.setChecked(false);
        }

        // Credentials are restored only when remember-me was on; the saved password is ""
        // otherwise.
        if(rememberMe.isChecked()){
            SharedPreferences userPref = getSharedPreferences("userName", Context.MODE_PRIVATE);
            user_name_edit.setText(userPref.getString("userName", ""));

            SharedPreferences pwdPref = getSharedPreferences("password", Context.MODE_PRIVATE);
            password_edit.setText(pwdPref.getString("password", ""));
        }

        User user = (User) getApplication();
        Log.i("INFO", "userid:" + user.getUserId_2());

        String reg_usr = getIntent().getStringExtra("userName");

        // A non-empty "userName" extra triggers a toast naming the created user.
        if (reg_usr != null && !reg_usr.equals("")) {

            Toast toast = Toast.makeText(getApplicationContext(), "User " + reg_usr + " createdsucessfully!", Toast.LENGTH_SHORT);
            toast.show();

        }

        login_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reset on each click; both fields are checked, so both errors can show at once.
                performOperation = true;

                if (user_name_edit.getText().toString() != null && user_name_edit.getText().toString().equals("")) {

                    performOperation = false;
                    user_name_edit.setError("User Name is required");
                }

                if (password_edit.getText().toString() != null && password_edit.getText().toString().equals("")) {

                    performOperation = false;
                    password_edit.setError("Password is required");
                }
                if (performOperation == true) {
                    // Cleared per attempt so that a result from an earlier attempt does not decide
                    // this one.
                    responseMessage = "";
                    isOffline = false;
                    // The user name is always saved, while the password is saved only when
                    // remember-me is checked and blanked otherwise.
                    SharedPreferences userPref = getSharedPreferences("userName", Context.MODE_PRIVATE);
                    Editor editor = userPref.edit();
                    editor.putString("userName", user_name_edit.getText().toString());
                    editor.commit();
                    Log.i("Login", "user pref:" + userPref.getString("userName", ""));


                    SharedPreferences pwdPref = getSharedPreferences("password", Context.MODE_PRIVATE);
                    Editor editor1 = pwdPref.edit();
                    editor1.putString("password", rememberMe.isChecked() ? password_edit.getText().toString() : "");
                    editor1.commit();
                    Log.i("Password", "pwd pref saved");

                    SharedPreferences checkPref = getSharedPreferences("checkBoxPref", Context.MODE_PRIVATE);
                    Editor editor2 = checkPref.edit();
                    editor2.putBoolean("checkBoxPref", rememberMe.isChecked());
                    editor2.commit();
                    Log.i("Remember", "remember:" + checkPref.getBoolean("checkBoxPref", false));


                    dialog = new ProgressDialog(Login.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage("Logging...");
                    dialog.show();

                    if (isOnline()) {
                        authThread = new Thread(new Runnable() {

                            public void run() {

                                HttpClient client = new DefaultHttpClient();
                                HttpPost post = new HttpPost("https://leads-server.example/admin/mobileuserauth");

                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                // Credentials are sent as UTF-8 form fields "uname" and
                                // "password".
                                nameValuePairs.add(new BasicNameValuePair("uname", user_name_edit.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("password", password_edit.getText().toString()));

                                try {
                                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }

                                try {
                                    HttpResponse response = client.execute(post);

                                    String responseJsonString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                                    Log.i("INFO", "response json string:" + responseJsonString);

                                    JSONObject responseJson = new JSONObject(responseJsonString);

                                    // Set before the local lookup. If that lookup then throws, for
                                    // example when the cursor is empty and getString fails, the
                                    // exception is caught, responseMessage keeps the server's
                                    // value and setUserId is skipped.
                                    responseMessage = responseJson.getString("message");
                                    responseUser = responseJson.getString("user");

                                    // LIKE with no wildcards matches the whole name,
                                    // case-insensitively for ASCII in SQLite.
                                    String selectQuery = "select * from USERS where name like ?";        //obtaining userId from local db.
                                    SQLiteDatabase mydatabase = openOrCreateDatabase("local_db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                                    Cursor cursor = mydatabase.rawQuery(selectQuery, new String[] { responseUser });
                                    cursor.moveToFirst();
                                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                                    cursor.close();
                                    mydatabase.close();
                                    Log.i("INFO","obtained user id:"+userId);

                                    User user = (User) getApplication();
                                    // Integer.valueOf throws NumberFormatException on a null or
                                    // non-numeric user_id; that is caught below.
                                    user.setUserId(Integer.valueOf(userId));

                                    Log.i("INFO", responseJsonString);
                                } catch (IOException e) {
                                    // Only an IOException switches to the offline check. Other
                                    // failures leave isOffline false, so the timer reports invalid
                                    // credentials unless the message was already "success".
                                    isOffline = true;
                                    Log.d("Info", "Login");
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        authThread.start();
                    } else {
                        isOffline = true;
                    }
                    // Fires after 5000 ms; onTick does nothing. While the auth thread is alive,
                    // onFinish restarts the timer, so the result is checked in 5-second steps. A
                    // 12-second request is therefore decided at about 15 seconds, and an offline
                    // attempt after the first 5.
                    final CountDownTimer lTimer = new CountDownTimer(5000, 1000) {

                        public void onFinish() {
                            if (authThread != null && authThread.isAlive()) {
                                start();
                                return;
                            }
                            if (responseMessage.equals("success")) {

                                dialog.dismiss();
                                Intent mi = new Intent(getApplicationContext(), StartActivity.class);
                                startActivity(mi);

                            } else if (isOffline) {

                                // Offline check: looks up the typed name locally and compares it
                                // with the first matching row.
                                String selectQuery = "select * from USERS where name like ?";
                                SQLiteDatabase mydatabase = openOrCreateDatabase("local_db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                                Cursor cursor = mydatabase.rawQuery(selectQuery, new String[] { user_name_edit.getText().toString() });
                                int count = cursor.getCount();
                                cursor.moveToFirst();
                                dialog.dismiss();
                                // If rows exist but the first has a null user_id, the dialog
                                // closes with no message and no login.
                                if (count > 0 && cursor.getString(cursor.getColumnIndex("user_id")) != null) {
                                    String dbUserName = cursor.getString(cursor.getColumnIndex("name"));
                                    String dbPassword = cursor.getString(cursor.getColumnIndex("password"));
                                    // The name must match exactly, even though LIKE matched
                                    // case-insensitively. hashPassword receives the typed password
                                    // and the stored value, and its result must equal the stored
                                    // value.
                                    if (user_name_edit.getText().toString().equals(dbUserName) && Registration.hashPassword(password_edit.getText().toString(), dbPassword).equals(dbPassword)) {
                                        Intent mi = new Intent(getApplicationContext(), StartActivity.class);
                                        startActivity(mi);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Invalid UserName/Password", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (count == 0) {
                                    Toast.makeText(getApplicationContext(), "User not registered.", Toast.LENGTH_SHORT).show();
                                }
                                cursor.close();
                                mydatabase.close();
                            } else {
                                // Reached when the server answered with anything other than
                                // "success" and no IOException occurred.
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Invalid UserName/Password", Toast.LENGTH_SHORT).show();
                            }
                        }

                        public void onTick(long millisUntilFinished) {

                        }

                    };
                    lTimer.start();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter a User Name and Password to login.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        listPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("listPref", "nr1");


        // Opens Registration on top, without finishing Login.
        Button newUser = (Button) findViewById(R.id.newUser);
        newUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mi = new Intent(getApplicationContext(), Registration.class);
                startActivity(mi);
            }
        });
    }

    /**
     * True only when an active network exists and reports CONNECTED.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back sends the user to the home screen in a new task and finishes Login, so earlier
        // screens are not shown.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        finish();
    }
}
