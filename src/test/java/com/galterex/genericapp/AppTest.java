package com.galterex.genericapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	public static void waitForServer() {
		waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", 80)) {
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

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent);
		return c.setup().get();
	}

	public static <T extends Activity> T start(Intent intent, Class<T> screen) {
		return start(screen, intent);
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
		waitFor(() -> !reg.responseMessage.equals(""));
		advance(5);
		Login login = start(Login.class, new Intent());
		fill(login, R.id.user_name_edit, name);
		fill(login, R.id.password_edit, "secret1");
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> !login.responseMessage.equals("") || login.isOffline);
		advance(5);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
}
