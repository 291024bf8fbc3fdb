/*
 * A GroupListAdapter under its own name, taking the same arguments and drawing the same group and
 * child rows.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.widget.ExpandableListView;

import java.util.List;

public class ReturnPreviewAdapter extends GroupListAdapter {

	public ReturnPreviewAdapter(Activity pActivity, ExpandableListView pExpandableListView,
			List<GroupEntity> pGroupCollection) {
		super(pActivity, pExpandableListView, pGroupCollection);
	}
}
