/*
 * Walks the order-booking screens in Robolectric, from OrderBooking's three list rows through
 * Outlets, Categories, ProductSkuNew and ReturnsScreen to the preview screens. Each tap or menu
 * pick is checked by the intent it queues, that intent's extras and whether the screen finishes.
 * The AppTest helpers do the driving: start builds a screen from the intent the previous one
 * queued, and rows reads a list as title:body strings. menu empties the shared queue of started
 * screens before picking an item, so a null from it means the item started nothing. SKU dialogs
 * are judged by the rows they leave in the SKUS table of GenericApp.db.
 */
package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class OrderBookingTest {

	/**
	 * The ten rows that Outlets and PreviewScreen list with no filter, in the title:body form that
	 * rows() builds; the filter checks below expect subsets of it in this same order.
	 */
	private static final String TEN = "[ONE:2000, TWO:2000, THREE:2000, FOUR:2000, FIVE:2000, SIX:2000, SEVEN:2000, EIGHT:2000, NINE:2000, TEN:2000]";

	/**
	 * Dialog fields live in the dialog's own view tree, so they are found through the dialog and
	 * not through AppTest.fill, which searches the activity.
	 */
	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** The SKU rows stored in GenericApp.db for the product. */
	private static String skus(String product) {
		// Opened on each call and closed after it, so it reads whatever the screen's dialog has
		// just written.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("GenericApp.db", 0, null);
		Cursor c = db.rawQuery("SELECT SKU_NAME, PRICE, CLOSE, ORDERS, STOCK FROM SKUS WHERE PRODUCT_NAME = ?", new String[] { product });
		String out = "";
		while (c.moveToNext()) {
			// Each row becomes [name|price|close|orders|stock], and a column stored as empty text
			// leaves nothing between its bars, as in [ATX 1852|9|||]. A product with no rows gives
			// the empty string.
			out += "[" + c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "]";
		}
		c.close();
		db.close();
		return out;
	}

	/**
	 * The latest dialog of the whole run, cast to a date picker; call it only right after a tap
	 * that opens one.
	 */
	private static DatePickerDialog picker() {
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void orderBookingLeadsThroughOutletsCategoriesSkuAndReturns() {
		OrderBooking ob = start(OrderBooking.class, new Intent());
		// OrderBooking lists three outlet kinds, and row 0 starts Outlets carrying the row's text
		// as the Outlet extra.
		assertEquals("[Pending, Today, Future Date]", rows(ob).toString());
		click(ob, 0);
		Intent i = nextStarted(ob);
		assertEquals(Outlets.class.getName(), screen(i));
		assertEquals("Pending", i.getStringExtra("Outlet"));

		Outlets out = start(Outlets.class, i);
		assertEquals("Pending", text(out, R.id.outlets));
		assertEquals(TEN, rows(out).toString());
		// Taps go by list position, so position 2 is the third row, and its title THREE travels on
		// as LeadName.
		click(out, 2);
		i = nextStarted(out);
		assertEquals(Categories.class.getName(), screen(i));
		assertEquals("THREE", i.getStringExtra("LeadName"));

		Categories cat = start(Categories.class, i);
		assertEquals("[Biscuit, Wafer, Chocolate]", rows(cat).toString());
		click(cat, 1);
		i = nextStarted(cat);
		assertEquals(ProductSkuNew.class.getName(), screen(i));

		ProductSkuNew sku = start(ProductSkuNew.class, i);
		// Tapping a product opens a dialog titled with the row's title, and closeSku stores the
		// four typed values and dismisses the dialog.
		click(sku, 0);
		Dialog dlg = dialog("ONE");
		type(dlg, R.id.price1, "12.5");
		type(dlg, R.id.close1, "3");
		type(dlg, R.id.order1, "4");
		type(dlg, R.id.stock1, "5");
		dlg.findViewById(R.id.closeSku).performClick();
		assertFalse(dlg.isShowing());
		// The four values land in one SKUS row under product ONE, with ATX 1852 as the SKU name.
		assertEquals("[ATX 1852|12.5|3|4|5]", skus("ONE"));

		// Returns both starts ReturnsScreen and finishes the SKU screen.
		i = menu(sku, R.id.returns);
		assertEquals(ReturnsScreen.class.getName(), screen(i));
		assertTrue(sku.isFinishing());
		ReturnsScreen ret = start(ReturnsScreen.class, i);
		click(ret, 1);
		dlg = dialog("TWO");
		// The reason spinner offers DAMAGE first and EXPIRY second; here closeSku is only checked
		// to dismiss the dialog.
		Spinner reason = (Spinner) dlg.findViewById(R.id.spinner1);
		assertEquals("DAMAGE EXPIRY", reason.getAdapter().getItem(0) + " " + reason.getAdapter().getItem(1));
		dlg.findViewById(R.id.closeSku).performClick();
		assertFalse(dlg.isShowing());
		assertEquals(Categories.class.getName(), screen(menu(ret, R.id.next)));

		assertEquals(PreviewOutlet.class.getName(), screen(menu(cat, R.id.preview)));
	}

	@Test
	public void previewsShowWhatTheirCodeBuilds() {
		PreviewOutlet po = start(PreviewOutlet.class, new Intent());
		// Both tables are built alike: six rows, with Brand2 as the first cell of row 3 and 200 as
		// the third cell of row 2, counting rows from 0.
		for (int id : new int[] { R.id.country_table, R.id.country_table1 }) {
			TableLayout t = (TableLayout) po.findViewById(id);
			assertEquals(6, t.getChildCount());
			assertEquals("Brand2", ((TextView) ((TableRow) t.getChildAt(3)).getChildAt(0)).getText().toString());
			assertEquals("200", ((TextView) ((TableRow) t.getChildAt(2)).getChildAt(2)).getText().toString());
		}
		assertEquals(Categories.class.getName(), screen(menu(po, R.id.send)));
		// Send and back on PreviewOutlet both return to Categories; back is picked on a fresh
		// instance.
		assertEquals(Categories.class.getName(), screen(menu(start(PreviewOutlet.class, new Intent()), R.id.back)));

		PreviewScreen ps = start(PreviewScreen.class, new Intent());
		assertEquals(TEN, rows(ps).toString());
		// Send moves on to GridViewActivity and finishes the screen, while back starts nothing and
		// only finishes, so menu returns null.
		assertEquals(GridViewActivity.class.getName(), screen(menu(ps, R.id.send)));
		assertTrue(ps.isFinishing());
		ps = start(PreviewScreen.class, new Intent());
		assertNull(menu(ps, R.id.back));
		assertTrue(ps.isFinishing());

		PreviewScreenNew tabs = start(PreviewScreenNew.class, new Intent());
		// The tab host opens on Orders, and each tab's indicator label equals its tag and its
		// content intent opens OrderPreview or ReturnPreview.
		assertEquals("Orders", tabs.getTabHost().getCurrentTabTag());
		String[][] tab = { { "Orders", OrderPreview.class.getName() }, { "Returns", ReturnPreview.class.getName() } };
		for (String[] t : tab) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(t[0]));
			assertEquals(t[0], spec.getIndicatorLabel());
			assertEquals(t[1], screen(spec.getContentAsIntent()));
		}
		// typeAndLog needs five products, the fifth with four SKUs. The typed text must come back
		// in the log after The value is:, which shows that setValue reads the EditText of the row
		// being shown, whether it holds digits or words.
		assertEquals("The value is:3", typeAndLog(skuList(start(OrderPreview.class, new Intent())), "3"));
		assertEquals("The value is:1 box", typeAndLog(skuList(start(ReturnPreview.class, new Intent())), "1 box"));
		assertEquals("The value is:7 cases", typeAndLog(skuList(start(ProductSku.class, new Intent())), "7 cases"));
	}

	/**
	 * All three screens hold their list under R.id.expandableListView.
	 */
	private static ExpandableListView skuList(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.expandableListView);
	}

	@Test
	public void outletsHeaderFilterAndMenuBranches() {
		// Pairs of Outlet extra and expected header: Today stays Today, a lowercase future date
		// shows as Future Date, and any other value falls back to Outlets.
		String[][] head = { { "Today", "Today" }, { "future date", "Future Date" }, { "Later", "Outlets" } };
		Outlets out = null;
		for (String[] h : head) {
			out = start(Outlets.class, new Intent().putExtra("Outlet", h[0]));
			assertEquals(h[1], text(out, R.id.outlets));
		}
		// The filter keeps rows whose title starts with the typed letter, ignoring case: EIGHT
		// contains a T yet is dropped, while TWO, THREE and TEN stay.
		fill(out, R.id.EditText01, "t");
		assertEquals("[TWO:2000, THREE:2000, TEN:2000]", rows(out).toString());
		// Positions now count within the filtered list, so position 1 is THREE.
		click(out, 1);
		assertEquals("THREE", nextStarted(out).getStringExtra("LeadName"));
		fill(out, R.id.EditText01, "x");
		// With nothing matching, the list shows one No Match row with an empty body, and tapping
		// it starts nothing.
		assertEquals("[No Match:]", rows(out).toString());
		click(out, 0);
		assertNull(shadowOf(out).getNextStartedActivity());
		fill(out, R.id.EditText01, "");
		assertEquals(TEN, rows(out).toString());

		// Today and Pending each restart Outlets with the new Outlet extra, and the old screen
		// finishes.
		Intent i = menu(out, R.id.today);
		assertEquals(Outlets.class.getName(), screen(i));
		assertEquals("Today", i.getStringExtra("Outlet"));
		assertTrue(out.isFinishing());
		assertEquals("Pending", menu(start(Outlets.class, i), R.id.pending).getStringExtra("Outlet"));
		out = start(Outlets.class, i);
		// Future date starts nothing at once and opens a date picker on the current month. Only OK
		// on that picker starts Outlets with Future Date and finishes this screen.
		assertNull(menu(out, R.id.future_date));
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker().getDatePicker().getMonth());
		pickDate(2031, 4, 9);
		assertEquals("Future Date", nextStarted(out).getStringExtra("Outlet"));
		assertTrue(out.isFinishing());
	}

	@Test
	public void orderBookingFutureDateAndMenu() {
		OrderBooking ob = start(OrderBooking.class, new Intent());
		click(ob, 1);
		assertEquals("Today", nextStarted(ob).getStringExtra("Outlet"));
		// Row 2 opens a date picker on today instead of starting a screen; nextStarted already
		// took the Today intent, so the queue is empty here.
		click(ob, 2);
		assertNull(shadowOf(ob).getNextStartedActivity());
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picker().getDatePicker().getDayOfMonth());
		// DatePicker months count from 0, so 0 is January; only the extra is checked afterwards,
		// not the date.
		pickDate(2031, 0, 2);
		Intent i = nextStarted(ob);
		assertEquals(Outlets.class.getName(), screen(i));
		assertEquals("Future Date", i.getStringExtra("Outlet"));

		// Home starts GridViewActivity and finishes the screen, while logout starts nothing and
		// only finishes.
		assertEquals(GridViewActivity.class.getName(), screen(menu(ob, R.id.home)));
		assertTrue(ob.isFinishing());
		ob = start(OrderBooking.class, new Intent());
		assertNull(menu(ob, R.id.logout));
		assertTrue(ob.isFinishing());

		Categories cat = start(Categories.class, new Intent());
		// No order and back both return to Outlets for Today; menu empties the queue before each
		// pick, so each check sees only its own intent.
		for (int id : new int[] { R.id.noorder, R.id.back }) {
			Intent back = menu(cat, id);
			assertEquals(Outlets.class.getName(), screen(back));
			assertEquals("Today", back.getStringExtra("Outlet"));
		}
	}

	@Test
	public void skuDialogStoresOnlyPricedRowsOfShownProduct() {
		ProductSkuNew sku = start(ProductSkuNew.class, new Intent());
		fill(sku, R.id.EditText01, "f");
		assertEquals("[FOUR:2000, FIVE:2000]", rows(sku).toString());
		// Position 1 of the list filtered by f is FIVE.
		click(sku, 1);
		Dialog dlg = dialog("FIVE");
		// An order typed without a price is closed with closeSku; the skus check further down
		// shows that nothing was stored for it.
		type(dlg, R.id.order1, "4");
		dlg.findViewById(R.id.closeSku).performClick();
		click(sku, 1);
		dlg = dialog("FIVE");
		type(dlg, R.id.price1, "8");
		// The last child of closeSku's parent is the dialog's other button, which dismisses
		// without storing, so product FIVE still has no row.
		ViewGroup form = (ViewGroup) dlg.findViewById(R.id.closeSku).getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
		assertFalse(dlg.isShowing());
		assertEquals("", skus("FIVE"));
		click(sku, 1);
		dlg = dialog("FIVE");
		type(dlg, R.id.price1, "9");
		dlg.findViewById(R.id.closeSku).performClick();
		// A price alone is enough to store a row. Order, close and stock are empty, so the order
		// of 4 from the first dialog did not carry over.
		assertEquals("[ATX 1852|9|||]", skus("FIVE"));

		fill(sku, R.id.EditText01, "zz");
		assertEquals("[No Match:]", rows(sku).toString());
		click(sku, 0);
		// A tap on No Match opens no dialog, so the latest dialog is still the earlier one.
		assertSame(dlg, ShadowDialog.getLatestDialog());

		assertEquals(Categories.class.getName(), screen(menu(sku, R.id.back)));
		// Next on a fresh SKU screen goes on to GridViewActivity.
		assertEquals(GridViewActivity.class.getName(), screen(menu(start(ProductSkuNew.class, new Intent()), R.id.next)));

		ReturnsScreen ret = start(ReturnsScreen.class, new Intent());
		fill(ret, R.id.EditText01, "s");
		// ReturnsScreen filters the same way, by first letter and ignoring case.
		assertEquals("[SIX:2000, SEVEN:2000]", rows(ret).toString());
		fill(ret, R.id.EditText01, "q");
		assertEquals("[No Match:]", rows(ret).toString());
		click(ret, 0);
		// ShadowDialog's latest dialog is shared across screens, so the SKU screen's dialog still
		// counts as latest when No Match opens nothing.
		assertSame(dlg, ShadowDialog.getLatestDialog());
		assertEquals(Categories.class.getName(), screen(menu(ret, R.id.back)));
		assertTrue(ret.isFinishing());
	}
}
