package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellebex.base.util.Util;
import com.bellebex.smss.beans.MaterialBean;

import java.util.ArrayList;

/**
 * IndentTxnEntityJava class contains the basic methods of Entity Class – IndentTxnEntity
 * 
 */
public class IndentTxnEntity implements Parcelable, BaseEntity,BaseReportsEntity { 
	
	/**
	 * salesmanID and sendStatus are parcelled but appear in no report column.
	 */
	private String shopID;
	private String indentID;
	private String status;
	private String sendStatus;
	private String salesmanID;
	private String generatedDateTime;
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
	 * getGeneratedDateTime method  
	 * @return returns  data type String
	 */
	public String getGeneratedDateTime() {
		return generatedDateTime;
	}
	/**
	 * setGeneratedDateTime method  
	 * @param generatedDateTime  contains data type String
	 * @return returns  data type void
	 */
	public void setGeneratedDateTime(String generatedDateTime) {
		this.generatedDateTime = generatedDateTime;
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
	public IndentTxnEntity() {
	}
	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// This order is the format the Parcel constructor reads back. materialsList goes last as a
		// typed list of MaterialBean.
		dest.writeString(shopID);
		dest.writeString(indentID);
		dest.writeString(status);
		dest.writeString(sendStatus);
		dest.writeString(salesmanID);
		dest.writeString(generatedDateTime);
		dest.writeString(dateTime);
		dest.writeTypedList(materialsList);
	}
	
	/**
	 * IndentTxnEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type IndentTxnEntity
	 */
	private IndentTxnEntity(Parcel dest) {
		shopID = dest.readString();
		indentID = dest.readString();
		status = dest.readString();
		sendStatus = dest.readString();
		salesmanID = dest.readString();
		generatedDateTime = dest.readString();
		dateTime = dest.readString();
		// The list is allocated before readTypedList fills it, so materialsList is never null
		// after unparcelling.
		materialsList = new ArrayList<MaterialBean>();
		dest.readTypedList(materialsList, MaterialBean.CREATOR);
	}
	
	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<IndentTxnEntity> CREATOR = new Parcelable.Creator<IndentTxnEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type IndentTxnEntity
		 */
		@Override
		public IndentTxnEntity createFromParcel(Parcel source) {
			return new IndentTxnEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type IndentTxnEntity[]
		 */
		@Override
		public IndentTxnEntity[] newArray(int size) {
			return new IndentTxnEntity[size];
		}
	};
	
	
	/**
	 * getColumnCount method  
	 * @return returns  data type int
	 */
	
	@Override
	public int getColumnCount() {
		
		// Counts the six header entries, including "Sno", while getValue fills only positions 0 to
		// 4.
		return columnnValues.length;
	}
	
	/**
	 * getHeaderValue method  
	 * @param colPosition  contains data type int
	 * @return returns  data type String
	 */

	@Override
	public String getHeaderValue(int colPosition) {
		
		String value_ = "";
		// An out-of-range position, including a negative one, ends in the catch and yields an
		// empty header instead of an exception.
		try {
			value_ = columnnValues[colPosition];
		} catch (Exception e) {
		}
		return value_;
	}
	
	/**
	 * getValue method  
	 * @param colPosition  contains data type int
	 * @return returns  data type String
	 */

	@Override
	public String getValue(int colPosition) {
		String value = "";
		// Positions 0 to 4 map to shopID, indentID, status, generatedDateTime and dateTime. Any
		// other position, and any null field, gives an empty string.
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
				// The value is formatted only when it is not null, so Util.getUIDTFormat is never
				// called with null from here.
				value = generatedDateTime == null ? "" : Util.getUIDTFormat(generatedDateTime);
				break;
			case 4:
				value = dateTime == null ? "" : Util.getUIDTFormat(dateTime);
				break;
		}
		return value;
	}
	
	/**
	 * getWidth method  
	 * @param colPosition  contains data type int
	 * @return returns  data type int
	 */
	
	@Override
	public int getWidth(int colPosition) {
		
		// Positions 0 to 5 have fixed widths. Any other position falls back to 100.
		int width = 100;
		switch (colPosition) {
			case 0:
				width = 50;
				break;
			case 1:
				width = 130;
				break;
			case 2:
				width = 130;
				break;
			case 3:
				width = 130;
				break;
			case 4:
				width = 120;
				break;
			case 5:
				width = 120;
				break;
		}
		return width;
	}
	
	/**
	 * Index 0 is "Sno" and index 1 is "ShopID", one step ahead of the getValue positions. As an
	 * instance initializer it runs for both constructors, so unparcelled objects also have
	 * headers.
	 */
	private String[] columnnValues = new String[] { "Sno", "ShopID", "IndentID", "Status","Generated DateTime", "DateTime"};
}
