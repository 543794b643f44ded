package com.bellebex.smss.reports;

import android.content.Context;
import android.view.View;

/**
 * BaseReports is the interface of a report row: its header, its column widths and its values.
 * Column 0 of the header is the serial number, so value index i is header column i+1.
 */
public interface BaseReports {
	String[] getHeader();
	int getHeaderSize();
	String getHeaderValue(int index);
	int getWidth(int index);
	void setColumnWidth(Context context, View view, int index);
	String getValue(int index);
}
