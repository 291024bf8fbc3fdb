package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvazo.database.LeadsDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Test
	public void firstSyncFillsLeadsDbFromServer() {
		signIn();
		StartActivity start = start(StartActivity.class, new Intent());
		waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
		LeadsDB db = new LeadsDB(RuntimeEnvironment.getApplication());
		assertEquals(6, db.getsales_stages().size());
		assertEquals("1", db.getSales_stages("LEAD"));
	}
}
