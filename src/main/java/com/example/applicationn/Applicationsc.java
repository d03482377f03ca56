package com.example.applicationn;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

/**
 * Application class of the app (named in the manifest). Keeps the logged-in user's uid, token
 * and name, and a static list of the activities to close when the app exits.
 */
public class Applicationsc extends Application {

	private static List<Activity> activityList = new LinkedList<Activity>();

	private String uid;
	private String token;
	private String username;

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every activity added so far and empties the list.
	 */
	public static void removeAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
