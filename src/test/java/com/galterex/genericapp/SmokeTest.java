package com.galterex.genericapp;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof User);
		assertNotNull(login.findViewById(R.id.login_button));
	}
}
