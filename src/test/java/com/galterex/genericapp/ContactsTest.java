/*
 * End-to-end Robolectric tests of a lead's contacts against the server the app reaches over its
 * own URLs: each test signs in a new user, lets the first sync finish, adds a lead, then lists,
 * adds, views, edits and deletes contacts. Results are checked twice, in the local rows read
 * through LeadsDB and in the server rows fetched by serverRows. Saves talk to the server off the
 * main thread, so the tests loop the main looper with waitFor until a screen is started or a
 * column fills. The started-screen queue is shared by all activities and is cleared before each
 * action whose result is read.
 */
package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belvazo.database.LeadsDB;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Contacts of a lead: list, add, view, delete, edit, and the sync of pending contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * Reads back, on the application context, the rows the screens store.
	 */
	private final LeadsDB db = new LeadsDB(RuntimeEnvironment.getApplication());

	private static void waitForStart(Activity a) {
		// Peeks rather than takes, so the intent stays queued for nextStarted; waitFor gives up
		// after 15 seconds.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/**
	 * Signs in, runs the first sync, adds a lead through AddLead and opens its contacts from
	 * LeadView's menu, as a person would; returns the intent LeadView started.
	 */
	private Intent contactsOfNewLead() {
		signIn();
		StartActivity start = start(StartActivity.class, new Intent());
		// StartActivity starting a screen for result marks the end of the first sync.
		waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
		clearStarted();
		String lead = uniqueName();
		AddLead add = start(AddLead.class, new Intent());
		// Lets work posted during onCreate run before the fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		fill(add, R.id.lead_name_edit, lead);
		fill(add, R.id.city_edit, "Pune");
		shadowOf(add).clickMenuItem(R.id.save);
		waitForStart(add);
		// The lead's server_id stays empty until the server has answered; contacts sent later
		// carry that id.
		waitFor(() -> !db.getLead(lead).get(0).get("server_id").equals(""));
		clearStarted();
		LeadView view = start(LeadView.class, new Intent().putExtra("LeadName", lead));
		shadowOf(view).clickMenuItem(R.id.contacts);
		Intent list = nextStarted(view);
		assertEquals(ManageContact.class.getName(), screen(list));
		// The contact list is keyed by the lead's local _id, passed as Lead_id.
		assertEquals(db.getLead(lead).get(0).get("_id"), list.getStringExtra("Lead_id"));
		return list;
	}

	/** Saves a contact through AddContact and waits for it to return to the list. */
	private AddContact addContact(String leadId, String name, String email1) {
		// Clears the queue so waitForStart sees only the screen this save starts.
		clearStarted();
		AddContact add = start(AddContact.class, new Intent().putExtra("Lead_id", leadId));
		shadowOf(Looper.getMainLooper()).idle();
		fill(add, R.id.lead_name_edit, name);
		fill(add, R.id.address_edit, "Buyer");
		fill(add, R.id.city_edit, "Sales");
		fill(add, R.id.mobile1_edit, "9000000001");
		fill(add, R.id.mobile2_edit, "9000000002");
		fill(add, R.id.landline1_edit, "2000000001");
		fill(add, R.id.landline2_edit, "2000000002");
		fill(add, R.id.email1_edit, email1);
		fill(add, R.id.email2_edit, "other@mail.example.com");
		shadowOf(add).clickMenuItem(R.id.save);
		// Returned so callers can read its queued intent and its toast.
		waitForStart(add);
		return add;
	}

	/** The local row of the lead's contact with this name. */
	private HashMap<String, String> local(String leadId, String name) {
		// Matches on name in the lead's list, then re-reads the full row by its id; null when no
		// contact has the name.
		for (HashMap<String, String> c : db.getContacts(leadId)) {
			if (name.equals(c.get("contact_name"))) {
				return db.getContact(c.get("id")).get(0);
			}
		}
		return null;
	}

	private static JSONObject serverContact(String name) throws Exception {
		JSONArray all = serverRows("leadcontact");
		for (int i = 0; i < all.length(); i++) {
			// First server row of the signed-in user with this name; null when none has it.
			if (all.getJSONObject(i).getString("name").equals(name)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void contactListFiltersByPrefixAndOpensContact() {
		Intent list = contactsOfNewLead();
		String leadId = list.getStringExtra("Lead_id");
		ManageContact empty = start(ManageContact.class, list);
		// A lead without contacts shows a single No Contacts row, and tapping it starts nothing.
		assertEquals(List.of("No Contacts:"), rows(empty));
		clearStarted();
		click(empty, 0);
		assertNull(shadowOf(empty).getNextStartedActivity());

		addContact(leadId, "Joan", "joan@example.com");
		addContact(leadId, "Kojo", "kojo@example.com");
		ManageContact m = start(ManageContact.class, list);
		assertEquals(List.of("Joan:Buyer", "Kojo:Buyer"), rows(m));
		fill(m, R.id.EditText01, "JO");
		// The filter is a case-insensitive prefix: JO keeps the name that starts with Jo and drops
		// the one that only contains jo.
		assertEquals(List.of("Joan:Buyer"), rows(m));
		fill(m, R.id.EditText01, "zz");
		assertEquals(List.of("No Match:"), rows(m));
		clearStarted();
		// Tapping the No Match row starts nothing.
		click(m, 0);
		assertNull(shadowOf(m).getNextStartedActivity());
		fill(m, R.id.EditText01, "ko");
		click(m, 0);
		Intent view = nextStarted(m);
		assertEquals(ContactView.class.getName(), screen(view));
		assertEquals(local(leadId, "Kojo").get("contact_id"), view.getStringExtra("contact_id"));
		// ContactView receives the lead as lead_id, lower case, while the list screens take
		// Lead_id.
		assertEquals(leadId, view.getStringExtra("lead_id"));

		Intent add = menu(start(ManageContact.class, list), R.id.add);
		assertEquals(AddContact.class.getName(), screen(add));
		assertEquals(leadId, add.getStringExtra("Lead_id"));
		Intent back = menu(start(ManageContact.class, list), R.id.back);
		assertEquals(ManageLead.class.getName(), screen(back));
		assertEquals(GridViewActivity.class.getName(), screen(menu(start(ManageContact.class, list), R.id.home)));
		assertEquals(Login.class.getName(), screen(menu(start(ManageContact.class, list), R.id.logout)));
	}

	@Test
	public void addContactChecksFieldsThenStoresAndSends() throws Exception {
		String leadId = contactsOfNewLead().getStringExtra("Lead_id");
		AddContact add = start(AddContact.class, new Intent().putExtra("Lead_id", leadId));
		clearStarted();
		shadowOf(add).clickMenuItem(R.id.save);
		// With every field empty the messages for all four checks are joined in this order,
		// spacing included.
		assertEquals("Contact Name Is Empty. Designation Is Empty.Department Is Empty.Email1 Id is Not valid.",
				ShadowToast.getTextOfLatestToast());
		fill(add, R.id.lead_name_edit, "Ann");
		fill(add, R.id.address_edit, "Buyer");
		fill(add, R.id.city_edit, "Sales");
		fill(add, R.id.email1_edit, "ann.example.com");
		fill(add, R.id.email2_edit, "ann@mail.example.com");
		shadowOf(add).clickMenuItem(R.id.save);
		assertEquals("Email1 Id is Not valid.", ShadowToast.getTextOfLatestToast());
		// An invalid first e-mail blocks the save: no screen starts and the lead still shows only
		// its No Contacts row.
		assertNull(shadowOf(add).getNextStartedActivity());
		assertEquals("No Contacts", db.getContacts(leadId).get(0).get("contact_name"));

		// The server knows the lead by its own id.
		db.getWritableDatabase().execSQL("UPDATE leads SET server_id='41' WHERE id=?", new Object[] { leadId });
		// addContact fills every field again with valid values.
		add = addContact(leadId, "Ann", "ann2@mail-2.example.com");
		assertEquals("CONTACT ADDED", ShadowToast.getTextOfLatestToast());
		Intent next = nextStarted(add);
		assertEquals(ManageContact.class.getName(), screen(next));
		assertEquals(leadId, next.getStringExtra("Lead_id"));
		HashMap<String, String> row = local(leadId, "Ann");
		assertEquals("Buyer", row.get("designation"));
		assertEquals("ann2@mail-2.example.com", row.get("email1"));
		JSONObject sent = serverContact("Ann");
		// The local row keeps the id the server gave the contact.
		assertEquals(sent.getString("id"), row.get("server_id"));
		// The contact goes out with the lead's server id, 41, not its local id.
		assertEquals("41", sent.getString("lead_id"));
		assertEquals("Sales", sent.getString("department"));
		assertEquals("9000000001", sent.getString("primary_mobile"));
		assertEquals("other@mail.example.com", sent.getString("alternate_email"));

		// Back returns to this lead's contacts.
		clearStarted();
		add = start(AddContact.class, new Intent().putExtra("Lead_id", leadId));
		// Back on the add screen opens the lead's contact list, which now holds the saved contact.
		add.onBackPressed();
		assertEquals(List.of("Ann:Buyer"), rows(start(ManageContact.class, nextStarted(add))));
	}

	@Test
	public void contactViewShowsContactAndStartsIntents() {
		String leadId = contactsOfNewLead().getStringExtra("Lead_id");
		addContact(leadId, "Ann", "ann@example.com");
		String id = local(leadId, "Ann").get("contact_id");
		Intent open = new Intent().putExtra("contact_id", id).putExtra("lead_id", leadId);
		ContactView v = start(ContactView.class, open);
		assertEquals("Ann", text(v, R.id.lead_name_edit));
		assertEquals("Buyer", text(v, R.id.address_edit));
		assertEquals("2000000002", text(v, R.id.landline2_edit));

		// Call buttons and numbers pair by index: each button starts ACTION_CALL on tel: and its
		// number, e.g. mobile_phone on tel:9000000001.
		int[] calls = { R.id.mobile_phone, R.id.mobile_phone1, R.id.land_line1, R.id.land_line2 };
		String[] numbers = { "9000000001", "9000000002", "2000000001", "2000000002" };
		for (int i = 0; i < calls.length; i++) {
			clearStarted();
			v.findViewById(calls[i]).performClick();
			Intent call = nextStarted(v);
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(Uri.parse("tel:" + numbers[i]), call.getData());
		}
		int[] sms = { R.id.sms, R.id.sms1 };
		// The two SMS buttons use the two mobile numbers, as sms: URIs in an ACTION_VIEW.
		for (int i = 0; i < sms.length; i++) {
			clearStarted();
			v.findViewById(sms[i]).performClick();
			Intent text = nextStarted(v);
			assertEquals(Intent.ACTION_VIEW, text.getAction());
			assertEquals(Uri.fromParts("sms", numbers[i], null), text.getData());
		}
		int[] mails = { R.id.email1, R.id.email2 };
		String[] addresses = { "ann@example.com", "other@mail.example.com" };
		for (int i = 0; i < mails.length; i++) {
			clearStarted();
			// Each e-mail button opens a chooser around an ACTION_SEND whose EXTRA_EMAIL holds
			// just that one address.
			v.findViewById(mails[i]).performClick();
			Intent chooser = nextStarted(v);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertArrayEquals(new String[] { addresses[i] }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		}

		Intent edit = menu(v, R.id.edit);
		assertEquals(EditContact.class.getName(), screen(edit));
		assertEquals(id, edit.getStringExtra("contact_id"));
		// Edit passes both the local contact_id and the server id, under Contact_Server_id.
		assertEquals(local(leadId, "Ann").get("server_id"), edit.getStringExtra("Contact_Server_id"));
		assertEquals(ManageLead.class.getName(), screen(menu(start(ContactView.class, open), R.id.leads)));
		clearStarted();
		ContactView back = start(ContactView.class, open);
		back.onBackPressed();
		// Back from the view returns to the lead's contacts, carrying Lead_id.
		assertEquals(leadId, nextStarted(back).getStringExtra("Lead_id"));
	}

	@Test
	public void deleteContactReachesServerAndLeavesOthersIntact() throws Exception {
		String leadId = contactsOfNewLead().getStringExtra("Lead_id");
		addContact(leadId, "Ann", "ann@example.com");
		addContact(leadId, "Bob", "bob@example.com");
		// Kept to check later that the other contact's server id survives the delete.
		String bobServerId = local(leadId, "Bob").get("server_id");
		ContactView v = start(ContactView.class, new Intent()
				.putExtra("contact_id", local(leadId, "Ann").get("contact_id")).putExtra("lead_id", leadId));
		clearStarted();
		shadowOf(v).clickMenuItem(R.id.delete);
		// The toast names the deleted contact.
		assertEquals("Deleted Ann", ShadowToast.getTextOfLatestToast());
		// The next screen starts only once the delete has run, so it is awaited.
		waitForStart(v);
		Intent next = nextStarted(v);
		assertEquals(ManageContact.class.getName(), screen(next));
		// The deleted contact is gone from both the server and the local rows.
		assertNull(serverContact("Ann"));
		assertNull(local(leadId, "Ann"));
		assertEquals(List.of("Bob:Buyer"), rows(start(ManageContact.class, next)));

		// A contact added after the delete gets its own row and server id; Bob keeps his.
		addContact(leadId, "Cy", "cy@example.com");
		assertEquals(bobServerId, local(leadId, "Bob").get("server_id"));
		assertEquals("bob@example.com", local(leadId, "Bob").get("email1"));
		assertEquals(serverContact("Cy").getString("id"), local(leadId, "Cy").get("server_id"));
	}

	@Test
	public void editContactChecksFieldsThenStoresAndSends() throws Exception {
		String leadId = contactsOfNewLead().getStringExtra("Lead_id");
		addContact(leadId, "Ann", "ann@example.com");
		Intent open = new Intent().putExtra("contact_id", local(leadId, "Ann").get("contact_id")).putExtra("lead_id", leadId);
		// EditContact is started from the intent ContactView's menu built, so it gets the same
		// extras as when a person navigates there.
		EditContact e = start(EditContact.class, menu(start(ContactView.class, open), R.id.edit));
		// Lets the screen load the stored contact into its fields.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ann", text(e, R.id.lead_name_edit));
		fill(e, R.id.address_edit, "");
		fill(e, R.id.email2_edit, "nope");
		clearStarted();
		shadowOf(e).clickMenuItem(R.id.save);
		// Messages are joined with no separator between them.
		assertEquals("Designation Is EmptyEmail2 Id is Not valid.", ShadowToast.getTextOfLatestToast());
		fill(e, R.id.email2_edit, "");
		shadowOf(e).clickMenuItem(R.id.save);
		// An empty second e-mail passes, so only the designation message is left.
		assertEquals("Designation Is Empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(e).getNextStartedActivity());
		// A refused save leaves the stored row unchanged.
		assertEquals("Buyer", local(leadId, "Ann").get("designation"));

		fill(e, R.id.address_edit, "Chief Buyer");
		fill(e, R.id.email2_edit, "ann2@example.com");
		shadowOf(e).clickMenuItem(R.id.save);
		assertEquals("CONTACT UPDATED", ShadowToast.getTextOfLatestToast());
		waitForStart(e);
		Intent next = nextStarted(e);
		assertEquals(ManageContact.class.getName(), screen(next));
		assertEquals(leadId, next.getStringExtra("Lead_id"));
		HashMap<String, String> row = local(leadId, "Ann");
		assertEquals("Chief Buyer", row.get("designation"));
		// Nothing is left waiting to be sent after an online save.
		assertTrue(db.get_add_Contacts_second().isEmpty());
		JSONObject sent = serverContact("Ann");
		assertEquals(row.get("server_id"), sent.getString("id"));
		assertEquals("Chief Buyer", sent.getString("designation"));
		assertEquals("ann2@example.com", sent.getString("alternate_email"));
		// The server still holds one contact: the edit updated the existing row rather than adding
		// one.
		assertEquals(1, serverRows("leadcontact").length());

		// Back returns to the contact it edited, which still knows its lead.
		clearStarted();
		EditContact again = start(EditContact.class, menu(start(ContactView.class, open), R.id.edit));
		again.onBackPressed();
		// Back from the edit reopens the contact view, whose own back still knows the lead.
		ContactView shown = start(ContactView.class, nextStarted(again));
		clearStarted();
		shown.onBackPressed();
		assertEquals(leadId, nextStarted(shown).getStringExtra("Lead_id"));
	}

	@Test
	public void pendingContactsAreSentOnNextSave() throws Exception {
		String leadId = contactsOfNewLead().getStringExtra("Lead_id");
		addContact(leadId, "Ann", "ann@example.com");
		ContactView v = start(ContactView.class, new Intent()
				.putExtra("contact_id", local(leadId, "Ann").get("contact_id")).putExtra("lead_id", leadId));
		EditContact e = start(EditContact.class, menu(v, R.id.edit));

		// While offline, saves show the no-connection toast and are kept only in the local rows.
		setOnline(false);
		fill(e, R.id.address_edit, "Chief Buyer");
		clearStarted();
		shadowOf(e).clickMenuItem(R.id.save);
		assertEquals("No InterNet Connection", ShadowToast.getTextOfLatestToast());
		addContact(leadId, "Bob", "bob@example.com");
		assertEquals("No InterNet Connection", ShadowToast.getTextOfLatestToast());
		addContact(leadId, "Cy", "cy@example.com");
		// A contact saved offline has an empty server_id and is absent on the server, which still
		// holds the old designation.
		assertEquals("", local(leadId, "Bob").get("server_id"));
		assertNull(serverContact("Bob"));
		assertEquals("Buyer", serverContact("Ann").getString("designation"));

		setOnline(true);
		// The first save once online also sends the pending edit and both contacts added offline.
		addContact(leadId, "Dee", "dee@example.com");
		assertEquals("Chief Buyer", serverContact("Ann").getString("designation"));
		for (String name : new String[] { "Ann", "Bob", "Cy", "Dee" }) {
			// Every contact ends with the server's id in its local row, and the server holds
			// exactly four.
			assertEquals(name, serverContact(name).getString("id"), local(leadId, name).get("server_id"));
			assertEquals(name, local(leadId, name).get("contact_name"));
		}
		assertEquals(4, serverRows("leadcontact").length());
	}
}
