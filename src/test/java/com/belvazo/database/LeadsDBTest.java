/*
 * Runs LeadsDB against a Robolectric application context and checks its offline rules through
 * public calls. A delete flag hides a lead but keeps its row, and saving with the flag off clears
 * the pending state. The sync selectors pick only new or edited rows, two purge calls remove
 * deleted rows in two steps, and an upgrade empties the data. Each test builds its rows with the
 * lead helper and finds local ids by lead name.
 */
package com.belvazo.database;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The LeadsDB rules that the lead screens and AsynClass's sync rest on. */
@RunWith(RobolectricTestRunner.class)
public class LeadsDBTest {

	/**
	 * JUnit makes a new test object for each test method, so each test gets its own LeadsDB
	 * instance.
	 */
	private final LeadsDB db = new LeadsDB(RuntimeEnvironment.getApplication());

	/**
	 * Builds a one-row list in the shape that addLead, updateLead and offline_deleteLead take. A
	 * null serverId leaves the key out, while "" stores an empty value, and the sync test expects
	 * these two cases to act differently.
	 */
	private static ArrayList<HashMap<String, String>> lead(String name, String serverId) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("lead_name", name);
		m.put("city", "City " + name);
		m.put("sales_stages", "LEAD");
		m.put("remarks", "about " + name);
		if (serverId != null) {
			m.put("server_id", serverId);
		}
		ArrayList<HashMap<String, String>> l = new ArrayList<HashMap<String, String>>();
		l.add(m);
		return l;
	}

	private static List<String> names(List<HashMap<String, String>> rows) {
		List<String> n = new ArrayList<String>();
		for (HashMap<String, String> r : rows) {
			n.add(r.get("lead_name"));
		}
		return n;
	}

	/**
	 * Returns the local _id of the first stored lead with that name. It throws if there is none,
	 * so call it only while the row still exists.
	 */
	private String id(String name) {
		return db.getLead(name).get(0).get("_id");
	}

	@Test
	public void softDeleteHidesLeadUntilPurged() {
		db.addLead(lead("Kept", "7"));
		db.addLead(lead("Gone", "8"));
		// A delete passes the row without a server_id and the local id; with the flag true the row
		// is only hidden, as the asserts below show.
		db.offline_deleteLead(lead("Gone", null), id("Gone"), true);

		assertEquals(names(db.getleads()).toString(), java.util.Arrays.asList("Kept"), names(db.getleads()));
		// Still stored, server id kept, until a sync purges it.
		assertEquals("8", db.getLead("Gone").get(0).get("server_id"));
		assertEquals(2, db.getRowCountLead());

		// Saving the lead again brings it back.
		db.updateLead(lead("Gone", "8"), id("Gone"), false);
		assertEquals(2, db.getleads().size());

		db.offline_deleteLead(lead("Kept", null), id("Kept"), true);
		db.offline_deleteLead(lead("Gone", null), id("Gone"), true);
		// Once every lead is hidden, getleads returns a single placeholder row named "No Leads"
		// instead of an empty list.
		assertEquals("No Leads", db.getleads().get(0).get("lead_name"));
	}

	@Test
	public void pendingAddsAndEditsAreSelectedForSync() {
		// The five leads cover these cases: an empty server id, a server id, a server id then an
		// offline edit, an empty id then a delete, and no server_id key at all. Only the first
		// should be picked as an add, and only the third as an edit.
		db.addLead(lead("New", ""));
		db.addLead(lead("Synced", "3"));
		db.addLead(lead("Edited", "4"));
		db.addLead(lead("NewDeleted", ""));
		db.addLead(lead("NoId", null));
		db.updateLead(lead("Edited", "4"), id("Edited"), true);
		db.offline_deleteLead(lead("NewDeleted", null), id("NewDeleted"), true);

		List<HashMap<String, String>> adds = db.get_add_edit_first();
		assertEquals(java.util.Arrays.asList("New"), names(adds));
		assertEquals(id("New"), adds.get(0).get("_id"));
		assertEquals("City New", adds.get(0).get("city"));

		List<HashMap<String, String>> edits = db.get_add_edit_third();
		assertEquals(java.util.Arrays.asList("Edited"), names(edits));
		assertEquals("4", edits.get(0).get("server_id"));

		// Once sent (saved online) the edit is no longer pending.
		db.updateLead(lead("Edited", "4"), id("Edited"), false);
		assertTrue(db.get_add_edit_third().isEmpty());
	}

	@Test
	public void purgeRemovesOnlyDeletedRows() {
		db.addLead(lead("Live", "1"));
		db.addLead(lead("DeletedNew", ""));
		db.addLead(lead("DeletedSynced", "2"));
		db.offline_deleteLead(lead("DeletedNew", null), id("DeletedNew"), true);
		db.offline_deleteLead(lead("DeletedSynced", null), id("DeletedSynced"), true);

		// The first purge removes only deleted rows with an empty server id. The second purge then
		// removes the deleted rows that had one, and the live row stays.
		db.get_delete_first();
		assertTrue(db.getLead("DeletedNew").isEmpty());
		assertEquals(1, db.getLead("DeletedSynced").size());

		db.get_delete_second();
		assertTrue(db.getLead("DeletedSynced").isEmpty());
		assertEquals(1, db.getRowCountLead());
		assertEquals("1", db.getLead("Live").get(0).get("server_id"));
	}

	@Test
	public void followupEditedOfflineStaysPending() {
		HashMap<String, String> f = new HashMap<String, String>();
		f.put("remarks", "call back");
		f.put("lead_id", "1");
		ArrayList<HashMap<String, String>> l = new ArrayList<HashMap<String, String>>();
		l.add(f);
		db.addFollowup(l);
		db.updateFollowup(l, "1", true);
		// Reads the flag straight from the followup table and expects the single followup inserted
		// here to have id 1.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT is_modified FROM followup WHERE id=1", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
	}

	@Test
	public void upgradeRecreatesEveryTable() {
		db.addLead(lead("Before", "8"));
		SQLiteDatabase w = db.getWritableDatabase();
		// Calls the upgrade hook directly. Afterwards the lead table is empty but still takes
		// inserts, so it was recreated and not just dropped.
		db.onUpgrade(w, 1, 2);
		w.close();
		assertEquals(0, db.getRowCountLead());
		db.addLead(lead("After", "9"));
		assertEquals("9", db.getLead("After").get(0).get("server_id"));
	}
}
