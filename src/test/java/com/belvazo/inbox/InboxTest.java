/*
 * Drives the inbox screens in Robolectric through the AppTest helpers. The tests check which
 * screen each inbox row starts, the fixed lists and their toasts, each screen's menu items, and
 * the Targets prefix filter. The last test types into a ViewStock child box, checks the logged
 * line, then taps a child.
 */
package com.belvazo.inbox;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galterex.genericapp.InboxList;
import com.galterex.genericapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

	@Test
	public void inboxRowsOpenTheirScreensAndTheirMenusLeadOn() {
		InboxList inbox = start(InboxList.class, new Intent());
		assertEquals("[Targets, Offers, Messages, View Stock, Counter Sales, Calendar]", rows(inbox).toString());
		// Only the first five rows are checked against activity classes. The sixth, Calendar, is
		// expected to start an event-edit intent, which is checked separately below.
		Class<?>[] opens = { Targets.class, Offers.class, Messages.class, Categories.class, CounterSales.class };
		for (int i = 0; i < opens.length; i++) {
			click(inbox, i);
			assertEquals(opens[i].getName(), started(inbox));
		}
		click(inbox, 5);
		Intent cal = nextStarted(inbox);
		assertEquals(Intent.ACTION_EDIT, cal.getAction());
		assertEquals("vnd.android.cursor.item/event", cal.getType());
		// The calendar intent must span exactly one hour: 3,600,000 ms between beginTime and
		// endTime.
		assertEquals(60 * 60 * 1000, cal.getLongExtra("endTime", 0) - cal.getLongExtra("beginTime", 0));

		assertEquals("[Sales:2000, Collection:2000, Leads:2000, Prospects:2000, Customer:2000]", rows(start(Targets.class, new Intent())).toString());
		Offers offers = start(Offers.class, new Intent());
		assertEquals("[Offers1, Offers2, Offers3, Offers4, Offers5]", rows(offers).toString());
		click(offers, 1);
		assertEquals("Selected value :Offers2", ShadowToast.getTextOfLatestToast());
		Messages msgs = start(Messages.class, new Intent());
		assertEquals("[Message1, Message2, Message3, Message4, Message5]", rows(msgs).toString());

		Categories cat = start(Categories.class, new Intent());
		assertEquals("[Biscuit, Wafer, Chocolate]", rows(cat).toString());
		click(cat, 2);
		assertEquals(ViewStock.class.getName(), started(cat));
		ViewStock stock = start(ViewStock.class, new Intent());
		// ViewStock is expected to build five groups even when it is started with an empty intent.
		assertEquals(5, stock.getExpandableListView().getExpandableListAdapter().getGroupCount());
		// The inbox menu item must start InboxList and also finish ViewStock. Back is tried on a
		// fresh instance and should lead to Categories.
		assertEquals(InboxList.class.getName(), screen(menu(stock, R.id.inbox)));
		assertTrue(stock.isFinishing());
		assertEquals(Categories.class.getName(), screen(menu(start(ViewStock.class, new Intent()), R.id.back)));

		CounterSales sales = start(CounterSales.class, new Intent());
		// CounterSales' orders item opens the genericapp Categories, not the inbox class of the
		// same simple name.
		assertEquals(com.galterex.genericapp.Categories.class.getName(), screen(menu(sales, R.id.orders)));
		assertTrue(sales.isFinishing());
		assertEquals(InboxList.class.getName(), screen(menu(start(CounterSales.class, new Intent()), R.id.back)));
	}

	@Test
	public void targetsFilterByPrefixWithNoMatch() {
		Targets t = start(Targets.class, new Intent());
		// Filtering by "C" keeps Collection and Customer. A tap at position 1 then toasts
		// Customer, so the toast reads the filtered row, not Collection, which sits at position 1
		// in the full list.
		fill(t, R.id.EditText01, "C");
		assertEquals("[Collection:2000, Customer:2000]", rows(t).toString());
		click(t, 1);
		assertEquals("Selected value :Customer", ShadowToast.getTextOfLatestToast());
		fill(t, R.id.EditText01, "x");
		// A prefix that matches nothing shows one placeholder row, and clearing the text brings
		// back all five rows.
		assertEquals("[No Match:]", rows(t).toString());
		fill(t, R.id.EditText01, "");
		assertEquals(5, list(t).getAdapter().getCount());
	}

	@Test
	public void viewStockLogsTypedSkuAndChildTapReturnsToInbox() {
		ViewStock stock = start(ViewStock.class, new Intent());
		ExpandableListView elv = stock.getExpandableListView();
		// typeAndLog is expected to return the log line for the typed value 12.
		assertEquals("The value is:12", typeAndLog(elv, "12"));
		View first = elv.getChildAt(1);

		// Clears the starts recorded so far, so the check below sees only the child tap.
		clearStarted();
		elv.performItemClick(first, 1, elv.getItemIdAtPosition(1));
		assertEquals(InboxList.class.getName(), started(stock));
		assertTrue(stock.isFinishing());
	}
}
