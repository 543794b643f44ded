package com.bellebex.smss.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellebex.base.util.Util;

/**
 * LocationTrackingEntityJava class contains the basic methods of Entity Class – LocationTrackingEntity
 * 
 */
public class LocationTrackingEntity implements Parcelable, BaseEntity,BaseReportsEntity {

	/**
	 * All values are held as strings, including coordinates, speed and satellite count. Nothing is
	 * parsed in this class.
	 */
	private String latitude;
	private String longitude;
	private String speed;
	private String dateTime;
	private String noOfSatellites;
	private String gpsDateTime;
	private String provider;
	private String gpsEnable;
	/**
	 * Parcelled with the other fields but not shown in any report column.
	 */
	private String sendStatus;

	/**
	 * getLatitude method
	 * @return returns  data type String
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * setLatitude method
	 * @param latitude  contains data type String
	 * @return returns  data type void
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * getLongitude method
	 * @return returns  data type String
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * setLongitude method
	 * @param longitude  contains data type String
	 * @return returns  data type void
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * getSpeed method
	 * @return returns  data type String
	 */
	public String getSpeed() {
		return speed;
	}

	/**
	 * setSpeed method
	 * @param speed  contains data type String
	 * @return returns  data type void
	 */
	public void setSpeed(String speed) {
		this.speed = speed;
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
	 * getNoOfSatellites method
	 * @return returns  data type String
	 */
	public String getNoOfSatellites() {
		return noOfSatellites;
	}

	/**
	 * setNoOfSatellites method
	 * @param noOfSatellites  contains data type String
	 * @return returns  data type void
	 */
	public void setNoOfSatellites(String noOfSatellites) {
		this.noOfSatellites = noOfSatellites;
	}

	/**
	 * getGpsDateTime method
	 * @return returns  data type String
	 */
	public String getGpsDateTime() {
		return gpsDateTime;
	}

	/**
	 * setGpsDateTime method
	 * @param gpsDateTime  contains data type String
	 * @return returns  data type void
	 */
	public void setGpsDateTime(String gpsDateTime) {
		this.gpsDateTime = gpsDateTime;
	}

	/**
	 * getProvider method
	 * @return returns  data type String
	 */
	public String getProvider() {
		return provider;
	}

	/**
	 * setProvider method
	 * @param provider  contains data type String
	 * @return returns  data type void
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * getGpsEnable method
	 * @return returns  data type String
	 */
	public String getGpsEnable() {
		return gpsEnable;
	}

	/**
	 * setGpsEnable method
	 * @param gpsEnable  contains data type String
	 * @return returns  data type void
	 */
	public void setGpsEnable(String gpsEnable) {
		this.gpsEnable = gpsEnable;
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
	public int getWidth(int colPosition) {
		// Columns 0 to 8 have set widths, for example 50 for column 0 and 140 for columns 3 and 6.
		// Any other position gets the default of 100.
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
				width = 140;
				break;
			case 4:
				width = 120;
				break;
			case 5:
				width = 130;
				break;
			case 6:
				width = 140;
				break;
			case 7:
				width = 100;
				break;
			case 8:
				width = 100;
				break;
		}
		return width;
	}

	@Override
	public int getColumnCount() {
		// There are nine headers, but getValue fills only positions 0 to 7, so position 8 always
		// reads as empty.
		return columnnValues.length;
	}

	@Override
	public String getValue(int colPosition) {
		String value = "";
		// Position 0 is latitude and position 7 is gpsEnable. Null fields and unmatched positions
		// both return an empty string.
		switch (colPosition) {
			case 0:
				value = latitude == null ? "" : latitude;
				break;

			case 1:
				value = longitude == null ? "" : longitude;
				break;

			case 2:
				value = speed == null ? "" : speed;
				break;
			case 3:
				// Only the two date fields go through Util.getUIDTFormat, and only when they are
				// not null.
				value = dateTime == null ? "" : Util.getUIDTFormat(dateTime);
				break;
			case 4:
				value = noOfSatellites == null ? "" : noOfSatellites;
				break;
			case 5:
				value = gpsDateTime == null ? "" : Util.getUIDTFormat(gpsDateTime);
				break;
			case 6:
				value = provider == null ? "" : provider;
				break;
			case 7:
				value = gpsEnable == null ? "" : gpsEnable;
				break;
		}
		return value;
	}

	@Override
	public String getHeaderValue(int colPosition) {
		String value_ = "";
		// Out-of-range positions are absorbed by the catch and return an empty header.
		try {
			value_ = columnnValues[colPosition];
		} catch (Exception e) {
		}
		return value_;
	}

	/**
	 * Instance initializer, so both constructors get the headers. Its length drives
	 * getColumnCount.
	 */
	private String[] columnnValues = new String[] { "Sno", "Latitide","Longitude", "Speed","Date-Time", "No Of Satellites","Gps Date-Time", "Provider","Gps-Status"};

	@Override
	public int describeContents() {
		return 0;
	}

	public LocationTrackingEntity() {
	}

	/**
	 * writeToParcel method to write the object data into parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type void
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Nine strings in a fixed order. The Parcel constructor must read the same sequence, since
		// positions, not names, identify the values.
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(speed);
		dest.writeString(dateTime);
		dest.writeString(noOfSatellites);
		dest.writeString(gpsDateTime);
		dest.writeString(provider);
		dest.writeString(gpsEnable);
		dest.writeString(sendStatus);
	}

	/**
	 * LocationTrackingEntity constructor to get the single line holding string values into the Parcel and converting into the Object of Parceable
	 * @param dest  contains data type Parcel
	 * @return returns  data type LocationTrackingEntity
	 */
	private LocationTrackingEntity(Parcel dest) {
		// Mirrors writeToParcel one for one, including sendStatus last.
		latitude = dest.readString();
		longitude = dest.readString();
		speed = dest.readString();
		dateTime = dest.readString();
		noOfSatellites = dest.readString();
		gpsDateTime = dest.readString();
		provider = dest.readString();
		gpsEnable = dest.readString();
		sendStatus = dest.readString();
	}

	/**
	 * CREATOR is the member of Parcelable interface ,to translate from parceble to writable and vice-versa,
	 * CREATOR interface method has to override to get the baseentities from parceble object and, to get parceble object from base entities
	 */
	public static final Parcelable.Creator<LocationTrackingEntity> CREATOR = new Parcelable.Creator<LocationTrackingEntity>() {

		/**
		 * createFromParcel method to return the baseentities (create the object from parceble object)
		 * @param source  contains data type Parcel
		 * @return returns  data type LocationTrackingEntity
		 */
		@Override
		public LocationTrackingEntity createFromParcel(Parcel source) {
			return new LocationTrackingEntity(source);
		}

		/**
		 * newArray method to return the array of baseentities objects(in otherwords list of baseentities objects)
		 * @param size  contains data type int
		 * @return returns  data type LocationTrackingEntity[]
		 */
		@Override
		public LocationTrackingEntity[] newArray(int size) {
			return new LocationTrackingEntity[size];
		}
	};
}
