package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IndentMaterialEntityJava class contains the basic methods of Entity Class – IndentMaterialEntity
 * 
 */
public class IndentMaterialEntity implements Parcelable,BaseEntity {
	/**
	 * Every field is a String except viewType. All of them cross the Parcel, so a new field must
	 * be added to both writeToParcel and the Parcel constructor, at the same position.
	 */
	private String indentID;
	private String materialID;
	private String materialName;
	private String materialCategory;
	private String units;
	private String quantity;
	private String pricePerUnit;
	private String materialStatus;
	private String bookingStatus;
	private String dateTime;

	/**
	 * Carried through the Parcel like the data fields, but it plays no part in equals or hashCode.
	 */
	private int viewType;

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
	 * getMaterialID method  
	 * @return returns  data type String
	 */
	public String getMaterialID() {
		return materialID;
	}

	/**
	 * setMaterialID method  
	 * @param materialID  contains data type String
	 * @return returns  data type void
	 */
	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	/**
	 * getMaterialName method  
	 * @return returns  data type String
	 */
	public String getMaterialName() {
		return materialName;
	}

	/**
	 * setMaterialName method  
	 * @param materialName  contains data type String
	 * @return returns  data type void
	 */
	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	/**
	 * getMaterialCategory method  
	 * @return returns  data type String
	 */
	public String getMaterialCategory() {
		return materialCategory;
	}

	/**
	 * setMaterialCategory method  
	 * @param materialCategory  contains data type String
	 * @return returns  data type void
	 */
	public void setMaterialCategory(String materialCategory) {
		this.materialCategory = materialCategory;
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
	 * getQuantity method  
	 * @return returns  data type String
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * setQuantity method  
	 * @param quantity  contains data type String
	 * @return returns  data type void
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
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
	 * getMaterialStatus method  
	 * @return returns  data type String
	 */
	public String getMaterialStatus() {
		return materialStatus;
	}

	/**
	 * setMaterialStatus method  
	 * @param materialStatus  contains data type String
	 * @return returns  data type void
	 */
	public void setMaterialStatus(String materialStatus) {
		this.materialStatus = materialStatus;
	}

	/**
	 * getBookingStatus method  
	 * @return returns  data type String
	 */
	public String getBookingStatus() {
		return bookingStatus;
	}

	/**
	 * setBookingStatus method  
	 * @param bookingStatus  contains data type String
	 * @return returns  data type void
	 */
	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	/**
	 * getViewType method  
	 * @return returns  data type int
	 */
	public int getViewType() {
		return viewType;
	}

	/**
	 * setViewType method  
	 * @param viewType  contains data type int
	 * @return returns  data type void
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written into the Parcel.
		return 0;
	}

	public IndentMaterialEntity() {
	}

	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The Parcel stores values by position, not by name. This write order must match the read
		// order in the Parcel constructor, or one string silently lands in another field.
		dest.writeString(indentID);
		dest.writeString(materialID);
		dest.writeString(materialName);
		dest.writeString(materialCategory);
		dest.writeString(units);
		dest.writeString(quantity);
		dest.writeString(pricePerUnit);
		dest.writeString(materialStatus);
		dest.writeString(bookingStatus);
		dest.writeString(dateTime);
		// viewType goes last as an int. Reading it in any other slot would shift every value after
		// it.
		dest.writeInt(viewType);
	}

	/**
	 * IndentMaterialEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type IndentMaterialEntity
	 */
	private IndentMaterialEntity(Parcel dest) {
		// These reads mirror writeToParcel one for one. A null string written there comes back as
		// null here.
		indentID = dest.readString();
		materialID = dest.readString();
		materialName = dest.readString();
		materialCategory = dest.readString();
		units = dest.readString();
		quantity = dest.readString();
		pricePerUnit = dest.readString();
		materialStatus = dest.readString();
		bookingStatus = dest.readString();
		dateTime = dest.readString();
		viewType = dest.readInt();
	}

	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<IndentMaterialEntity> CREATOR = new Parcelable.Creator<IndentMaterialEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type IndentMaterialEntity
		 */
		@Override
		public IndentMaterialEntity createFromParcel(Parcel source) {
			return new IndentMaterialEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type IndentMaterialEntity[]
		 */
		@Override
		public IndentMaterialEntity[] newArray(int size) {
			return new IndentMaterialEntity[size];
		}
	};

	/**
	 * @see java.lang.Object#equals(java.lang.Object) Two items are equal when both material ID and units match.
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity is material ID plus units only. Quantity, price, statuses and dates are
		// ignored, so two lines for the same material in the same unit compare equal.
		boolean isEqual = false;
		if (obj != null && obj instanceof IndentMaterialEntity) {
			IndentMaterialEntity item = (IndentMaterialEntity) obj;
			// If any of these four values is null on either side, the result stays false. An item
			// missing its ID or unit therefore matches nothing, not even a copy of itself.
			if (item.getMaterialID() != null && getMaterialID() != null && item.getUnits() != null && getUnits() != null) {
				if (item.getMaterialID().equals(getMaterialID()) && item.getUnits().equals(getUnits())){
					isEqual = true;
				}
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, joined by a pipe so that ID "A1" with unit "B" gives
		// the key "A1|B", not the same key as "A" with "1B". A null field becomes the text "null"
		// rather than throwing.
		return (materialID + "|" + units).hashCode();
	}

}
