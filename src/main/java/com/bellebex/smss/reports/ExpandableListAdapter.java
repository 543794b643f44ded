/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header to its
 * child strings. Counts, items and views all look children up by the header text, so two equal
 * headers share one child list. Group and child rows use the platform's one-line list layouts and
 * reuse convertView. The group and child types only change how the text is formatted.
 */
package com.bellebex.smss.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bellebex.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ExpandableListAdapter shows group headers and their children as text rows.
 * groupType 0: the header is shown as it is; 1: the header is a database date-time, shown in the UI format.
 * childType 1: the child is shown as it is; 2: the child is "noChanges,edit,new,return" booking counts
 * (SummarySelection), shown one labelled count a line.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private static final String[] COUNT_LABELS = { "100% Delivered", "Updated Materials", "New Materials", "Returned Materials" };
	private LayoutInflater inflater;
	private List<String> listDataHeader;
	private HashMap<String, ArrayList<String>> listDataChild;
	private int groupType, childType;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, ArrayList<String>> listDataChild, int groupType, int childType) {
		this.inflater = LayoutInflater.from(context);
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
		this.groupType = groupType;
		this.childType = childType;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader == null ? 0 : listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header with no entry in the map counts as having no children.
		ArrayList<String> children = listDataChild.get(listDataHeader.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Expects the header to have a child list in the map; getChildrenCount returns 0 for
		// headers that have none, so this is only reached for existing children.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which hasStableIds declares by returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		String header = getGroup(groupPosition);
		((TextView) convertView).setText(groupType == 1 ? Util.getUIDTFormat(header) : header);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		String child = getChild(groupPosition, childPosition);
		// split drops trailing empty parts, so "3,1,," gives two parts and is shown as it is.
		String[] counts = child.split(",");
		// Only a string of exactly four counts is relabelled: "3,1,0,2" becomes "100% Delivered:
		// 3", "Updated Materials: 1", "New Materials: 0" and "Returned Materials: 2", one per
		// line.
		if (childType == 2 && counts.length == COUNT_LABELS.length) {
			child = "";
			for (int i = 0; i < counts.length; i++) {
				child += (i == 0 ? "" : "\n") + COUNT_LABELS[i] + ": " + counts[i];
			}
		}
		((TextView) convertView).setText(child);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
