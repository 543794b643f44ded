/*
 * Describes one row of a detailed shop report through the BaseReports interface. It holds a fixed
 * header of nine column titles, gives each column index a width that is scaled to screen density
 * when applied to a view, and returns the row's values by index, with null turned into "".
 */
package com.bellebex.smss.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.bellebex.base.util.Util;

class ShopDetailedBean implements BaseReports{
	String indentId,materialId,materialName,materialCategory,units,deliveredQuanitity,closedDateTime,bookingStatus;
	String[] header = new String[]{"SNO","Indent-ID","Material-ID","Material Name","Material Category","Units","Delivered Quanitity","closed-DateTime","Booking Status"};
	
	@Override
	public String[] getHeader() {
		return header;
	}

	@Override
	public int getHeaderSize() {
		return (header == null?0:header.length);
	}

	@Override
	public String getHeaderValue(int index) {
		// An out-of-range index throws, and the exception is passed to the caller unchanged. A
		// null header entry comes back as "".
		String retVal = "";
		try {
			retVal = header[index];
		} catch (Throwable th) {
			throw th;
		}
		return retVal == null ? "" : retVal;
	}

	@Override
	public int getWidth(int index) {
		// Columns 0 to 8 have fixed widths, and any other index gets 100. setColumnWidth converts
		// the value through Util's getDensityWidth.
		int result = 0;
		switch (index) {
		case 0:
			result = 50;
			break;
		case 1:
			result = 100;
			break;
		case 2:
			result = 100;
			break;
		case 3:
			result = 180;
			break;
		case 4:
			result = 180;
			break;
		case 5:
			result = 150;
			break;
		case 6:
			result = 120;
			break;
		case 7:
			result = 100;
			break;
		case 8:
			result = 120;
			break;
		default:
			result = 100;
			break;
		}
		return result;
	}

	@Override
	public void setColumnWidth(Context context, View view, int index) {
		// A null view is ignored. Otherwise the view gets TableRow layout parameters with the
		// density-scaled width and wrap-content height.
		if (view != null) {
			int width = getWidth(index);
			view.setLayoutParams(new TableRow.LayoutParams(Util.getInstance()
					.getDensityWidth(context, width),
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public String getValue(int index) {
		String result = "";
		switch (index) {
		case 0:
			result = indentId;
			break;
		case 1:
			result = materialId;
			break;
		case 2:
			result = materialName;
			break;
		case 3:
			result = materialCategory;
			break;
		case 4:
			result = units;
			break;
		case 5:
			result = deliveredQuanitity;
			break;
		case 6:
			result = closedDateTime;
			break;
		case 7:
			result = bookingStatus;
			break;
		default:
			break;
		}
		return result == null ? "" : result;
	}

}
