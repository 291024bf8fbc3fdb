/*
 * Builds one PopupWindow from the quick_action_popup layout in the constructor. Each addActionItem
 * call keeps the ActionItem in a list and inflates one row into the popup's item container, so a
 * row's place in the container matches its index for getActionItem. Each row reads the listener
 * field when tapped, so the listener can be set before or after items are added.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup of action items, each an icon over a title, shown below an anchor view. A tap on an item
 * calls the listener with the item's position and id, then closes the popup.
 */
public class QuickAction {
	private PopupWindow window;
	private LayoutInflater inflater;
	private ViewGroup items;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemClickListener;

	public QuickAction(Activity pActivity) {
		inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, because the PopupWindow holds this view as its content.
		View root = inflater.inflate(R.layout.quick_action_popup, null);
		items = (ViewGroup) root.findViewById(R.id.quick_action_items);

		// The popup wraps its content in both directions, and the true flag makes it focusable, so
		// it takes key presses such as back.
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		window.setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		// Taken right after the add: the first item gets 0 and the second gets 1, the same as its
		// list index and its child order in the container.
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();

		View item = inflater.inflate(R.layout.quick_action_item, items, false);
		ImageView icon = (ImageView) item.findViewById(R.id.quick_action_icon);
		TextView title = (TextView) item.findViewById(R.id.quick_action_title);
		icon.setImageDrawable(action.getIcon());
		title.setText(action.getTitle());

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				// The popup closes even when no listener is set, and only after the listener
				// returns.
				window.dismiss();
			}
		});
		// Rows are appended, so they show in the order they were added.
		items.addView(item);
	}

	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void show(View anchor) {
		// The popup drops down below the anchor view, lined up with its left edge.
		window.showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
