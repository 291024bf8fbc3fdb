package com.galterex.genericapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each GroupEntity as a group row with its Name, and each of its items as a child row with
 * the item's Name and an EditText. The child row's EditText becomes the item's textBox when the
 * row is made, so the screens' setValue reads what is typed there. Each item keeps its own row,
 * so rows are not shared between items.
 */
public class GroupListAdapter extends BaseExpandableListAdapter {

	private List<GroupEntity> mGroupCollection;
	private LayoutInflater inflater;

	public GroupListAdapter(Activity pActivity, ExpandableListView pExpandableListView,
			List<GroupEntity> pGroupCollection) {
		mGroupCollection = pGroupCollection;
		inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return mGroupCollection.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroupCollection.get(groupPosition).GroupItemCollection.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupCollection.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroupCollection.get(groupPosition).GroupItemCollection.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.expandable_group_row, parent, false);

		TextView name = (TextView) vi.findViewById(R.id.expandable_group_name);
		name.setText(mGroupCollection.get(groupPosition).Name);
		return vi;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		GroupEntity.GroupItemEntity item = mGroupCollection.get(groupPosition).GroupItemCollection.get(childPosition);
		View vi;
		// The item's row is made once; after that its textBox sits in that row and the row is
		// handed back again.
		if (item.textBox != null && item.textBox.getId() == R.id.expandable_child_box
				&& item.textBox.getParent() instanceof View) {
			vi = (View) item.textBox.getParent();
		} else {
			vi = inflater.inflate(R.layout.expandable_child_row, parent, false);
			item.textBox = (EditText) vi.findViewById(R.id.expandable_child_box);
		}

		TextView name = (TextView) vi.findViewById(R.id.expandable_child_name);
		name.setText(item.Name);
		return vi;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
