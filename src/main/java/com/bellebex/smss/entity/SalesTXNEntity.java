package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellebex.base.util.Util;

import com.bellebex.smss.beans.MaterialBean;

import java.util.ArrayList;

/**
 * SalesTXNEntityJava class contains the basic methods of Entity Class – SalesTXNEntity
 * 
 */
public class SalesTXNEntity implements Parcelable, BaseEntity,BaseReportsEntity { 
	
	/**
	 * Same layout as IndentTxnEntity, except that completedDateTime takes the place of the
	 * generated date-time.
	 */
	private String shopID;
	private String indentID;
	private String status;
	private String sendStatus;
	private String salesmanID;
	private String completedDateTime;
	private String dateTime;
	private ArrayList<MaterialBean> materialsList;
	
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
	 * getIndentID method  
	 * @return returns  data type String
	 */
	public String getIndentID() {
		return indentID;
	}
	
	/**
	 * setIndentID method  
	 * @param indentID  contains data type String
	 * @return returns  data type void
	 */
	public void setIndentID(String indentID) {
		this.indentID = indentID;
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
	 * getSalesmanID method  
	 * @return returns  data type String
	 */
	public String getSalesmanID() {
		return salesmanID;
	}
	
	/**
	 * setSalesmanID method  
	 * @param salesmanID  contains data type String
	 * @return returns  data type void
	 */
	public void setSalesmanID(String salesmanID) {
		this.salesmanID = salesmanID;
	}

	/**
	 * getCompletedDateTime method  
	 * @return returns  data type String
	 */
	public String getCompletedDateTime() {
		return completedDateTime;
	}

	/**
	 * setCompletedDateTime method  
	 * @param completedDateTime  contains data type String
	 * @return returns  data type void
	 */
	public void setCompletedDateTime(String completedDateTime) {
		this.completedDateTime = completedDateTime;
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
	 * getMaterialsList method  
	 * @return returns  data type ArrayList<MaterialBean>
	 */
	public ArrayList<MaterialBean> getMaterialsList() {
		return materialsList;
	}

	/**
	 * setMaterialsList method  
	 * @param materialsList  contains data type ArrayList<MaterialBean>
	 * @return returns  data type void
	 */
	public void setMaterialsList(ArrayList<MaterialBean> materialsList) {
		this.materialsList = materialsList;
	}

	@Override
	public int describeContents() {
		// Zero because the Parcel carries no file descriptors.
		return 0;
	}

	public SalesTXNEntity() {
	}	
	
	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// This order is the format read by the Parcel constructor. materialsList goes last as a
		// typed list of MaterialBean.
		dest.writeString(shopID);
		dest.writeString(indentID);
		dest.writeString(status);
		dest.writeString(sendStatus);
		dest.writeString(salesmanID);
		dest.writeString(completedDateTime);
		dest.writeString(dateTime);
		dest.writeTypedList(materialsList);
	}
	
	/**
	 * SalesTXNEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type SalesTXNEntity
	 */
	private SalesTXNEntity(Parcel dest) {
		shopID = dest.readString();
		indentID = dest.readString();
		status = dest.readString();
		sendStatus = dest.readString();
		salesmanID = dest.readString();
		completedDateTime = dest.readString();
		dateTime = dest.readString();
		// Allocated before readTypedList fills it, so materialsList is never null after
		// unparcelling.
		materialsList = new ArrayList<MaterialBean>();
		dest.readTypedList(materialsList, MaterialBean.CREATOR);
	}
	
	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<SalesTXNEntity> CREATOR = new Parcelable.Creator<SalesTXNEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type SalesTXNEntity
		 */
		@Override
		public SalesTXNEntity createFromParcel(Parcel source) {
			return new SalesTXNEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type SalesTXNEntity[]
		 */
		@Override
		public SalesTXNEntity[] newArray(int size) {
			return new SalesTXNEntity[size];
		}
	};

	@Override
	public int getColumnCount() {
		// Six headers, including "Sno", while getValue fills only positions 0 to 4.
		return columnnValues.length;
	}

	@Override
	public String getHeaderValue(int colPosition) {
		String value_ = "";
		try {
			// Out-of-range or negative positions end in the catch and return an empty header.
			value_ = columnnValues[colPosition];
		} catch (Exception e) {
		}
		return value_;
	}

	@Override
	public String getValue(int colPosition) {
		String value = "";
		// Positions 0 to 4 map to shopID, indentID, status, completedDateTime and dateTime.
		// Anything else, and any null field, gives an empty string.
		switch (colPosition) {
			case 0:
				value = shopID == null ? "" : shopID;
				break;
			case 1:
				value = indentID == null ? "" : indentID;
				break;
			case 2:
				value = status == null ? "" : status;
				break;
			case 3:
				// Formatting runs only on a non-null value.
				value = completedDateTime == null ? "" : Util.getUIDTFormat(completedDateTime);
				break;
			case 4:
				value = dateTime == null ? "" : Util.getUIDTFormat(dateTime);
				break;
		}
		return value;
	}

	@Override
	public int getWidth(int colPosition) {
		// Column 0 is 50 wide. Every other position, including out-of-range and negative ones, is
		// 130.
		return colPosition == 0 ? 50 : 130;
	}

	/**
	 * Index 0 is "Sno", one step ahead of the getValue positions. As an instance initializer it
	 * runs for both constructors.
	 */
	private String[] columnnValues = new String[] { "Sno", "ShopID", "IndentID", "Status","Completed DateTime", "DateTime"};
}
