/*
 * Robolectric tests for the follow-up screen of a lead. Each test seeds a lead through LeadsDB and
 * opens Followup with the lead's local id. The tests then check three things: the listed history,
 * that past dates are refused in the date dialog, and that a saved remark lands in the local
 * database and on the server. The pick and date helpers work from the current day, so expected
 * strings are rebuilt at run time rather than fixed.
 */
package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belvazo.database.LeadsDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowupTest {

	/**
	 * Built on the Robolectric application, so rows seeded and read here are the ones the screens
	 * under test see, as the later assertions on saved follow-ups rely on.
	 */
	private final LeadsDB db = new LeadsDB(RuntimeEnvironment.getApplication());

	/** Stores one lead and returns its local id, which LeadView hands on as both extras. */
	private String storeLead() {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("lead_name", "Acme");
		m.put("city", "Pune");
		m.put("sales_stages", "LEAD");
		m.put("remarks", "first call");
		m.put("server_id", "1");
		ArrayList<HashMap<String, String>> l = new ArrayList<HashMap<String, String>>();
		l.add(m);
		db.addLead(l);
		// Takes the first row named Acme, which works because each test starts with only this one
		// lead of that name.
		return db.getLead("Acme").get(0).get("_id");
	}

	private static Followup open(String id) {
		// The same id goes in both extras, matching what leadViewShowsLeadAndLinksOn expects
		// LeadView to pass.
		return start(Followup.class, new Intent().putExtra("Lead_id", id).putExtra("localdb_lead_id", id));
	}

	/** Focuses the date field, picks the day `days` from today and presses OK. */
	private static void pick(Followup screen, int days) {
		// The tests expect focusing the field alone to show a DatePickerDialog, which
		// getLatestDialog then fetches.
		screen.findViewById(R.id.date_picker).requestFocus();
		DatePickerDialog d = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
		assertTrue(d.isShowing());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.MONTH is zero-based, which is the form updateDate takes, so it is passed on
		// unchanged.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the OK click before the caller asserts on the field or toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The field form is month-day-year with a trailing space and the other is year-month-day,
	 * neither zero-padded; day 5 of month index 2 in year Y gives "3-5-Y " and "Y-3-5".
	 */
	private static String date(int days, boolean field) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// One is added because Calendar.MONTH counts from zero.
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		return field ? m + "-" + d + "-" + y + " " : y + "-" + m + "-" + d;
	}

	@Test
	public void listsLastThreeFollowupsAndRefusesPastDays() {
		String id = storeLead();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 1; i <= 5; i++) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("followup_date", "2024-1-" + i);
			m.put("next_followup_date", "2024-2-" + i);
			m.put("remarks", "visit " + i);
			// The fifth row belongs to lead 999, so only four rows are this lead's and must not be
			// mixed with it.
			m.put("lead_id", i == 5 ? "999" : id);
			rows.add(m);
		}
		db.addFollowup(rows);

		Followup screen = open(id);
		ListView list = list(screen);
		// Of the four rows only three are shown, newest first, so visit 1 is dropped.
		assertEquals(3, list.getAdapter().getCount());
		String[] newestFirst = { "visit 4", "visit 3", "visit 2" };
		for (int i = 0; i < 3; i++) {
			assertEquals(newestFirst[i], ((HashMap<String, String>) list.getAdapter().getItem(i)).get("remarks"));
		}
		assertEquals("2024-2-4", ((HashMap<String, String>) list.getAdapter().getItem(0)).get("next_followup_date"));
		EditText field = (EditText) screen.findViewById(R.id.date_picker);
		// Before any pick, the field already holds today in field form.
		assertEquals(date(0, true), field.getText().toString());

		// Yesterday is refused: a toast shows, the field keeps today and selected_date stays
		// empty.
		pick(screen, -1);
		assertEquals("Invalid Date.", ShadowToast.getTextOfLatestToast());
		assertEquals(date(0, true), field.getText().toString());
		assertEquals("", screen.selected_date);
		// Today is accepted, and selected_date takes the year-month-day form used for the server.
		pick(screen, 0);
		assertEquals(date(0, true), field.getText().toString());
		assertEquals(date(0, false), screen.selected_date);
		pick(screen, 3);
		assertEquals(date(3, true), field.getText().toString());
		assertEquals(date(3, false), screen.selected_date);

		// A lead with no follow-ups still gets one row, whose next date reads "No Remarks".
		Followup none = open("12345");
		ListView empty = list(none);
		assertEquals("No Remarks", ((HashMap<String, String>) empty.getAdapter().getItem(0)).get("next_followup_date"));
	}

	@Test
	public void remarksAreStoredAndSentOverHttps() throws Exception {
		// Sign-in comes first so the save can upload.
		signIn();
		String id = storeLead();
		Followup screen = open(id);
		// Saving with empty remarks only marks the field; nothing is started or stored.
		shadowOf(screen).clickMenuItem(R.id.save);
		assertEquals("Enter some remarks", ((EditText) screen.findViewById(R.id.remarks_edit)).getError().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(0, db.getFollowupCount());

		pick(screen, 2);
		// Mixed scripts check that non-ASCII text survives the local store and the upload.
		String remarks = "wants a demo, डेमो चाहिए";
		fill(screen, R.id.remarks_edit, remarks);
		shadowOf(screen).clickMenuItem(R.id.save);
		assertEquals("FOLLOWUP ADDED", ShadowToast.getTextOfLatestToast());
		assertEquals(ManageLead.class.getName(), started(screen));
		assertTrue(screen.isFinishing());
		assertEquals(remarks, db.getFollowup(id).get(0).get("remarks"));
		// Saving a follow-up also copies its remarks onto the lead row.
		assertEquals(remarks, db.getLead("Acme").get(0).get("remarks"));

		// A one-element array lets the lambda keep the last fetched rows.
		JSONArray[] sent = new JSONArray[1];
		// Waits until the server holds a leadfollowup row and no local follow-up is still flagged
		// as modified.
		waitFor(() -> (sent[0] = serverRows("leadfollowup")).length() > 0 && pending() == 0);
		JSONObject row = sent[0].getJSONObject(0);
		assertEquals(remarks, row.getString("remarks"));
		assertEquals(id, row.getString("lead_id"));
		assertEquals(date(2, false), row.getString("next_followup_date"));
		assertEquals(date(0, false), row.getString("followup_date"));
	}

	/** Follow-ups still marked as not yet confirmed by the server. */
	private static int pending() {
		// Opens local_db directly with mode 0 (private) and raw SQL, so the flag is read without
		// going through LeadsDB.
		SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase("local_db", 0, null);
		Cursor c = d.rawQuery("SELECT * FROM followup WHERE is_modified=1", null);
		int n = c.getCount();
		c.close();
		d.close();
		return n;
	}
}
