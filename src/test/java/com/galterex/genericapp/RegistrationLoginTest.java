package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginTest {

	@Before
	public void server() {
		waitForServer();
	}

	@Test
	public void registersThenLogsInOnline() {
		String name = uniqueName();
		Registration reg = start(Registration.class, new Intent());
		fill(reg, R.id.userName, "Full Name");
		fill(reg, R.id.loginId, name);
		fill(reg, R.id.password, "secret1");
		fill(reg, R.id.confrimPassword, "secret1");
		fill(reg, R.id.email, name + "@example.com");
		reg.findViewById(R.id.register).performClick();
		waitFor(() -> !reg.responseMessage.equals(""));
		advance(5);
		assertEquals("success", reg.responseMessage);
		assertEquals(1, localUsers());
		assertEquals(Login.class.getName(), nextStarted(reg).getComponent().getClassName());

		Login login = start(Login.class, new Intent());
		fill(login, R.id.user_name_edit, name);
		fill(login, R.id.password_edit, "secret1");
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> !login.responseMessage.equals(""));
		advance(5);
		assertEquals(StartActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals(Integer.valueOf(reg.responseUserId), ((User) RuntimeEnvironment.getApplication()).getUserId_2());
	}
}
