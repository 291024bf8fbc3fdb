/*
 * Robolectric tests for the lead screens: filtering the list, the menu, the 25-lead cap, adding,
 * viewing, editing, deleting, and the offline queue. Leads are seeded straight through LeadsDB or
 * entered through AddLead, and what the server holds is read back with serverRows("lead") keyed by
 * name. Tests that upload must call signInAndSync before adding leads, so that the sales stages
 * exist. The offline tests switch connectivity with setOnline and expect the next online save to
 * send everything queued before it. Server ids are asserted as counting up from 1 in upload order
 * within each test.
 */
package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belvazo.database.LeadsDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

	private final LeadsDB db = new LeadsDB(RuntimeEnvironment.getApplication());

	/** Signs in and runs the first sync, so the sales stages are there. */
	private static void signInAndSync() {
		signIn();
		StartActivity s = start(StartActivity.class, new Intent());
		// The sync counts as done once StartActivity has started a screen for result; that start
		// is then cleared so later started checks see only the test's own screens.
		waitFor(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
		clearStarted();
	}

	/** Fills AddLead and saves it through its menu; returns once the screen moved on to the list. */
	private static AddLead addLead(String name, String city) {
		AddLead add = start(AddLead.class, new Intent());
		// Lets the screen's posted setup run before fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		fill(add, R.id.lead_name_edit, name);
		fill(add, R.id.address_edit, "1 Main Road");
		fill(add, R.id.city_edit, city);
		fill(add, R.id.state_edit, "MH");
		fill(add, R.id.zip_edit, "411001");
		fill(add, R.id.remarks_edit, "call " + name);
		shadowOf(add).clickMenuItem(R.id.save);
		// Save may move on only after background work, so the test waits for the next screen
		// rather than checking at once.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		assertEquals(ManageLead.class.getName(), started(add));
		return add;
	}

	/** The leads the server holds for the signed-in user, by name. */
	private static HashMap<String, JSONObject> serverLeads() throws Exception {
		JSONArray rows = serverRows("lead");
		HashMap<String, JSONObject> byName = new HashMap<String, JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			byName.put(rows.getJSONObject(i).getString("name"), rows.getJSONObject(i));
		}
		return byName;
	}

	private void storeLeads(String... names) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String n : names) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("lead_name", n);
			m.put("city", "Pune");
			m.put("sales_stages", "LEAD");
			m.put("remarks", "about " + n);
			// An empty server_id is how a lead not yet on the server looks, as the offline test
			// asserts.
			m.put("server_id", "");
			rows.add(m);
		}
		db.addLead(rows);
	}

	/**
	 * Reads lead_name from each adapter row, placeholder rows such as "No Match" and "No Leads"
	 * included.
	 */
	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((HashMap<String, String>) list.getAdapter().getItem(i)).get("lead_name"));
		}
		return names;
	}

	@Test
	public void leadListFiltersByPrefixAndOpensLead() {
		storeLeads("Acme", "alpine", "Beta");
		ManageLead screen = start(ManageLead.class, new Intent());
		ListView list = list(screen);
		assertEquals(java.util.Arrays.asList("Acme", "alpine", "Beta"), shown(list));

		fill(screen, R.id.EditText01, "A");
		// "A" keeps both Acme and alpine, so the prefix match ignores case.
		assertEquals(java.util.Arrays.asList("Acme", "alpine"), shown(list));
		assertEquals("about alpine", ((HashMap<String, String>) list.getAdapter().getItem(1)).get("remarks"));

		fill(screen, R.id.EditText01, "x");
		assertEquals(java.util.Arrays.asList("No Match"), shown(list));
		// Clicking the "No Match" placeholder must start nothing.
		click(screen, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());

		fill(screen, R.id.EditText01, "be");
		click(screen, 0);
		Intent view = nextStarted(screen);
		assertEquals(LeadView.class.getName(), screen(view));
		assertEquals("Beta", view.getStringExtra("LeadName"));
	}

	@Test
	public void leadListMenuAndTwentyFiveLeadLimit() {
		ManageLead empty = start(ManageLead.class, new Intent());
		// An empty database shows a single "No Leads" row, and the menu still works.
		assertEquals(java.util.Arrays.asList("No Leads"), shown(list(empty)));
		empty.onOptionsItemSelected(new RoboMenuItem(R.id.home));
		assertEquals(GridViewActivity.class.getName(), started(empty));
		assertTrue(empty.isFinishing());
		ManageLead back = start(ManageLead.class, new Intent());
		back.onOptionsItemSelected(new RoboMenuItem(R.id.back));
		assertEquals(GridViewActivity.class.getName(), started(back));
		ManageLead out = start(ManageLead.class, new Intent());
		out.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
		assertEquals(Login.class.getName(), started(out));

		String[] names = new String[25];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Lead" + i;
		}
		storeLeads(names);
		// At exactly 25 stored leads, add still opens AddLead.
		ManageLead at25 = start(ManageLead.class, new Intent());
		at25.onOptionsItemSelected(new RoboMenuItem(R.id.add));
		assertEquals(AddLead.class.getName(), started(at25));

		// The 26th lead crosses the cap, so add shows a dialog instead and the list stays open.
		storeLeads("One too many");
		ManageLead full = start(ManageLead.class, new Intent());
		full.onOptionsItemSelected(new RoboMenuItem(R.id.add));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This free app is restircted to add 25 leads only.", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(full).getNextStartedActivity());
		assertFalse(full.isFinishing());
	}

	@Test
	public void addLeadIsStoredAndSentWithServerIdKept() throws Exception {
		signInAndSync();
		AddLead empty = start(AddLead.class, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(empty).clickMenuItem(R.id.save);
		// Both empty-field messages are joined into one toast, and no row is written.
		assertEquals("Lead Name Is Empty City Is Empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty).getNextStartedActivity());
		assertEquals(0, db.getRowCountLead());

		addLead("Acme Traders", "Pune");
		HashMap<String, String> row = db.getLead("Acme Traders").get(0);
		// The first uploaded lead is expected to get server id 1 and the default stage LEAD.
		assertEquals("1", row.get("server_id"));
		assertEquals("Pune", row.get("city"));
		assertEquals("LEAD", row.get("sales_stages"));
		JSONObject sent = serverLeads().get("Acme Traders");
		assertEquals("Pune", sent.getString("city"));
		assertEquals("call Acme Traders", sent.getString("remarks"));
		assertEquals(1, serverLeads().size());
	}

	@Test
	public void leadViewShowsLeadAndLinksOn() {
		// No sign-in is needed, because LeadView reads the stored lead by name only.
		storeLeads("Acme");
		String id = db.getLead("Acme").get(0).get("_id");
		LeadView view = start(LeadView.class, new Intent().putExtra("LeadName", "Acme"));
		assertEquals("Acme", text(view, R.id.lead_name_edit));
		assertEquals("Pune", text(view, R.id.city_edit));
		assertEquals("LEAD", text(view, R.id.stage_edit));
		assertEquals("about Acme", text(view, R.id.remarks_edit));

		view.onOptionsItemSelected(new RoboMenuItem(R.id.followup));
		Intent f = nextStarted(view);
		assertEquals(Followup.class.getName(), screen(f));
		// The local _id is passed as both follow-up extras.
		assertEquals(id, f.getStringExtra("Lead_id"));
		assertEquals(id, f.getStringExtra("localdb_lead_id"));

		LeadView again = start(LeadView.class, new Intent().putExtra("LeadName", "Acme"));
		again.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
		Intent e = nextStarted(again);
		assertEquals(EditLead.class.getName(), screen(e));
		assertEquals("Acme", e.getStringExtra("LeadName"));
		assertEquals(id, e.getStringExtra("Lead_id"));

		// A name with no stored row gives the "Deleted Lead" toast.
		start(LeadView.class, new Intent().putExtra("LeadName", "Nobody"));
		assertEquals("Deleted Lead", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteReachesServerAndRemovesLocalLead() throws Exception {
		signInAndSync();
		addLead("Acme Traders", "Pune");
		// A second lead shows that delete removes only the chosen one, both locally and on the
		// server.
		addLead("Beta Stores", "Goa");
		LeadView view = start(LeadView.class, new Intent().putExtra("LeadName", "Acme Traders"));
		view.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
		assertEquals("Deleted Acme Traders", ShadowToast.getTextOfLatestToast());
		waitFor(() -> shadowOf(view).peekNextStartedActivity() != null);
		assertEquals(ManageLead.class.getName(), started(view));

		assertTrue(db.getLead("Acme Traders").isEmpty());
		assertEquals(1, db.getRowCountLead());
		assertFalse(serverLeads().containsKey("Acme Traders"));
		assertTrue(serverLeads().containsKey("Beta Stores"));
	}

	@Test
	public void editIsStoredAndReachesServer() throws Exception {
		signInAndSync();
		addLead("Acme Traders", "Pune");
		String id = db.getLead("Acme Traders").get(0).get("_id");
		EditLead edit = start(EditLead.class, new Intent().putExtra("LeadName", "Acme Traders").putExtra("Lead_id", id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pune", text(edit, R.id.city_edit));
		fill(edit, R.id.city_edit, "Nagpur");
		fill(edit, R.id.remarks_edit, "met twice");
		shadowOf(edit).clickMenuItem(R.id.save);
		assertEquals("LEAD UPDATED", ShadowToast.getTextOfLatestToast());
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals(ManageLead.class.getName(), started(edit));

		HashMap<String, String> row = db.getLead("Acme Traders").get(0);
		assertEquals("Nagpur", row.get("city"));
		assertEquals("met twice", row.get("remarks"));
		// An edit keeps the lead's server id, and leaves nothing in the third pending list.
		assertEquals("1", row.get("server_id"));
		assertTrue(db.get_add_edit_third().isEmpty());
		JSONObject sent = serverLeads().get("Acme Traders");
		assertEquals("Nagpur", sent.getString("city"));
		assertEquals("met twice", sent.getString("remarks"));
		// One server lead means the edit updated the existing row instead of adding another.
		assertEquals(1, serverLeads().size());
	}

	@Test
	public void workSavedOfflineIsSentByTheNextSave() throws Exception {
		signInAndSync();
		addLead("Acme Traders", "Pune");
		String acmeId = db.getLead("Acme Traders").get(0).get("_id");
		// From here on, saves are expected to stay local.
		setOnline(false);

		AddLead offlineAdd = addLead("Beta Stores", "Goa");
		assertEquals("No InterNet Connection", ShadowToast.getTextOfLatestToast());
		// Added offline, the lead has an empty server id and is missing from the server.
		assertEquals("", db.getLead("Beta Stores").get(0).get("server_id"));
		EditLead offlineEdit = start(EditLead.class,
				new Intent().putExtra("LeadName", "Acme Traders").putExtra("Lead_id", acmeId));
		shadowOf(Looper.getMainLooper()).idle();
		fill(offlineEdit, R.id.city_edit, "Nagpur");
		shadowOf(offlineEdit).clickMenuItem(R.id.save);
		assertEquals(ManageLead.class.getName(), started(offlineEdit));
		assertEquals("Nagpur", db.getLead("Acme Traders").get(0).get("city"));
		assertFalse(serverLeads().containsKey("Beta Stores"));
		// The server still has the old city until a save is made online.
		assertEquals("Pune", serverLeads().get("Acme Traders").getString("city"));

		setOnline(true);
		// This online save also sends the queued add and edit: three leads, Beta gets 2 as queued
		// first, and Cosmo gets 3.
		addLead("Cosmo Mart", "Delhi");
		HashMap<String, JSONObject> server = serverLeads();
		assertEquals(3, server.size());
		assertEquals("Goa", server.get("Beta Stores").getString("city"));
		assertEquals("Nagpur", server.get("Acme Traders").getString("city"));
		assertEquals("2", db.getLead("Beta Stores").get(0).get("server_id"));
		assertEquals("3", db.getLead("Cosmo Mart").get(0).get("server_id"));
		// Both pending lists are empty once the queue is sent.
		assertTrue(db.get_add_edit_first().isEmpty());
		assertTrue(db.get_add_edit_third().isEmpty());
	}

	@Test
	public void pendingLeadsOfOneNameEachKeepTheirOwnRow() {
		// No lead is uploaded before the offline pair, so their ids start at 1.
		signInAndSync();
		setOnline(false);
		addLead("Beta Stores", "Goa");
		addLead("Beta Stores", "Agra");
		setOnline(true);
		addLead("Cosmo Mart", "Delhi");
		// Rows come back in insertion order, and each same-name lead kept its own city and server
		// id.
		List<HashMap<String, String>> rows = db.getLead("Beta Stores");
		assertEquals("Goa", rows.get(0).get("city"));
		assertEquals("1", rows.get(0).get("server_id"));
		assertEquals("Agra", rows.get(1).get("city"));
		assertEquals("2", rows.get(1).get("server_id"));
	}
}
