/*
 * Tests the insurance contact screens in Robolectric with shared helpers from AppTest and
 * InsuranceTest. The screens covered are a ten-row contact list filtered by typed text, a row
 * image that opens a three-item QuickAction popup, a read-only contact view with fixed values, and
 * the add and edit forms. For each screen, menu(...) is compared with the activity class each
 * options item starts; it is null for the list's logout item.
 */
package com.belvazo.insurance;

import static com.belvazo.insurance.InsuranceTest.menu;
import static com.belvazo.insurance.InsuranceTest.spinner;
import static com.galterex.genericapp.AppTest.click;
import static com.galterex.genericapp.AppTest.rows;
import static com.galterex.genericapp.AppTest.start;
import static com.galterex.genericapp.AppTest.started;
import static com.galterex.genericapp.AppTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Insurance contacts: list with filter and row popup, view, add, edit. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceContactsTest {

	/**
	 * Drops intents queued by earlier tests, so started and getNextStartedActivity see only this
	 * test's starts.
	 */
	@Before
	public void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@Test
	public void contactListFiltersOpensContactAndMenu() throws Exception {
		ManageContact list = start(ManageContact.class, new Intent());
		ListView lv = list.getListView();
		assertEquals(10, lv.getAdapter().getCount());
		// Rows read "NAME:designation", and the first one is ONE.
		assertEquals("ONE:designation", rows(list).get(0));

		((EditText) list.findViewById(R.id.EditText01)).setText("tw");
		// The filter runs as soon as the text is set. Typing "tw" leaves only TWO, so case is
		// ignored.
		assertEquals(List.of("TWO:designation"), rows(list));
		// a tap opens the contact and keeps the list below it
		click(list, 0);
		assertEquals(ContactView.class.getName(), started(list));
		// Opening a contact must not finish the list.
		assertFalse(list.isFinishing());
		((EditText) list.findViewById(R.id.EditText01)).setText("x");
		// Text that matches no contact leaves the list empty; unlike the inbox Targets screen, no
		// placeholder row appears.
		assertEquals(0, lv.getAdapter().getCount());

		assertEquals(AddContact.class, menu(ManageContact.class, R.id.add));
		assertEquals(GridViewActivity.class, menu(ManageContact.class, R.id.home));
		// The list's logout item is expected to start no activity.
		assertNull(menu(ManageContact.class, R.id.logout));
	}

	@Test
	public void rowImageShowsQuickActionPopupWhoseSmsItemStartsAMessage() {
		ManageContact list = start(ManageContact.class, new Intent());
		ListView lv = list.getListView();
		// Runs pending main-thread work so the list lays out its rows before getChildAt(0) reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		lv.getChildAt(0).findViewById(R.id.contact_list_image).performClick();

		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.quick_action_items);
		// The item container holds one child per added ActionItem, in the order they were added:
		// Email, SMS, Mobile.
		assertEquals(3, items.getChildCount());
		String[] titles = { "Email", "SMS", "Mobile" };
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) items.getChildAt(i).findViewById(R.id.quick_action_title);
			assertEquals(titles[i], title.getText().toString());
		}
		// Tapping the second item, SMS, must close the popup and start an intent with an sms: URI
		// for the contact's number.
		items.getChildAt(1).performClick();
		assertFalse(popup.isShowing());
		assertEquals("sms:5555550123", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactViewShowsFixedFieldsReadOnlyAndMenu() throws Exception {
		ContactView view = start(ContactView.class, new Intent());
		assertEquals("Contact Name", text(view, R.id.lead_name_edit));
		assertEquals("male", text(view, R.id.gender_edit));
		assertEquals("5550100100", text(view, R.id.mobile1_edit));
		assertEquals("contact2@mail.example", text(view, R.id.email2_edit));
		// ContactView fills fixed values and disables its fields, while EditContact below is
		// expected to leave the same field enabled for editing.
		assertFalse(view.findViewById(R.id.lead_name_edit).isEnabled());
		assertFalse(view.findViewById(R.id.email2_edit).isEnabled());

		assertEquals(EditContact.class, menu(ContactView.class, R.id.edit));
		// Delete returns to the contact list, and the leads item opens ManageLead.
		assertEquals(ManageContact.class, menu(ContactView.class, R.id.delete));
		assertEquals(ManageLead.class, menu(ContactView.class, R.id.leads));
		assertEquals(GridViewActivity.class, menu(ContactView.class, R.id.home));
		assertEquals(Login.class, menu(ContactView.class, R.id.logout));
	}

	@Test
	public void addAndEditContactAndTheirMenus() throws Exception {
		AddContact add = start(AddContact.class, new Intent());
		// The add form's gender spinner offers Male and Female, written in capitals unlike the
		// "male" that ContactView shows.
		assertEquals(List.of("Male", "Female"), spinner(add, R.id.gender_edit));
		assertEquals(ManageContact.class, menu(AddContact.class, R.id.save));
		assertEquals(ManageContact.class, menu(AddContact.class, R.id.back));
		assertEquals(GridViewActivity.class, menu(AddContact.class, R.id.home));
		assertEquals(Login.class, menu(AddContact.class, R.id.logout));

		EditContact edit = start(EditContact.class, new Intent());
		assertEquals("Contact Name", text(edit, R.id.lead_name_edit));
		// EditContact is expected to start pre-filled with the same fixed contact, including the
		// second landline.
		assertEquals("5550123", text(edit, R.id.landline2_edit));
		assertTrue(edit.findViewById(R.id.lead_name_edit).isEnabled());
		assertEquals(ManageContact.class, menu(EditContact.class, R.id.save));
		assertEquals(ManageContact.class, menu(EditContact.class, R.id.back));
		assertEquals(GridViewActivity.class, menu(EditContact.class, R.id.home));
		assertEquals(Login.class, menu(EditContact.class, R.id.logout));
	}
}
