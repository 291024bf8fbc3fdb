/*
 * Returns the caller to Login with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
 * existing Login, then finishes the caller.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Intent;

public class LogoutManager {

	
 public static void logout(Activity activity){
	 
	  Intent lIntent=new Intent();
	  lIntent.setClass(activity, Login.class);
	  lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  activity.startActivity(lIntent);
	  activity.finish();
 }
}
