/*
 * Adds nothing to GroupListAdapter: it passes the activity, the expandable list and the groups
 * straight through, so ViewStock gets the generic rows.
 */
package com.belvazo.inbox;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.galterex.genericapp.GroupEntity;
import com.galterex.genericapp.GroupListAdapter;

import java.util.List;

public class ViewStockAdapter extends GroupListAdapter {

	public ViewStockAdapter(Activity pActivity, ExpandableListView pExpandableListView,
			List<GroupEntity> pGroupCollection) {
		super(pActivity, pExpandableListView, pGroupCollection);
	}
}
