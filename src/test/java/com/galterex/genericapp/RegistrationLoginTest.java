/*
 * Drives Registration and Login against the server that the app reaches through its own URLs, each
 * test using a fresh login id from uniqueName. A button press only starts the work. When a request
 * goes out, the tests settle on the screen's progress dialog. When the screen decides without the
 * server, they advance the clock five seconds instead. Outcomes are read from toasts, field
 * errors, responseMessage, the local USERS table, the started screen and the user id kept on User.
 */
package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginTest {

	/**
	 * Blocks until the local server port accepts a connection, so no test sends a request before
	 * the server listens.
	 */
	@Before
	public void server() {
		waitForServer();
	}

	/**
	 * Fills all five fields and presses register but does not wait; each caller settles or
	 * advances the clock itself.
	 */
	private Registration register(String name, String password, String confirm, String email) {
		Registration reg = start(Registration.class, new Intent());
		fill(reg, R.id.userName, "Full Name");
		fill(reg, R.id.loginId, name);
		fill(reg, R.id.password, password);
		fill(reg, R.id.confrimPassword, confirm);
		fill(reg, R.id.email, email);
		reg.findViewById(R.id.register).performClick();
		return reg;
	}

	/**
	 * The same for Login: the press only starts the attempt.
	 */
	private Login logIn(String name, String password) {
		Login login = start(Login.class, new Intent());
		fill(login, R.id.user_name_edit, name);
		fill(login, R.id.password_edit, password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/**
	 * The inline error that the screen's validation set on the field.
	 */
	private static CharSequence error(android.app.Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	@Test
	public void registersThenLogsInOnline() {
		String name = uniqueName();
		// The e-mail here has a digit and a hyphen, unlike the form signIn uses, and the
		// registration still succeeds.
		Registration reg = register(name, "secret1", "secret1", name + "2@mail-1.example.com");
		settle(reg.dialog);
		// A completed registration shows as success, one USERS row and a started Login screen.
		assertEquals("success", reg.responseMessage);
		assertEquals(1, localUsers());
		assertEquals(Login.class.getName(), started(reg));
		// The USERS row keeps a salted hash, not the password.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("local_db", 0, null);
		Cursor c = db.rawQuery("SELECT password, confirm_password FROM USERS", null);
		c.moveToFirst();
		// The stored password must not contain the typed text. Hashing secret1 again with the
		// stored value as the second argument must give the confirm_password column, so both
		// columns hold the same password under the same salt.
		assertFalse(c.getString(0).contains("secret1"));
		assertEquals(Registration.hashPassword("secret1", c.getString(0)), c.getString(1));
		c.close();
		db.close();

		Login login = logIn(name, "secret1");
		settle(login.dialog);
		// Online login starts StartActivity and sets the User's id to the one the server returned
		// at registration.
		assertEquals(StartActivity.class.getName(), started(login));
		assertEquals(Integer.valueOf(reg.responseUserId), ((User) RuntimeEnvironment.getApplication()).getUserId_2());
	}

	@Test
	public void registrationChecksFieldsBeforeSending() {
		Registration reg = start(Registration.class, new Intent());
		// An empty form gets an error on every field at once, not only on the first one.
		reg.findViewById(R.id.register).performClick();
		assertEquals("Name is required", error(reg, R.id.userName).toString());
		assertEquals("Password is required", error(reg, R.id.password).toString());
		assertEquals("Confirm Password is required", error(reg, R.id.confrimPassword).toString());
		assertEquals("e-Mail is required", error(reg, R.id.email).toString());
		assertEquals("User Name is required", error(reg, R.id.loginId).toString());

		String name = uniqueName();
		// Both bad forms reuse one name, which cannot clash because neither reaches the server.
		Registration badMail = register(name, "secret1", "secret1", "not-an-address");
		assertEquals("Enter a valid e-Mail", error(badMail, R.id.email).toString());
		Registration mismatch = register(name, "secret1", "secret2", name + "@example.com");
		assertEquals("Should match with Password field", error(mismatch, R.id.confrimPassword).toString());
		// Five seconds fire any pending timers; an empty responseMessage and no USERS row show
		// that no request went out.
		advance(5);
		assertEquals("", badMail.responseMessage);
		assertEquals("", mismatch.responseMessage);
		assertEquals(0, localUsers());
	}

	@Test
	public void serverRefusalsShowTheirMessages() {
		// Names and passwords this short pass the screen's own checks and are refused by the
		// server, whose toast lists every refusal, one per line.
		Registration shortOnes = register("ab", "abc", "abc", uniqueName() + "@example.com");
		settle(shortOnes.dialog);
		assertEquals("User Name is too short minimum 3 characters\nPassword is too short minimum 5 characters",
				ShadowToast.getTextOfLatestToast());

		Registration shortPassword = register(uniqueName(), "abc", "abc", uniqueName() + "@example.com");
		settle(shortPassword.dialog);
		assertEquals("Password is too short minimum 5 characters", ShadowToast.getTextOfLatestToast());

		String name = uniqueName();
		Registration first = register(name, "secret1", "secret1", name + "@example.com");
		settle(first.dialog);
		// Deleting local_db removes the USERS row, which would otherwise block a second
		// registration on the device, as onlyOneUserRegisters shows, so the repeated login id
		// reaches the server.
		RuntimeEnvironment.getApplication().deleteDatabase("local_db");
		Registration taken = register(name, "secret1", "secret1", uniqueName() + "@example.com");
		settle(taken.dialog);
		assertEquals("Login id or email id is already registered.", ShadowToast.getTextOfLatestToast());
		// A refused registration stores no row.
		assertEquals(0, localUsers());
	}

	@Test
	public void onlyOneUserRegisters() {
		// signIn leaves one USERS row, so the second registration is refused on the device. No
		// request goes out and the count stays 1.
		signIn();
		String name = uniqueName();
		Registration second = register(name, "secret1", "secret1", name + "@example.com");
		advance(5);
		assertEquals("Only one user can be registred in this version", ShadowToast.getTextOfLatestToast());
		assertEquals("", second.responseMessage);
		assertEquals(1, localUsers());
	}

	@Test
	public void loginChecksFieldsAndRemembersTheUser() {
		Login empty = logIn("", "");
		assertEquals("User Name is required", error(empty, R.id.user_name_edit).toString());
		assertEquals("Password is required", error(empty, R.id.password_edit).toString());
		assertEquals("Please enter a User Name and Password to login.", ShadowToast.getTextOfLatestToast());

		Login first = start(Login.class, new Intent());
		fill(first, R.id.user_name_edit, "someone");
		fill(first, R.id.password_edit, "secret1");
		// The first press ticks remember-me, and the saved name and password fill the next Login
		// screen. Nothing here waits for the server, since only the saved fields are checked.
		first.findViewById(R.id.rememberMe).performClick();
		first.findViewById(R.id.login_button).performClick();
		Login again = start(Login.class, new Intent());
		assertEquals("someone", text(again, R.id.user_name_edit));
		assertEquals("secret1", text(again, R.id.password_edit));

		// Without remember-me the password is not kept.
		again.findViewById(R.id.rememberMe).performClick();
		// With remember-me toggled off by the click before, the stored key holds empty text rather
		// than being absent.
		again.findViewById(R.id.login_button).performClick();
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("password", 0).getString("password", null));
	}

	@Test
	public void offlineLoginChecksTheLocalUser() {
		String name = signIn();
		// setOnline(false) saves the current network so that setOnline(true) can restore it later.
		setOnline(false);

		// Offline, the screen checks the local USERS row: an unknown name and a wrong password get
		// different toasts, and neither starts a screen.
		Login unknown = logIn("nobody", "secret1");
		advance(5);
		assertEquals("User not registered.", ShadowToast.getTextOfLatestToast());
		Login wrong = logIn(name, "wrong1");
		advance(5);
		assertEquals("Invalid UserName/Password", ShadowToast.getTextOfLatestToast());
		// signIn emptied the queue, so null means neither refused attempt started anything.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The right password passes offline against the stored hash.
		Login right = logIn(name, "secret1");
		advance(5);
		assertEquals(StartActivity.class.getName(), started(right));
	}

	@Test
	public void eachLoginAttemptIsDecidedAfresh() {
		String name = signIn();
		Login login = logIn(name, "secret1");
		settle(login.dialog);
		// started takes StartActivity off the queue, so the null checks below see only later
		// attempts.
		assertEquals(StartActivity.class.getName(), started(login));

		// An earlier success does not let a later offline attempt through.
		setOnline(false);
		// The same Login screen is reused, so its earlier success must not decide this attempt.
		fill(login, R.id.password_edit, "wrong1");
		login.findViewById(R.id.login_button).performClick();
		advance(5);
		assertEquals("Invalid UserName/Password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Online, the server's refusal stands even where the local row would let the password in.
		setOnline(true);
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("local_db", 0, null);
		// The local password is replaced by a hash of other1 made with null as the second
		// argument, while the server still holds secret1.
		db.execSQL("UPDATE USERS SET password=?", new Object[] { Registration.hashPassword("other1", null) });
		db.close();
		fill(login, R.id.password_edit, "other1");
		login.findViewById(R.id.login_button).performClick();
		// Online, the attempt waits on the server, so settle is used here instead of advance.
		settle(login.dialog);
		assertEquals("Invalid UserName/Password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void slowServerAnswersAreWaitedFor() throws Exception {
		String name = uniqueName();
		// stallServer takes the server's one request slot, so the registration request has to
		// wait.
		Socket stall = stallServer();
		Registration reg = register(name, "secret1", "secret1", name + "@example.com");
		advance(5);
		// After five seconds the progress dialog still shows and no row is stored: the screen
		// keeps waiting rather than giving up or saving early.
		assertTrue(reg.dialog.isShowing());
		assertEquals(0, localUsers());
		// Closing the stalling socket frees the server; the waiting request is then answered and
		// the row is stored.
		stall.close();
		settle(reg.dialog);
		assertEquals("success", reg.responseMessage);
		assertEquals(1, localUsers());

		stall = stallServer();
		// Login waits the same way behind a new stall.
		Login login = logIn(name, "secret1");
		advance(5);
		assertTrue(login.dialog.isShowing());
		stall.close();
		settle(login.dialog);
		assertEquals(StartActivity.class.getName(), started(login));
	}
}
