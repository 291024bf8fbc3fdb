package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvazo.database.LeadsDB;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/** Saves a record on the server for this user, as the app on another device would. */
	private static void saveOnServer(String type, String json) throws Exception {
		String userid = ((User) RuntimeEnvironment.getApplication()).getUserId_2().toString();
		HttpURLConnection c = (HttpURLConnection) new URL("https://leads-server.example/admin/savedata").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("type=" + type + "&reqtype=new&userid=" + userid + "&jsonobj=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("success"));
	}

	@Test
	public void firstSyncFillsLeadsDbFromServer() throws Exception {
		signIn();
		// Records hold only some of the fields the sync reads (none has a phone).
		saveOnServer("lead", "{\"name\":\"Acme\",\"address1\":\"1 Road\",\"city\":\"Pune\",\"state\":\"MH\",\"zip\":\"411\",\"remarks\":\"call\"}");
		saveOnServer("leadcontact", "{\"name\":\"Ravi\",\"designation\":\"Buyer\",\"primary_mobile\":\"98\",\"lead_id\":\"1\"}");
		saveOnServer("leadfollowup", "{\"remarks\":\"met\",\"followup_date\":\"2026-1-2\",\"next_followup_date\":\"2026-1-9\",\"lead_id\":\"1\"}");

		StartActivity start = start(StartActivity.class, new Intent());
		waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
		assertEquals(GridViewActivity.class.getName(), started(start));

		LeadsDB db = new LeadsDB(RuntimeEnvironment.getApplication());
		assertEquals(6, db.getsales_stages().size());
		assertEquals("1", db.getSales_stages("LEAD"));
		List<HashMap<String, String>> leads = db.getLead("Acme");
		assertEquals(1, leads.size());
		assertEquals("Pune", leads.get(0).get("city"));
		assertEquals("1", leads.get(0).get("server_id"));
		List<HashMap<String, String>> contacts = db.getContacts("1");
		assertEquals("Ravi", contacts.get(0).get("contact_name"));
		assertEquals("met", db.getFollowup("1").get(0).get("remarks"));
	}
}
