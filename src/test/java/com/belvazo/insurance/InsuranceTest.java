/*
 * Robolectric tests walk the insurance screens: each starts an activity through AppTest's helpers,
 * reads list rows, spinner items and field texts, then invokes option menu items and checks which
 * screen was started next. The application keeps one queue of started screens for all activities,
 * so it is cleared before each test and again before each menu selection; otherwise an intent from
 * setup or an earlier test would be read as the result. Date fields are driven through the latest
 * DatePickerDialog, and the graph is drawn into a bitmap whose pixels are sampled at positions
 * derived from its size and the display density.
 */
package com.belvazo.insurance;

import static com.galterex.genericapp.AppTest.click;
import static com.galterex.genericapp.AppTest.list;
import static com.galterex.genericapp.AppTest.nextStarted;
import static com.galterex.genericapp.AppTest.pickDate;
import static com.galterex.genericapp.AppTest.rows;
import static com.galterex.genericapp.AppTest.screen;
import static com.galterex.genericapp.AppTest.start;
import static com.galterex.genericapp.AppTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Insurance leads: list, view, edit, follow-up, add (date of birth to age), illustration and graph. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

	/**
	 * Runs before every test, because the started-screen queue lives on the application and
	 * survives from one test to the next.
	 */
	@Before
	public void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * Starts the screen, picks the item from the menu the screen itself inflates, and returns the
	 * screen that opened (null for none); the screen must close itself.
	 */
	static Class<?> menu(Class<? extends Activity> screen, int item) throws Exception {
		// Each call starts its own instance, since every item is expected to finish the screen it
		// was picked on.
		Activity a = start(screen, new Intent());
		RoboMenu m = new RoboMenu(a);
		// Calling onCreateOptionsMenu on a RoboMenu fills it with the items the screen inflates,
		// so an absent id shows up as a null findItem and fails with the message below.
		a.onCreateOptionsMenu(m);
		assertNotNull("menu item missing", m.findItem(item));
		// Drops intents queued while the screen was set up, so the one read below comes from the
		// menu item.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		a.onOptionsItemSelected(m.findItem(item));
		// Every item must finish the screen; on ManageLead even logout does, though it starts
		// nothing.
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		// The component's class name is turned into a Class so callers compare against class
		// literals; no started screen gives null.
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	static String today() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the plus one; parts are unpadded and end in a
		// space, so 5 January 2030 reads "1-5-2030 ", the form the date fields show.
		return (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.YEAR) + " ";
	}

	static List<String> spinner(Activity a, int id) {
		Spinner s = (Spinner) a.findViewById(id);
		List<String> items = new ArrayList<String>();
		// Items are cast to String, so this only works on spinners whose adapters hold strings.
		for (int i = 0; i < s.getAdapter().getCount(); i++)
			items.add((String) s.getAdapter().getItem(i));
		return items;
	}

	@Test
	public void leadListOpensTappedLeadAndMenu() throws Exception {
		ManageLead list = start(ManageLead.class, new Intent());
		List<String> shown = rows(list);
		// Rows are title:body strings built by AppTest.rows; the list holds ten fixed leads.
		assertEquals(10, shown.size());
		assertEquals("ONE:remarks", shown.get(0));
		assertEquals("TEN:remarks", shown.get(9));

		// Position 1 is the second row, so the opened view is told to show the lead named TWO.
		click(list, 1);
		Intent open = nextStarted(list);
		assertEquals(LeadView.class.getName(), screen(open));
		assertEquals("TWO", open.getStringExtra("LeadName"));

		assertEquals(AddLead.class, menu(ManageLead.class, R.id.add));
		assertEquals(GridViewActivity.class, menu(ManageLead.class, R.id.home));
		// Logout finishes the list but starts no screen, so menu returns null.
		assertNull(menu(ManageLead.class, R.id.logout));
	}

	@Test
	public void leadListFilterAndNoMatch() {
		ManageLead list = start(ManageLead.class, new Intent());
		ListView lv = list.getListView();
		EditText filter = (EditText) list.findViewById(R.id.EditText01);

		filter.setText("t");
		// The filter matches a case-insensitive prefix: EIGHT contains a T yet is left out, while
		// TWO, THREE and TEN start with it.
		assertEquals(List.of("TWO:remarks", "THREE:remarks", "TEN:remarks"), rows(list));
		// Clicks index the filtered rows, so position 1 now opens THREE, not TWO.
		click(list, 1);
		assertEquals("THREE", shadowOf(list).getNextStartedActivity().getStringExtra("LeadName"));

		// every name tested and failed: one "No Match" row, which opens nothing
		filter.setText("x");
		assertEquals(List.of("No Match:"), rows(list));
		click(list, 0);
		assertNull(shadowOf(list).getNextStartedActivity());

		// longer than every name: nothing tested, empty list with no placeholder
		filter.setText("abcdef");
		assertEquals(0, lv.getAdapter().getCount());

		filter.setText("");
		// Clearing the filter brings back all ten leads.
		assertEquals(10, lv.getAdapter().getCount());
	}

	@Test
	public void leadViewShowsFixedFieldsReadOnlyAndMenu() throws Exception {
		LeadView view = start(LeadView.class, new Intent().putExtra("LeadName", "TWO"));
		// The view shows fixed texts whatever lead name it is given; the name and nominee fields
		// are disabled so they cannot be typed into.
		assertEquals("Lead Name", text(view, R.id.lead_name_edit));
		assertEquals("dob", text(view, R.id.address_edit));
		assertEquals("0", text(view, R.id.address_edit1));
		assertEquals("amount", text(view, R.id.stage_spinner));
		assertEquals("nominee", text(view, R.id.ID_Proof_edit));
		assertEquals("male", text(view, R.id.gender_edit));
		assertFalse(view.findViewById(R.id.lead_name_edit).isEnabled());
		assertFalse(view.findViewById(R.id.ID_Proof_edit).isEnabled());

		assertEquals(EditLead.class, menu(LeadView.class, R.id.edit));
		assertEquals(Followup.class, menu(LeadView.class, R.id.followup));
		assertEquals(ManageContact.class, menu(LeadView.class, R.id.contacts));
		assertEquals(ManageLead.class, menu(LeadView.class, R.id.leads));
		// Delete returns to the lead list just as the leads item does.
		assertEquals(ManageLead.class, menu(LeadView.class, R.id.delete));
		assertEquals(GridViewActivity.class, menu(LeadView.class, R.id.home));
		assertEquals(Login.class, menu(LeadView.class, R.id.logout));
	}

	@Test
	public void editLeadShowsEditableFieldsAndMenu() throws Exception {
		EditLead edit = start(EditLead.class, new Intent());
		assertEquals("Lead Name", text(edit, R.id.lead_name_edit));
		assertEquals("category", text(edit, R.id.state_edit));
		assertEquals("policy type", text(edit, R.id.zip_edit));
		assertEquals("nominee", text(edit, R.id.ID_Proof_edit));
		// Unlike LeadView, the edit screen leaves the name field enabled.
		assertTrue(edit.findViewById(R.id.lead_name_edit).isEnabled());

		assertEquals(ManageLead.class, menu(EditLead.class, R.id.save));
		assertEquals(ManageLead.class, menu(EditLead.class, R.id.back));
		assertEquals(GridViewActivity.class, menu(EditLead.class, R.id.home));
		assertEquals(Login.class, menu(EditLead.class, R.id.logout));
	}

	@Test
	public void followupPicksDateAndMenu() throws Exception {
		Followup f = start(Followup.class, new Intent());
		// The stage spinner offers the six stages in order, from LEAD to CUSTOMER.
		assertEquals(List.of("LEAD", "MQL", "SQL-COLD", "SQL-WARM", "SQL-HOT", "CUSTOMER"), spinner(f, R.id.stage_spinner));
		ListView remarks = list(f);
		assertEquals(3, remarks.getAdapter().getCount());
		assertEquals("remarks1", remarks.getAdapter().getItem(0));
		// The date field starts at today's date in the form today() builds.
		assertEquals(today(), text(f, R.id.date_picker));

		// focusing the date field opens the picker on the shown date
		f.findViewById(R.id.date_picker).requestFocus();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// The picker opens on the current year, the year of the date shown.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
		pickDate(2030, 0, 5);
		// Month 0 is January, so picking 0 shows as 1, followed by the trailing space the screen
		// appends.
		assertEquals("1-5-2030 ", text(f, R.id.date_picker));

		assertEquals(ManageLead.class, menu(Followup.class, R.id.save));
		assertEquals(LeadView.class, menu(Followup.class, R.id.back));
		assertEquals(GridViewActivity.class, menu(Followup.class, R.id.home));
		assertEquals(Login.class, menu(Followup.class, R.id.logout));
	}

	@Test
	public void addLeadComputesAgeFromDateOfBirth() throws Exception {
		AddLead add = start(AddLead.class, new Intent());
		assertEquals(List.of("Male", "Female"), spinner(add, R.id.gender_edit));
		assertEquals(List.of("LEAD", "MQL", "SQL-COLD"), spinner(add, R.id.Remarks_edit));
		assertEquals("Doctor", spinner(add, R.id.city_edit).get(0));
		assertEquals(5, spinner(add, R.id.Address_edit).size());
		// The date-of-birth field starts at today's date.
		assertEquals(today(), text(add, R.id.address_edit));

		int year = Calendar.getInstance().get(Calendar.YEAR);
		add.findViewById(R.id.address_edit).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(year, picker.getDatePicker().getYear());
		// Month 6 is July, so the field reads 7-9 and the year three back.
		pickDate(year - 3, 6, 9);
		assertEquals("7-9-" + (year - 3) + " ", text(add, R.id.address_edit));
		// The age is the difference of the years alone: 3 is expected whatever today's date is,
		// even before the 9th of July.
		assertEquals("3", text(add, R.id.address_edit1));

		// a birth date in the current year (or later) gives 0, never a negative age
		add.findViewById(R.id.address_edit).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker reopens on the date picked last, three years back, not on today.
		assertEquals(year - 3, picker.getDatePicker().getYear());
		pickDate(year, 0, 1);
		// 1 January of this year gives this year minus this year, 0.
		assertEquals("0", text(add, R.id.address_edit1));

		assertEquals(ManageLead.class, menu(AddLead.class, R.id.save));
		assertEquals(ManageLead.class, menu(AddLead.class, R.id.back));
		assertEquals(GridViewActivity.class, menu(AddLead.class, R.id.home));
		assertEquals(Login.class, menu(AddLead.class, R.id.logout));
	}

	/**
	 * Native graphics mode makes the drawing below put real pixels into the bitmap, which the
	 * colour checks depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void illustrationOpensGraph() throws Exception {
		IllustrationActivity ill = start(IllustrationActivity.class, new Intent());
		assertEquals(List.of("Health Insurance", "Life Insurance"), spinner(ill, R.id.policyCatag));
		assertEquals("Jeevan Anand", spinner(ill, R.id.policyType).get(0));
		assertEquals(4, spinner(ill, R.id.coveragePeriod).size());
		assertEquals(List.of("1 Lakh", "2 Lakhs", "5 Lakhs", "10 Lakhs"), spinner(ill, R.id.insuranceAmount));
		assertEquals("Annually", spinner(ill, R.id.paymentMode).get(3));
		// The illustration menu item leads to the graph screen.
		assertEquals(Graph.class, menu(IllustrationActivity.class, R.id.illustration));

		// the graph draws one bar per amount, the tallest (10 Lakhs) in the last slot
		Graph graph = start(Graph.class, new Intent());
		// The graph is the first child of the content frame, the view the screen set as its
		// content.
		View g = ((android.view.ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0);
		g.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		// Measuring and laying out at exactly 400 by 600 pixels fixes the positions the pixel
		// checks rely on.
		g.layout(0, 0, 400, 600);
		Bitmap bmp = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		g.draw(new Canvas(bmp));
		// Margins are in dp, so they are scaled by the density to pixels.
		float d = graph.getResources().getDisplayMetrics().density;
		// The drawing area is the width less 32 dp on each side, split into four slots, one per
		// amount; at density 1 a slot is (400 - 64) / 4 = 84 pixels.
		float slot = (400 - 64 * d) / 4;
		// Centre of the fourth slot: at density 1, 32 + 3 * 84 + 42 = 326.
		int barX = (int) (32 * d + 3 * slot + slot / 2);
		// Points 5 pixels above the bottom margin and 5 below the top margin both hit the bar
		// colour, so the tallest bar fills the whole height.
		assertEquals(Color.rgb(234, 67, 53), bmp.getPixel(barX, (int) (600 - 64 * d - 5)));
		assertEquals(Color.rgb(234, 67, 53), bmp.getPixel(barX, (int) (64 * d + 5)));
		int firstX = (int) (32 * d + slot / 2);
		// The first bar's centre, 74 pixels in at density 1, is white near the top, so the
		// smallest amount's bar is shorter.
		assertEquals(Color.WHITE, bmp.getPixel(firstX, (int) (64 * d + 5)));
	}
}
