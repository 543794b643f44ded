package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellebex.base.util.Util;

/**
 * ShopMasterEntityJava class contains the basic methods of Entity Class – ShopMasterEntity
 * 
 */
public class ShopMasterEntity implements Parcelable, BaseEntity,BaseReportsEntity {

	private String shopID;
	private String shopName;
	private String ownerName;
	private String contactNo;
	private String address;
	private String landMark;
	private double latitude;
	private double longitude;
	private String status;
	private String remarks;
	private String sendStatus;
	private String dateTime;
	private String serverDateTime;
	private boolean checkedStatus;

	/**
	 * getShopID method
	 * @return returns  data type String
	 */
	public String getShopID() {
		return shopID;
	}

	/**
	 * setShopID method
	 * @param shopID  contains data type String
	 * @return returns  data type void
	 */
	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	/**
	 * getShopName method
	 * @return returns  data type String
	 */
	public String getShopName() {
		return shopName;
	}

	/**
	 * setShopName method
	 * @param shopName  contains data type String
	 * @return returns  data type void
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * getOwnerName method
	 * @return returns  data type String
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * setOwnerName method
	 * @param ownerName  contains data type String
	 * @return returns  data type void
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * getContactNo method
	 * @return returns  data type String
	 */
	public String getContactNo() {
		return contactNo;
	}

	/**
	 * setContactNo method
	 * @param contactNo  contains data type String
	 * @return returns  data type void
	 */
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	/**
	 * getAddress method
	 * @return returns  data type String
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * setAddress method
	 * @param address  contains data type String
	 * @return returns  data type void
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * getLandMark method
	 * @return returns  data type String
	 */
	public String getLandMark() {
		return landMark;
	}

	/**
	 * setLandMark method
	 * @param landMark  contains data type String
	 * @return returns  data type void
	 */
	public void setLandMark(String landMark) {
		this.landMark = landMark;
	}

	/**
	 * getLatitude method
	 * @return returns  data type double
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * setLatitude method
	 * @param latitude  contains data type double
	 * @return returns  data type void
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * getLongitude method
	 * @return returns  data type double
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * setLongitude method
	 * @param longitude  contains data type double
	 * @return returns  data type void
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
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
	 * getRemarks method
	 * @return returns  data type String
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * setRemarks method
	 * @param remarks  contains data type String
	 * @return returns  data type void
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * getSendStatus method
	 * @return returns  data type String
	 */
	public String getSendStatus() {
		return sendStatus;
	}

	/**
	 * setSendStatus method
	 * @param sendStatus  contains data type String
	 * @return returns  data type void
	 */
	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * getDateTime method
	 * @return returns  data type String
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * setDateTime method
	 * @param dateTime  contains data type String
	 * @return returns  data type void
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * getServerDateTime method
	 * @return returns  data type String
	 */
	public String getServerDateTime() {
		return serverDateTime;
	}

	/**
	 * setServerDateTime method
	 * @param serverDateTime  contains data type String
	 * @return returns  data type void
	 */
	public void setServerDateTime(String serverDateTime) {
		this.serverDateTime = serverDateTime;
	}

	/**
	 * isCheckedStatus method
	 * @return returns  data type boolean
	 */
	public boolean isCheckedStatus() {
		return checkedStatus;
	}

	/**
	 * setCheckedStatus method
	 * @param checkedStatus  contains data type boolean
	 * @return returns  data type void
	 */
	public void setCheckedStatus(boolean checkedStatus) {
		this.checkedStatus = checkedStatus;
	}

	@Override
	public int getWidth(int colPosition) {
		int width = 100;
		switch (colPosition) {
			case 0:
				width = 50;
				break;
			case 1:
				width = 100;
				break;
			case 2:
				width = 130;
				break;
			case 3:
				width = 130;
				break;
			case 4:
				width = 110;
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
				width = 100;
				break;
			case 9:
				width = 70;
				break;
			case 10:
				width = 130;
				break;
			case 11:
				width = 140;
				break;
		}
		return width;
	}

	@Override
	public int getColumnCount() {
		return columnnValues.length;
	}

	@Override
	public String getValue(int colPosition) {
		String value = "";
		switch (colPosition) {
			case 0:
				value = shopID == null ? "" : shopID;
				break;
			case 1:
				value = shopName == null ? "" : shopName;
				break;
			case 2:
				value = ownerName == null ? "" : ownerName;
				break;
			case 3:
				value = contactNo == null ? "" : contactNo;
				break;
			case 4:
				value = address == null ? "" : address;
				break;
			case 5:
				value = landMark == null ? "" : landMark;
				break;
			case 6:
				value = latitude + "";
				break;
			case 7:
				value = longitude + "";
				break;
			case 8:
				value = status == null ? "" : status;
				break;
			case 9:
				value = remarks == null ? "" : remarks;
				break;
			case 10:
				value = dateTime == null ? "" : Util.getUIDTFormat(dateTime);
				break;
		}
		return value;
	}

	@Override
	public String getHeaderValue(int colPosition) {
		String value_ = "";
		try {
			value_ = columnnValues[colPosition];
		} catch (Exception e) {
		}
		return value_;
	}

	private String[] columnnValues = new String[] { "Sno", "ShopID", "Shop Name", "Owner Name", "Contact No", "Address", "Land Mark", "Latitude", "Longitude", "Status", "Remarks", "DateTime" };

	@Override
	public int describeContents() {
		return 0;
	}

	public ShopMasterEntity() {
	}

	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(shopID);
		dest.writeString(shopName);
		dest.writeString(ownerName);
		dest.writeString(contactNo);
		dest.writeString(address);
		dest.writeString(landMark);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(status);
		dest.writeString(remarks);
		dest.writeString(sendStatus);
		dest.writeString(dateTime);
		dest.writeString(serverDateTime);
		dest.writeByte((byte) (checkedStatus ? 1 : 0));
	}

	/**
	 * ShopMasterEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 */
	private ShopMasterEntity(Parcel dest) {
		shopID = dest.readString();
		shopName = dest.readString();
		ownerName = dest.readString();
		contactNo = dest.readString();
		address = dest.readString();
		landMark = dest.readString();
		latitude = dest.readDouble();
		longitude = dest.readDouble();
		status = dest.readString();
		remarks = dest.readString();
		sendStatus = dest.readString();
		dateTime = dest.readString();
		serverDateTime = dest.readString();
		checkedStatus = dest.readByte() != 0;
	}

	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa
	 */
	public static final Parcelable.Creator<ShopMasterEntity> CREATOR = new Parcelable.Creator<ShopMasterEntity>() {

		@Override
		public ShopMasterEntity createFromParcel(Parcel source) {
			return new ShopMasterEntity(source);
		}

		@Override
		public ShopMasterEntity[] newArray(int size) {
			return new ShopMasterEntity[size];
		}
	};
}
