/*
 * Tests the home grid: the nine tiles in order, that only Manage Leads opens a screen while every
 * other tile shows a paid-version toast, and that both logout and back lead to Login and finish
 * the home screen.
 */
package com.galterex.genericapp;

import static com.galterex.genericapp.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

	@Test
	public void manageLeadsOpensListOtherTilesAskForPaidVersion() {
		GridViewActivity home = start(GridViewActivity.class, new Intent());
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		String[] labels = { "Manage Leads", "OB", "Inbox", "Activity Done", "Expense Tracker",
				"Competitor Info", "To-Do", "Sync", "Search" };
		assertEquals(labels.length, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], grid.getAdapter().getItem(i));
		}

		// Starts at 1 and clicks Manage Leads last, so its started screen cannot be seen by the
		// assertNull checks for the other tiles.
		for (int i = 1; i < labels.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals("Pls wait for a paid version to access this.", ShadowToast.getTextOfLatestToast());
			assertNull(labels[i] + " opened a screen", shadowOf(home).getNextStartedActivity());
		}
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("Manage Leads", ShadowToast.getTextOfLatestToast());
		assertEquals(ManageLead.class.getName(), started(home));
	}

	@Test
	public void logoutAndBackGoToLogin() {
		GridViewActivity home = start(GridViewActivity.class, new Intent());
		home.findViewById(R.id.logout).performClick();
		Intent next = nextStarted(home);
		assertEquals(Login.class.getName(), screen(next));
		// Checks the CLEAR_TOP bit alone, so other flags on the intent do not matter.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.isFinishing());

		// A fresh activity is used because the first one is already finishing after logout.
		GridViewActivity again = start(GridViewActivity.class, new Intent());
		again.onBackPressed();
		assertEquals(Login.class.getName(), started(again));
		assertTrue(again.isFinishing());
	}
}
