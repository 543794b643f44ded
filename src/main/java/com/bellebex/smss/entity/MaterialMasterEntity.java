package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * MaterialMasterEntityJava class contains the basic methods of Entity Class – MaterialMasterEntity
 * 
 */
public class MaterialMasterEntity implements Parcelable, BaseEntity {
	
	private String materialID;
	private String materialName;
	private String materialCategory;
	private String dateTime;
	private String serverDateTime;
	private String materialStatus;
	/**
	 * These three lists share one element type. If their Parcel order were mixed up, nothing would
	 * fail; each list would simply land in the wrong field.
	 */
	private ArrayList<UnitsMasterEntity> unitIDList;
	private ArrayList<UnitsMasterEntity> unitsList;
	private ArrayList<UnitsMasterEntity> priceList;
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
	 * getUnitIDList method  
	 * @return returns  data type ArrayList<UnitsMasterEntity>
	 */
	public ArrayList<UnitsMasterEntity> getUnitIDList() {
		return unitIDList;
	}

	/**
	 * setUnitIDList method  
	 * @param unitIDList  contains data type ArrayList<UnitsMasterEntity>
	 * @return returns  data type void
	 */
	public void setUnitIDList(ArrayList<UnitsMasterEntity> unitIDList) {
		this.unitIDList = unitIDList;
	}

	/**
	 * getUnitsList method  
	 * @return returns  data type ArrayList<UnitsMasterEntity>
	 */
	public ArrayList<UnitsMasterEntity> getUnitsList() {
		return unitsList;
	}

	/**
	 * setUnitsList method  
	 * @param unitsList  contains data type ArrayList<UnitsMasterEntity>
	 * @return returns  data type void
	 */
	public void setUnitsList(ArrayList<UnitsMasterEntity> unitsList) {
		this.unitsList = unitsList;
	}

	/**
	 * getPriceList method  
	 * @return returns  data type ArrayList<UnitsMasterEntity>
	 */
	public ArrayList<UnitsMasterEntity> getPriceList() {
		return priceList;
	}

	/**
	 * setPriceList method  
	 * @param priceList  contains data type ArrayList<UnitsMasterEntity>
	 * @return returns  data type void
	 */
	public void setPriceList(ArrayList<UnitsMasterEntity> priceList) {
		this.priceList = priceList;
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

	public MaterialMasterEntity() {
	}

	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The write order differs from the declaration order: materialStatus and sendStatus come
		// before the two dates. The Parcel constructor follows this order, not the field order.
		dest.writeString(materialID);
		dest.writeString(materialName);
		dest.writeString(materialCategory);
		dest.writeString(materialStatus);
		dest.writeString(sendStatus);
		dest.writeString(dateTime);
		dest.writeString(serverDateTime);
		// Lists are written as unitIDList, unitsList, then priceList. The reads must keep exactly
		// that order.
		dest.writeTypedList(unitIDList);
		dest.writeTypedList(unitsList);
		dest.writeTypedList(priceList);
	}
	
	/**
	 * MaterialMasterEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type MaterialMasterEntity
	 */
	private MaterialMasterEntity(Parcel dest) {
		// Strings are read in the same sequence they are written above, before any list.
		materialID = dest.readString();
		materialName = dest.readString();
		materialCategory = dest.readString();
		materialStatus = dest.readString();
		sendStatus = dest.readString();
		dateTime = dest.readString();
		serverDateTime = dest.readString();
		
		// Each list is allocated before readTypedList fills it, so none of the three is null after
		// unparcelling.
		unitIDList = new ArrayList<UnitsMasterEntity>();
		dest.readTypedList(unitIDList, UnitsMasterEntity.CREATOR);
		
		unitsList = new ArrayList<UnitsMasterEntity>();
		dest.readTypedList(unitsList, UnitsMasterEntity.CREATOR);
		
		priceList = new ArrayList<UnitsMasterEntity>();
		dest.readTypedList(priceList, UnitsMasterEntity.CREATOR);
	}
	
	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<MaterialMasterEntity> CREATOR = new Parcelable.Creator<MaterialMasterEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type MaterialMasterEntity
		 */
		@Override
		public MaterialMasterEntity createFromParcel(Parcel source) {
			return new MaterialMasterEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type MaterialMasterEntity[]
		 */
		@Override
		public MaterialMasterEntity[] newArray(int size) {
			return new MaterialMasterEntity[size];
		}
	};
}
