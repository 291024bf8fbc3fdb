/*
 * Robolectric tests check the search screen's stage spinner and menu, the activities screen's
 * three lists and menu, and the preview screens' tables, which are read one row at a time through
 * row.
 */
package com.belvazo.search;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvazo.activitydone.Activities;
import com.belvazo.activitydone.PreviewCollection;
import com.belvazo.activitydone.PreviewLead;
import com.belvazo.activitydone.PreviewOutlet;
import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.LeadView;
import com.galterex.genericapp.ManageLead;
import com.galterex.genericapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAndActivitiesTest {

	/** The texts of one table row, space separated. */
	private static String row(TableLayout t, int i) {
		TableRow r = (TableRow) t.getChildAt(i);
		String out = "";
		// Each cell is taken as a TextView and joined with single spaces, so cells sku2, 2 and 200
		// give "sku2 2 200".
		for (int c = 0; c < r.getChildCount(); c++) {
			out += (c == 0 ? "" : " ") + ((TextView) r.getChildAt(c)).getText();
		}
		return out;
	}

	@Test
	public void searchListsStagesAndOpensLeads() {
		Search s = start(Search.class, new Intent());
		Spinner stages = (Spinner) s.findViewById(R.id.spinner1);
		assertEquals(6, stages.getAdapter().getCount());
		assertEquals("LEAD", stages.getAdapter().getItem(0));
		assertEquals("CUSTOMER", stages.getAdapter().getItem(5));
		assertEquals(ManageLead.class.getName(), screen(menu(s, R.id.search)));
		assertTrue(s.isFinishing());
	}

	@Test
	public void activitiesListsOpenTheirPreviewsAndMenuLeadsOn() {
		Activities a = start(Activities.class, new Intent());
		// The three arrays run in parallel: the i-th list, its expected row count and the preview
		// its first row opens.
		int[] lists = { R.id.salesview, R.id.collectionview, R.id.leadsview };
		int[] counts = { 3, 1, 3 };
		Class<?>[] opens = { PreviewOutlet.class, PreviewCollection.class, PreviewLead.class };
		for (int i = 0; i < lists.length; i++) {
			ListView l = (ListView) a.findViewById(lists[i]);
			assertEquals(counts[i], l.getAdapter().getCount());
			l.performItemClick(null, 0, 0);
			assertEquals(opens[i].getName(), started(a));
		}
		// List items are plain strings with tab separators.
		assertEquals("Lead1\t\tSales Amount", ((ListView) a.findViewById(R.id.salesview)).getAdapter().getItem(0));

		int[] items = { R.id.save, R.id.back, R.id.home };
		Class<?>[] leads = { ManageLead.class, LeadView.class, GridViewActivity.class };
		for (int i = 0; i < items.length; i++) {
			// A fresh screen per item, since each menu item finishes the screen it was picked on.
			Activities b = start(Activities.class, new Intent());
			assertEquals(leads[i].getName(), screen(menu(b, items[i])));
			assertTrue(b.isFinishing());
		}
		Activities c = start(Activities.class, new Intent());
		// Logout starts no screen but still finishes this one.
		assertNull(menu(c, R.id.logout));
		assertTrue(c.isFinishing());

		PreviewOutlet po = start(PreviewOutlet.class, new Intent());
		// Both tables in the outlet preview hold the same six rows.
		for (int id : new int[] { R.id.country_table, R.id.country_table1 }) {
			TableLayout t = (TableLayout) po.findViewById(id);
			assertEquals(6, t.getChildCount());
			assertEquals("sku2 2 200", row(t, 2));
			assertEquals("Brand2 total", row(t, 3));
		}
		TableLayout t = (TableLayout) start(PreviewCollection.class, new Intent()).findViewById(R.id.country_table);
		// Rows alternate a name row and a detail row, so four children make two entries.
		assertEquals(4, t.getChildCount());
		assertEquals("Name1", row(t, 0));
		assertEquals("due by1 due paid mode", row(t, 1));
		assertEquals("Name2", row(t, 2));
		// The lead preview is only started, to show it builds without throwing.
		start(PreviewLead.class, new Intent());
	}
}
