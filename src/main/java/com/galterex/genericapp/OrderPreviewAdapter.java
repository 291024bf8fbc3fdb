/*
 * Passes everything to GroupListAdapter unchanged, so order preview rows are the generic group and
 * child rows.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.widget.ExpandableListView;

import java.util.List;

public class OrderPreviewAdapter extends GroupListAdapter {

	public OrderPreviewAdapter(Activity pActivity, ExpandableListView pExpandableListView,
			List<GroupEntity> pGroupCollection) {
		super(pActivity, pExpandableListView, pGroupCollection);
	}
}
