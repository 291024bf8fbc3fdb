/*
 * Robolectric tests follow the pharma screens from a doctors' list to categories, samples, drug
 * info and gifts, checking list rows, row filters, the sample dialog's date buttons and where each
 * menu item leads. They use AppTest's menu, which returns the started intent or null, and reach
 * dialogs through ShadowDialog's latest dialog, so each step reads the dialog opened by the step
 * just before it.
 */
package com.belvazo.pharma;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.R;
import com.galterex.genericapp.ReturnsScreen;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PharmaTest {

	@Test
	public void doctorsLeadToSamplesDrugInfoAndGifts() {
		// The Outlet extra picks the header text; Today is shown as given.
		Outlets out = start(Outlets.class, new Intent().putExtra("Outlet", "Today"));
		assertEquals("Today", text(out, R.id.textView1));
		assertEquals(10, list(out).getAdapter().getCount());
		assertEquals("Doctor3:dept", rows(out).get(2));
		// Position 2 is the third doctor, whose name goes to Categories as LeadName.
		click(out, 2);
		Intent i = nextStarted(out);
		assertEquals(Categories.class.getName(), screen(i));
		assertEquals("Doctor3", i.getStringExtra("LeadName"));

		Categories cat = start(Categories.class, i);
		assertEquals("[Sample, Gifts & Compliments]", rows(cat).toString());
		click(cat, 1);
		// started takes the intent off the queue, so the next click's intent is read on its own.
		assertEquals(Gifts.class.getName(), started(cat));
		click(cat, 0);
		assertEquals(ProductSkuNew.class.getName(), started(cat));

		ProductSkuNew sku = start(ProductSkuNew.class, new Intent());
		assertEquals("Samples", text(sku, R.id.textView1));
		assertEquals("Medicine1:2000", rows(sku).get(0));
		click(sku, 3);
		Dialog dlg = dialog("Medicine4");
		Calendar now = Calendar.getInstance();
		// The dialog's date button shows today as year-month-day, with the zero-based month plus
		// one and no padding.
		String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
		assertEquals(today, ((Button) dlg.findViewById(R.id.close1)).getText().toString());
		dlg.findViewById(R.id.drug).performClick();
		// The drug button closes the dialog before opening Description.
		assertFalse(dlg.isShowing());
		assertEquals(Description.class.getName(), started(sku));

		Description desc = start(Description.class, new Intent());
		assertEquals("Drug Info", text(desc, R.id.textView1));
		assertEquals(10, list(desc).getAdapter().getCount());
		assertEquals("Description1:Description details \n details about medicine", rows(desc).get(0));
		Gifts gifts = start(Gifts.class, new Intent());
		assertEquals("Gifts & Compliments", text(gifts, R.id.textView1));
		assertEquals("Gift10:2000", rows(gifts).get(9));

		assertEquals(ReturnsScreen.class.getName(), screen(menu(sku, R.id.returns)));
		// Menu items finish the screen, so each later item is picked on a freshly started one.
		assertTrue(sku.isFinishing());
		assertEquals(Categories.class.getName(), screen(menu(start(ProductSkuNew.class, new Intent()), R.id.back)));
		assertEquals(GridViewActivity.class.getName(), screen(menu(start(ProductSkuNew.class, new Intent()), R.id.next)));
	}

	@Test
	public void outletsHeaderFilterAndMenuBranches() {
		// The lowercase extra pending still yields the header Pending.
		assertEquals("Pending", text(start(Outlets.class, new Intent().putExtra("Outlet", "pending")), R.id.textView1));
		assertEquals("Future Date", text(start(Outlets.class, new Intent().putExtra("Outlet", "Future Date")), R.id.textView1));
		Outlets out = start(Outlets.class, new Intent().putExtra("Outlet", "Other"));
		// An extra that matches no branch falls back to the Leads header.
		assertEquals("Leads", text(out, R.id.textView1));
		fill(out, R.id.EditText01, "doctor1");
		// The filter is a case-insensitive prefix, so doctor1 keeps Doctor1 and Doctor10.
		assertEquals("[Doctor1:dept, Doctor10:dept]", rows(out).toString());
		click(out, 1);
		assertEquals("Doctor10", nextStarted(out).getStringExtra("LeadName"));
		fill(out, R.id.EditText01, "doctorx");
		assertEquals("[No Match:]", rows(out).toString());
		click(out, 0);
		assertNull(shadowOf(out).getNextStartedActivity());

		Intent i = menu(out, R.id.pending);
		// The pending item restarts Outlets with the capitalised extra Pending.
		assertEquals("Pending", i.getStringExtra("Outlet"));
		assertTrue(out.isFinishing());
		assertEquals("Today", menu(start(Outlets.class, i), R.id.today).getStringExtra("Outlet"));
		Outlets o3 = start(Outlets.class, i);
		// Future date starts nothing at once; it opens a date picker, and only picking a date
		// starts Outlets and finishes the screen.
		assertNull(menu(o3, R.id.future_date));
		pickDate(2030, 11, 24);
		assertEquals("Future Date", nextStarted(o3).getStringExtra("Outlet"));
		assertTrue(o3.isFinishing());
	}

	@Test
	public void sampleDialogDateButtonAndFilters() {
		ProductSkuNew sku = start(ProductSkuNew.class, new Intent());
		fill(sku, R.id.EditText01, "medicine1");
		assertEquals("[Medicine1:2000, Medicine10:2000]", rows(sku).toString());
		click(sku, 1);
		Dialog dlg = dialog("Medicine10");
		dlg.findViewById(R.id.close1).performClick();
		pickDate(2031, 1, 3);
		// Month 1 is February, so 2031, 1, 3 reads 2031-2-3.
		assertEquals("2031-2-3", ((Button) dlg.findViewById(R.id.close1)).getText().toString());
		dlg.findViewById(R.id.save).performClick();
		assertFalse(dlg.isShowing());
		click(sku, 0);
		Dialog next = ShadowDialog.getLatestDialog();
		// A dialog opened for another row shows the date picked earlier on its second button, so
		// the picked date carries over between dialogs.
		assertEquals("2031-2-3", ((Button) next.findViewById(R.id.close2)).getText().toString());
		next.findViewById(R.id.closeSku).performClick();
		assertFalse(next.isShowing());

		fill(sku, R.id.EditText01, "Medicine100");
		// Medicine100 is longer than every name and yields the No Match row.
		assertEquals("[No Match:]", rows(sku).toString());
		click(sku, 0);
		// Tapping No Match opens no dialog, so the latest one is still the previous dialog.
		assertSame(next, ShadowDialog.getLatestDialog());
		next.findViewById(R.id.close2).performClick();
		pickDate(2032, 4, 9);
		assertEquals("2032-5-9", ((Button) next.findViewById(R.id.close2)).getText().toString());
		// The two date buttons keep separate dates: setting close2 leaves close1 unchanged.
		assertEquals("2031-2-3", ((Button) next.findViewById(R.id.close1)).getText().toString());

		Gifts gifts = start(Gifts.class, new Intent());
		fill(gifts, R.id.EditText01, "GIFT1");
		// Uppercase GIFT1 still matches, as the filter ignores case.
		assertEquals("[Gift1:2000, Gift10:2000]", rows(gifts).toString());
		fill(gifts, R.id.EditText01, "q");
		assertEquals("[No Match:]", rows(gifts).toString());
		Description desc = start(Description.class, new Intent());
		fill(desc, R.id.EditText01, "Descriptionx");
		assertEquals("[No Match:]", rows(desc).toString());
	}
}
