/*
 * Describes one row of a tabular report for BaseReports. It gives column header labels, a width
 * for each column position and a cell value for each position. setColumnWidth turns a position's
 * width into TableRow layout params through Util's density conversion.
 */
package com.bellebex.smss.reports;

import android.content.Context;
import android.view.View;
import android.widget.TableRow;

import com.bellebex.base.util.Util;

class TotalDetailedBean implements BaseReports {

	/**
	 * There are nine labels; getValue covers positions 0 to 7, so any other position gives an
	 * empty string.
	 */
	String[] header = { "SNO", "Shop Name", "address", "Material Name",
			"Material Category", "Units", "Delivered Quanitity",
			"closed-DateTime","Booking Status" };

	String shopName, address, materialName, materialCategory, units,
			deliveredQuanitity,  closedDateTime,bookingStatus;

	@Override
	public String[] getHeader() 
	{
		return header;
	}

	@Override
	public int getHeaderSize() {
		return header == null ? 0 : header.length;
	}

	@Override
	public String getHeaderValue(int position) {
		// The finally block catches nothing, so a position outside 0–8 throws
		// ArrayIndexOutOfBoundsException to the caller.
		String value = "";
		try {
			value = header[position];
		} finally {
			// do nothing.
		}
		return value == null ? "" : value;
	}

	@Override
	public int getWidth(int position) {
		// These widths are raw numbers that setColumnWidth passes through getDensityWidth;
		// positions not listed fall back to 100.
		int width = 100;
		switch (position) {
		case 0:
			width = 50;
			break;
		case 1:
			width = 200;
			break;

		case 2:
			width = 200;
			break;

		case 3:
			width = 180;
			break;
		case 4:
			width = 180;
			break;
		case 5:
			width = 150;
			break;
		case 6:
			width = 120;
			break;
		case 7:
			width = 100;
			break;
		case 8:
			width = 120;
			break;
		default:
			width = 100;
			break;
		}
		return width;
	}

	@Override
	public void setColumnWidth(Context context, View control, int cellPosition) {
		if (control != null) {
			int width = getWidth(cellPosition);
			// A null control is skipped. Otherwise the width comes from the density-converted
			// column width and the height wraps its content.
			TableRow.LayoutParams params = new TableRow.LayoutParams(Util
					.getInstance().getDensityWidth(context, width), TableRow.LayoutParams.WRAP_CONTENT);
			control.setLayoutParams(params);
		}
	}

	@Override
	public String getValue(int cellPosition) {
		String value = "";
		switch (cellPosition) {
		case 0:
			value = shopName;
			break;
		case 1:
			value = address;
			break;

		case 2:
			value = materialName;
			break;

		case 3:
			value = materialCategory;
			break;

		case 4:
			value = units;
			break;

		case 5:
			value = deliveredQuanitity;
			break;

		case 6:
			value = closedDateTime;
			break;

		case 7:
			value = bookingStatus;
			break;

		default:
			value = "";
			break;
		}
		return value == null ? "" : value;
	}

}
