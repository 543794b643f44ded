package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UnitsMasterEntityJava class contains the basic methods of Entity Class – UnitsMasterEntity
 * 
 */
public class UnitsMasterEntity implements Parcelable, BaseEntity {

	private String unitID;
	private String units;
	private String status;
	private String pricePerUnit;
	private boolean checkedFlag;

	/**
	 * getUnitID method
	 * @return returns  data type String
	 */
	public String getUnitID() {
		return unitID;
	}

	/**
	 * setUnitID method
	 * @param unitID  contains data type String
	 * @return returns  data type void
	 */
	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	/**
	 * getUnits method
	 * @return returns  data type String
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * setUnits method
	 * @param units  contains data type String
	 * @return returns  data type void
	 */
	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * getStatus method
	 * @return returns  data type String
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * setStatus method
	 * @param status  contains data type String
	 * @return returns  data type void
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * getPricePerUnit method
	 * @return returns  data type String
	 */
	public String getPricePerUnit() {
		return pricePerUnit;
	}

	/**
	 * setPricePerUnit method
	 * @param pricePerUnit  contains data type String
	 * @return returns  data type void
	 */
	public void setPricePerUnit(String pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	/**
	 * isCheckedFlag method
	 * @return returns  data type boolean
	 */
	public boolean isCheckedFlag() {
		return checkedFlag;
	}

	/**
	 * setCheckedFlag method
	 * @param checkedFlag  contains data type boolean
	 * @return returns  data type void
	 */
	public void setCheckedFlag(boolean checkedFlag) {
		this.checkedFlag = checkedFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public UnitsMasterEntity() {
	}

	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(unitID);
		dest.writeString(units);
		dest.writeString(status);
		dest.writeString(pricePerUnit);
		dest.writeByte((byte) (checkedFlag ? 1 : 0));
	}

	/**
	 * UnitsMasterEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 */
	private UnitsMasterEntity(Parcel dest) {
		unitID = dest.readString();
		units = dest.readString();
		status = dest.readString();
		pricePerUnit = dest.readString();
		checkedFlag = dest.readByte() != 0;
	}

	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa
	 */
	public static final Parcelable.Creator<UnitsMasterEntity> CREATOR = new Parcelable.Creator<UnitsMasterEntity>() {

		@Override
		public UnitsMasterEntity createFromParcel(Parcel source) {
			return new UnitsMasterEntity(source);
		}

		@Override
		public UnitsMasterEntity[] newArray(int size) {
			return new UnitsMasterEntity[size];
		}
	};
}
