package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PromotionalMaterialsEntityJava class contains the basic methods of Entity Class – PromotionalMaterialsEntity
 * 
 */

public class PromotionalMaterialsEntity implements Parcelable, BaseEntity {

	/**
	 * Five plain strings with no lists or numbers, and all five cross the Parcel.
	 */
	private String materialID;
	private String materialName;
	private String materialCategory;
	private String dateTime;
	private String serverDateTime;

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

	@Override
	public int describeContents() {
		// Zero because the Parcel carries no file descriptors.
		return 0;
	}

	public PromotionalMaterialsEntity() {
	}

	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The write order is materialID, materialName, materialCategory, dateTime, serverDateTime.
		// The Parcel constructor must read in the same order.
		dest.writeString(materialID);
		dest.writeString(materialName);
		dest.writeString(materialCategory);
		dest.writeString(dateTime);
		dest.writeString(serverDateTime);
	}

	/**
	 * PromotionalMaterialsEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type PromotionalMaterialsEntity
	 */
	private PromotionalMaterialsEntity(Parcel dest) {
		// Mirrors writeToParcel. A null written there comes back as null.
		materialID = dest.readString();
		materialName = dest.readString();
		materialCategory = dest.readString();
		dateTime = dest.readString();
		serverDateTime = dest.readString();
	}

	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<PromotionalMaterialsEntity> CREATOR = new Parcelable.Creator<PromotionalMaterialsEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type PromotionalMaterialsEntity
		 */
		@Override
		public PromotionalMaterialsEntity createFromParcel(Parcel source) {
			return new PromotionalMaterialsEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type PromotionalMaterialsEntity[]
		 */
		@Override
		public PromotionalMaterialsEntity[] newArray(int size) {
			return new PromotionalMaterialsEntity[size];
		}
	};
}
