/*
 * Holds one material row (IDs, name, category, status, unit, price, quantity and flags) and passes
 * it between Android components as a Parcel. Equality rests on three keys compared
 * case-insensitively, and hashCode folds case the same way so equal beans hash alike in HashMap or
 * HashSet. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.bellebex.smss.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.entity.BaseReportsEntity;

public class MaterialBean implements Parcelable, BaseEntity, BaseReportsEntity, Cloneable {

	/**
	 * materialID, materialCategory and units together form the identity used by equals and
	 * hashCode; the other fields never affect equality.
	 */
	private String materialID, materialName, materialCategory, materialStatus,unitID,units,unitsStatus,bookingStatus,savedStatusInServer;
	private double pricePerUnit,quantity;
	private int viewType;

	@Override
	public MaterialBean clone() {
		// Object.clone makes a shallow field copy, and since every field is a String or primitive,
		// setting a field on the copy leaves the original unchanged; a caught exception leaves
		// object null, so callers get null instead of an exception.
		MaterialBean object = null;
		try {
			object = (MaterialBean) super.clone();
		} catch (ClassCastException | CloneNotSupportedException e) {
		}
		return object;
	}
	
	public String getMaterialID() {
		return materialID;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}
	
	public String getUnitID() {
		return unitID;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}
	
	public String getMaterialCategory() {
		return materialCategory;
	}

	public void setMaterialCategory(String materialCategory) {
		this.materialCategory = materialCategory;
	}

	public String getMaterialStatus() {
		return materialStatus;
	}

	public void setMaterialStatus(String materialStatus) {
		this.materialStatus = materialStatus;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getUnitsStatus() {
		return unitsStatus;
	}

	public void setUnitsStatus(String unitsStatus) {
		this.unitsStatus = unitsStatus;
	}
	
	public double getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(double pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	
	public String getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getSavedStatusInServer() {
		return savedStatusInServer;
	}

	public void setSavedStatusInServer(String savedStatusInServer) {
		this.savedStatusInServer = savedStatusInServer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format: the Parcel constructor reads these twelve values in this
		// exact sequence, so adding or reordering a field must change both places or later fields
		// are read from the wrong offsets.
		dest.writeString(materialID);
		dest.writeString(materialName);
		dest.writeString(materialCategory);
		dest.writeString(materialStatus);
		dest.writeString(unitID);
		dest.writeString(units);
		dest.writeString(unitsStatus);
		dest.writeDouble(pricePerUnit);
		dest.writeDouble(quantity);
		dest.writeString(bookingStatus);
		dest.writeString(savedStatusInServer);
		dest.writeInt(viewType);
	}

	public static final Parcelable.Creator<MaterialBean> CREATOR = new Parcelable.Creator<MaterialBean>() {
		public MaterialBean createFromParcel(Parcel in) {
			return new MaterialBean(in);
		}

		public MaterialBean[] newArray(int size) {
			return new MaterialBean[size];
		}
	};

	public MaterialBean() {
	}

	public MaterialBean(Parcel in) {
		materialID = in.readString();
		materialName = in.readString();
		materialCategory = in.readString();
		materialStatus = in.readString();
		unitID = in.readString();
		units = in.readString();
		unitsStatus = in.readString();
		pricePerUnit = in.readDouble();
		quantity = in.readDouble();
		bookingStatus = in.readString();
		savedStatusInServer = in.readString();
		viewType = in.readInt();
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean isEqual = false;
		if (o == null)
		{
			return isEqual;
		}
		else
		{
			if (!(o instanceof MaterialBean))
			{
				return isEqual;
			}
			MaterialBean obj = (MaterialBean)o;

			// Any null key on either side makes the result false, even when o is this same object.
			if (obj.getMaterialID() == null || obj.getMaterialCategory() == null || obj.getUnits() == null 
					|| getMaterialID() == null || getMaterialCategory() == null || getUnits() == null)
			{
				return isEqual;
			}
			else
			{
				// Case is ignored, so IDs "M1" and "m1" with matching category and units are
				// equal.
				if (obj.getMaterialID().equalsIgnoreCase(getMaterialID()) && obj.getMaterialCategory().equalsIgnoreCase(getMaterialCategory())
						&& obj.getUnits().equalsIgnoreCase(getUnits()))
				{
					isEqual = true;
				}
			}
		}

		return isEqual;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// Joins the keys with '|' (a null key becomes the text "null") and folds each char through
		// upper then lower case; e.g. keys a, b, c give 97, 3131, 97159, 3012053, 93373742, the
		// same as A, B, C.
		for (char c : (materialID + "|" + materialCategory + "|" + units).toCharArray()) {
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
		}
		return hash;
	}

	@Override
	public int getColumnCount() {
		// The report-column methods describe no columns: count and width 0, header and cell values
		// null.
		return 0;
	}

	@Override
	public String getHeaderValue(int columnIndex) {
		return null;
	}

	@Override
	public String getValue(int columnIndex) {
		return null;
	}

	@Override
	public int getWidth(int columnIndex) {
		return 0;
	}
	
}
