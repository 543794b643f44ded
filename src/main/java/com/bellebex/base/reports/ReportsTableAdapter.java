/*
 * Renders report entities as rows of a list, building each row's cells in code rather than from a
 * fixed layout. The list's row count and getItem shift every data position by one to make room for
 * the header row. getView then asks the row's entity for its column count, widths and texts, so
 * one adapter serves any entity type.
 */
package com.bellebex.base.reports;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellebex.base.util.Util;
import com.bellebex.smss.entity.BaseReportsEntity;

import java.util.ArrayList;

/**
 * ReportsTableAdapter shows a list of entities as a table: row 0 is the header (headerView layout),
 * every other row is one entity (dataView layout). Both layouts are horizontal LinearLayouts to which
 * one column is added per entity column; column 0 is the serial number, column c shows getValue(c-1).
 */
public class ReportsTableAdapter extends BaseAdapter {

	protected int dataType;
	protected ArrayList<? extends BaseReportsEntity> beanList;
	private Context context;
	private LayoutInflater inflater;
	private int headerView, dataView;

	public ReportsTableAdapter(Context context, int dataType, ArrayList<? extends BaseReportsEntity> beanList,
			int headerView, int dataView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataType = dataType;
		this.beanList = beanList;
		this.headerView = headerView;
		this.dataView = dataView;
	}

	@Override
	public int getCount() {
		// An empty but non-null list still yields one row, the header, which getView leaves
		// without columns because getItem(0) is then null.
		return beanList == null ? 0 : beanList.size() + 1;
	}

	@Override
	public BaseReportsEntity getItem(int position) {
		if (position == 0) {
			// The header has no entity of its own, so it borrows the first one only for its labels
			// and widths.
			return beanList.size() > 0 ? beanList.get(0) : null;
		}
		// Data positions are shifted by one: position 3 shows beanList.get(2).
		return beanList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseReportsEntity entity = getItem(position);
		// convertView is never reused; a fresh row each call keeps columns from piling up on a
		// recycled row.
		LinearLayout row = (LinearLayout) inflater.inflate(position == 0 ? headerView : dataView, parent, false);
		if (entity != null) {
			int padWidth = Util.getInstance().getDensityWidth(context, 5);
			for (int i = 0; i < entity.getColumnCount(); i++) {
				TextView tv = new TextView(context);
				tv.setLayoutParams(new LinearLayout.LayoutParams(Util.getInstance().getDensityWidth(context, entity.getWidth(i)),
						ViewGroup.LayoutParams.MATCH_PARENT));
				tv.setPadding(padWidth, padWidth, padWidth, padWidth);
				tv.setGravity(Gravity.CENTER);
				if (position == 0) {
					tv.setText(entity.getHeaderValue(i));
					tv.setTypeface(null, Typeface.BOLD);
				} else {
					// Column 0 shows the list position as the serial number, so the value column i
					// shows getValue(i - 1): at position 2, column 1 shows getValue(0).
					tv.setText(i == 0 ? String.valueOf(position) : entity.getValue(i - 1));
				}
				row.addView(tv);
			}
		}
		return row;
	}
}
