package com.galterex.genericapp;

import android.app.Application;

/**
 * The application object: holds the server id of the user who logged in, which every request
 * sends as "userid".
 */
public class User extends Application {

	private Integer userId;

	public void setUserId(Integer pUserId) {
		userId = pUserId;
	}

	public Integer getUserId_2() {
		return userId;
	}
}
