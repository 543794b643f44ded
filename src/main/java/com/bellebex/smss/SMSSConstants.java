/*
 * Shared string keys and integer codes, grouped into one nested interface per module. Each group
 * holds a MODULE_CODE name and a MODULE_ID number, plus codes for that module's actions such as
 * flush, sync or new entries. Callers name a constant by its group, as SalesEntry does with
 * SMSSConstants.SALES.MODULE_CODE when it opens the material picker.
 */
package com.bellebex.smss;

public class SMSSConstants
{

	/**
	 * Master keys
	 */
	
	public static final String TEMP_MASTER			=	"TEMP_MASTER";
	/**
	 * Holds the same text as SHOP.TEMP, so either constant names the same key.
	 */
	public static final String TEMP_SHOP			=	"TEMP_SHOP";
	public static final String FLUSH_SETTINGS		=	"flush_settings";
	
	public static interface LOCATION_TRACKER
	{
		public static final String MODULE_CODE		=	"LOCATION_TRACKER";
		/**
		 * Int fields declared in an interface are implicitly public static final, so these are
		 * compile-time constants just like the explicitly marked strings beside them.
		 */
		int MODULE_ID								=	6;
		
		/**
		 * Action codes are numbered close to their module's MODULE_ID, so a new code needs a value
		 * that no other group already uses for the same purpose.
		 */
		int FLUSH_DATA								=	7;	
		int FLUSH_LOCATION_TRACKING					=	8;
		int LOCATION_TRACKING						=	9;
		
		public static final String LOCATION_TRACKING_SETTINGS	=	"location_settings";
	}
	
	public static interface MATERIAL
	{
		public static final String MODULE_CODE		=	"MATERIAL";
		int MODULE_ID								=	10;
		
		int FLUSH_DATA								=	11;
		int SYNC_DATA								=	12;
		
		int NEW_MATERIAL							=	30;
		
		public static final String TEMP				=	"TEMP_MATERIAL";
	}
	
	public static interface SHOP
	{
		public static final String MODULE_CODE		=	"SHOP";
		int MODULE_ID								=	13;
		
		int FLUSH_DATA								=	14;
		int NEW_SHOP								=	15;
		int SYNC_DATA								=	16;
		
		public static final String TEMP				=	"TEMP_SHOP";
	}
	
	public static interface INDENT
	{
		public static final String MODULE_CODE		=	"INDENT";
		int MODULE_ID								=	17;
		
		int INDENT_TXN								=	18;
		int FLUSH_INDENT_DATA						=	19;
		
		/**
		 * Booking status texts stored on each MaterialBean. SalesEntry marks rows loaded from the
		 * database with BOOKING_NOCHANGES, then switches a row to BOOKING_EDIT when its quantity
		 * parses above zero and to BOOKING_RETURN otherwise.
		 */
		public static final String BOOKING_NEW		=	"New";
		public static final String BOOKING_EDIT		=	"Edit";
		public static final String BOOKING_REMOVE	=	"Remove";
		public static final String BOOKING_NOCHANGES	=	"No Changes";
		public static final String BOOKING_RETURN	=	"Return";
		
		public static final String TEMP				=	"TEMP_INDENT";
	}
	
	public static interface SALES
	{
		public static final String MODULE_CODE		=	"SALES";
		int MODULE_ID								=	20;
		
		int SALES_TXN								=	21;
		int FLUSH_SALES_DATA						=	22;
	}
	
	public static interface PROMOTIONAL_MATERIALS
	{
		public static final String MODULE_CODE		=	"P_MATERIAL";
		int MODULE_ID								=	23;
		
		int SYNC_DATA								=	24;
		int NEW_PROMOTIONAL_MATERIAL				=	29;
		
		public static final String TEMP				=	"TEMP_PROMOTIONAL";
		public static final String NEW_MATERIAL		=	"NEW_MATERIAL";
		public static final String EDIT_MATERIAL	=	"EDIT_MATERIAL";
	}
	
	public static interface UNIT
	{
		public static final String MODULE_CODE		=	"UNIT";
		int MODULE_ID								=	25;
		
		int SYNC_DATA								=	26;
		int NEW_UNIT								=	27;
		public static final String TEMP						=	"TEMP_UNIT";
	}
	
	public static interface BEAT_ROUTE
	{
		public static final String MODULE_CODE		=	"BEAT_ROUTE";
		int MODULE_ID								=	28;				//BEAT
		
		/**
		 * The value is "ROUTE", not the constant's own name.
		 */
		public static final String BEAT				=	"ROUTE";
	}
	
	public static interface APPLICATION
	{
		public static final String MODULE_CODE		=	"APPLICATION";
		int MODULE_ID								=	29;
		
		int LICENSE_UPDATE_KEY						=	32;
		
		public static final String LICENSE_DEFAULT	=	"999888777";
		
		public static final String PERMANENT		=	"PERMANENT";
		public static final String TEMPORARY		=	"TEMPORARY";
		
		/**
		 * Codes for the account actions (login, password recovery and change, registration), kept
		 * in the APPLICATION group beside the license key code.
		 */
		int LOGIN									=	31;
		int FORGOT_PASSWORD							=	33;
		int CHANGE_PASSWORD							=	34;
		
		int REGISTRATION							=	35;
	}
	
}
