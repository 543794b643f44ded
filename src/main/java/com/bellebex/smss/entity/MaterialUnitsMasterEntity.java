package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MaterialUnitsMasterEntityJava class contains the basic methods of Entity Class – MaterialUnitsMasterEntity
 * 
 */
public class MaterialUnitsMasterEntity  implements Parcelable, BaseEntity{
	
	private String materialID;
	private String materialCategory;
	private String units;
	/**
	 * The only boxed numeric field. A null here means no quantity and survives the Parcel round
	 * trip.
	 */
	private Double quantity;
	private String dateTime;
	private String status;
	private String sendStatus;
	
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
	 * @return returns  data type Double
	 */
	public Double getQuantity() {
		return quantity;
	}
	
	/**
	 * setQuantity method  
	 * @param quantity  contains data type Double
	 * @return returns  data type void
	 */
	public void setQuantity(Double quantity) {
		this.quantity = quantity;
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

	@Override
	public int describeContents() {
		// Zero because the Parcel carries no file descriptors.
		return 0;
	}

	public MaterialUnitsMasterEntity() {
	}
	
	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Strings go first in this order and quantity goes last. The constructor reads them in the
		// same sequence.
		dest.writeString(materialID);
		dest.writeString(materialCategory);
		dest.writeString(units);
		dest.writeString(status);
		dest.writeString(sendStatus);
		dest.writeString(dateTime);
		// writeValue tags the value with its type, so readValue can rebuild either a Double or a
		// null; writeDouble could not carry null.
		dest.writeValue(quantity);
	}
	
	/**
	 * MaterialUnitsMasterEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type MaterialUnitsMasterEntity
	 */
	private MaterialUnitsMasterEntity(Parcel dest) {
		materialID = dest.readString();
		materialCategory = dest.readString();
		units = dest.readString();
		status = dest.readString();
		sendStatus = dest.readString();
		dateTime = dest.readString();
		// A Double needs no class loader, hence the null argument. The cast holds because
		// writeToParcel writes only a Double or null in this slot.
		quantity = (Double) dest.readValue(null);
		
	}
	
	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<MaterialUnitsMasterEntity> CREATOR = new Parcelable.Creator<MaterialUnitsMasterEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type MaterialUnitsMasterEntity
		 */
		@Override
		public MaterialUnitsMasterEntity createFromParcel(Parcel source) {
			return new MaterialUnitsMasterEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type MaterialUnitsMasterEntity[]
		 */
		@Override
		public MaterialUnitsMasterEntity[] newArray(int size) {
			return new MaterialUnitsMasterEntity[size];
		}
	};
}
