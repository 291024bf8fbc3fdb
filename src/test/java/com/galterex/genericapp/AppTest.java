package com.galterex.genericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Helpers for the tests: the server stand-in is reached through the app's own URLs, and every
 * test signs in as a user of its own.
 */
public class AppTest {

	private static long counter = System.currentTimeMillis() % 100000;

	/** A fresh name of letters only, so that it also passes Registration's e-mail pattern. */
	public static String uniqueName() {
		String letters = "";
		for (long n = ++counter; n > 0; n /= 26) {
			letters += (char) ('a' + n % 26);
		}
		return "user" + letters;
	}

	/** Runs the main looper, real time passing, until the condition holds or 15 seconds pass. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Moves the main looper's clock on, firing the screens' CountDownTimers. */
	public static void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Fires the screen's CountDownTimer, again while it waits on its request, until it closes its progress dialog. */
	public static void settle(Dialog progress) {
		waitFor(() -> {
			advance(5);
			return !progress.isShowing();
		});
	}

	/**
	 * Holds the server stand-in, which serves one request at a time, with a request whose body never
	 * comes: the app's requests wait until the returned socket is closed.
	 */
	public static Socket stallServer() throws Exception {
		Socket s = SSLSocketFactory.getDefault().createSocket("leads-server.example", 443);
		s.getOutputStream().write("POST /admin/savedata HTTP/1.1\r\nHost: leads-server.example\r\nContent-Length: 1\r\n\r\n".getBytes("UTF-8"));
		s.getOutputStream().flush();
		return s;
	}

	public static void waitForServer() {
		waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", 443)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** The next screen the activity started, or fails. */
	public static Intent nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue("no screen started", next != null);
		return next;
	}

	/** Builds the screen from its intent and runs it up to resumed, as the app's host does. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Registers a new user through Registration and logs in through Login, as a person would;
	 * returns the name.
	 */
	public static String signIn() {
		waitForServer();
		String name = uniqueName();
		Registration reg = start(Registration.class, new Intent());
		fill(reg, R.id.userName, "Full " + name);
		fill(reg, R.id.loginId, name);
		fill(reg, R.id.password, "secret1");
		fill(reg, R.id.confrimPassword, "secret1");
		fill(reg, R.id.email, name + "@example.com");
		reg.findViewById(R.id.register).performClick();
		settle(reg.dialog);
		Login login = start(Login.class, new Intent());
		fill(login, R.id.user_name_edit, name);
		fill(login, R.id.password_edit, "secret1");
		login.findViewById(R.id.login_button).performClick();
		settle(login.dialog);
		clearStarted();
		return name;
	}

	public static void fill(Activity activity, int id, String text) {
		((android.widget.EditText) activity.findViewById(id)).setText(text);
	}

	/** The user row that Registration stores. */
	public static int localUsers() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("local_db", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS USERS(id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,name TEXT,password TEXT,confirm_password TEXT,sales_type TEXT,email TEXT,user_id INTEGER);");
		android.database.Cursor c = db.rawQuery("SELECT * FROM USERS", null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	/** Empties the queue of started screens, which all activities share. */
	public static void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** The class name of the screen the intent opens. */
	public static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The class name of the next screen the activity started, or fails. */
	public static String started(Activity activity) {
		return screen(nextStarted(activity));
	}

	/** Clears the started screens, picks the menu item and returns the screen it started, or null. */
	public static Intent menu(Activity activity, int item) {
		clearStarted();
		shadowOf(activity).clickMenuItem(item);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The screen's list, android.R.id.list. */
	public static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Taps the row at this position of the screen's list. */
	public static void click(Activity activity, int position) {
		list(activity).performItemClick(null, position, position);
	}

	/** The rows the screen's list shows: a plain row's text, or title:body of a title/body row. */
	public static List<String> rows(Activity activity) {
		ListView l = list(activity);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			out.add(v instanceof TextView ? ((TextView) v).getText().toString()
					: ((TextView) v.findViewById(R.id.title)).getText() + ":" + ((TextView) v.findViewById(R.id.body)).getText());
		}
		return out;
	}

	/** The text the view with this id shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The latest dialog, which must bear this title. */
	public static Dialog dialog(String title) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(d).getTitle().toString());
		return d;
	}

	/** Sets the latest date picker to the date and presses OK. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NetworkInfo network;

	/** Switches the network off, or back on to the one it had, through ShadowConnectivityManager. */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	/** The rows of this type the server holds for the signed-in user, from its GET /admin/getdataios. */
	public static JSONArray serverRows(String type) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("https://leads-server.example/admin/getdataios?type=" + type + "&userid="
					+ ((User) RuntimeEnvironment.getApplication()).getUserId_2()).openConnection();
			return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray(type);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens the first of the screen's five products, types into its first SKU's box and presses the
	 * layout's button bound to setValue; returns what was logged.
	 */
	public static String typeAndLog(ExpandableListView elv, String text) {
		assertEquals(5, elv.getExpandableListAdapter().getGroupCount());
		assertEquals(4, elv.getExpandableListAdapter().getChildrenCount(4));
		elv.expandGroup(0);
		elv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		elv.layout(0, 0, 480, 800);
		assertEquals("Product1", ((TextView) elv.getChildAt(0)).getText().toString());
		View first = elv.getChildAt(1);
		assertEquals("SKU1", ((TextView) first.findViewById(R.id.expandable_child_name)).getText().toString());
		((EditText) first.findViewById(R.id.expandable_child_box)).setText(text);
		ViewGroup root = (ViewGroup) elv.getParent();
		ShadowLog.clear();
		root.getChildAt(root.getChildCount() - 1).performClick();
		return ShadowLog.getLogsForTag("My log").get(0).msg;
	}
}
