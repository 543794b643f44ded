package com.bellebex.smss.db.util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bellebex.base.util.Util;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.LocationTrackingEntity;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.entity.PromotionalMaterialsEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBUtil 
{
	// Columns of material_master_new searched by getMaterialNameList
	static final String[] columns = { 
										"material_category",
										"material_name",										
										"units" };
	public static DBUtil obj = null;
	SimpleDateFormat sdf = null;
	private DBUtil()
	{
		// Gives 14 digits with no '_' in them, so the last '_' in a generated id is always the one
		// before the numeric suffix.
		sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	}
	
	/**
	 * The shared instance is created on first call and reused after that.
	 */
	public static DBUtil getInstance()
	{
		DBUtil obj = null;
		if(DBUtil.obj == null)
		{
			obj = new DBUtil();
			DBUtil.obj = obj;
		}
		else
			obj = DBUtil.obj;
		
		return obj;
	}
	
	public String getClientName(SQLiteDatabase db)
	{
		// Returns a fixed name; the database is not read.
		return "NORTHWIND";
	}
	
	/**
	 * Escapes the value for use inside a single-quoted SQL literal
	 * (single quotes are doubled). A null value is treated as an empty string.
	 * @param data
	 */
	public static String getDBFormat(String data)
	{
		data = data == null ? "" : data;
		// sqlEscapeString returns the value wrapped in single quotes with inner quotes doubled.
		// The substring below strips the outer pair, so callers must add their own quotes. For
		// example O'Brien becomes 'O''Brien' and then O''Brien.
		data = DatabaseUtils.sqlEscapeString(data);
		data = data.substring(1, data.length()-1);
		
		return data;
	}
	
	/**
	 * @param data
	 * @param defaultData Default string to be used when the data parameter has a null value or empty string
	 */
	public static String getDBFormat(String data, String defaultData)
	{
		// An empty string also falls back to defaultData, unlike the one-argument overload, which
		// keeps "" as is.
		if(data == null || data.length() < 1)
			data = defaultData;
		
		data = DatabaseUtils.sqlEscapeString(data);
		data = data.substring(1, data.length()-1);
		
		return data;
	}
	
	/**
	 * A null value becomes an empty string, not SQL NULL, so absent fields are stored as ''. Other
	 * values go through String.valueOf, so a Double 12.5 is stored as "12.5".
	 */
	private static String toDBText(Object value)
	{
		return getDBFormat(value == null ? null : String.valueOf(value));
	}
	
	/**
	 * This method is called to verify whether the license is verified or not.
	 * @param db SQLiteDatabase instance
	 * @return true = if a license number other than the dummy one is stored, false otherwise
	 */
	public boolean isLicenceVerified(SQLiteDatabase db)
	{
		if(db == null)
			return false;
		
		String query = "SELECT license_no FROM license_master LIMIT 1";
		
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result);
		if(result != null)
		{
			// Here and below, a non-null result is read at index 0, so the code relies on
			// getDetails returning null rather than an empty list when there are no rows.
			String licenseNo = result.get(0).get(0);
			// A missing license number counts as unverified.
			if(licenseNo == null || licenseNo.equals("999888777"))
				return false;
			else
				return true;
		}
		else
			return false;
	}
	
	/**
	 * Saves the registration data.
	 * This method checks for the presence of any Registered data. If presence
	 * is not found, then it inserts a new data else it updates the existing one.
	 * @param db
	 * @param name
	 * @param mobileNo
	 * @param emailID
	 * @param companyName
	 * @param address
	 * @param cdt
	 */
	public void saveRegistrationData(SQLiteDatabase db,String name,String mobileNo,String emailID,String companyName,String address,String cdt)
	{
		if(db == null)
			return;
		
		String query = "SELECT * FROM registration_master LIMIT 1";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// The table is treated as single-row. The UPDATE below has no WHERE clause, so it rewrites
		// every row present.
		if(result == null)
		{
			query = "INSERT INTO registration_master (name,mobile_no,email_id,"+
					"company_name,address,date_time) VALUES( "+
					"'"+getDBFormat(name)+"','"+getDBFormat(mobileNo)+"','"+getDBFormat(emailID)+"','"+getDBFormat(companyName)+"','"+getDBFormat(address)+"','"+toDBText(cdt)+"')";
		}
		else
		{
			query = "UPDATE registration_master SET name='"+getDBFormat(name)+"',"+
					"mobile_no='"+getDBFormat(mobileNo)+"',"+
					"email_id='"+getDBFormat(emailID)+"',"+
					"company_name='"+getDBFormat(companyName)+"',"+
					"address='"+getDBFormat(address)+"',"+
					"date_time='"+toDBText(cdt)+"'";
		}
		System.out.println(query);
		db.execSQL(query);
	}
	
	/**
	 * Updates the login status in the login master table.
	 * @param db
	 * @param status
	 */
	public void updatePasswordStatus(SQLiteDatabase db,String status)
	{
		if(db != null)
		{
			// No WHERE clause, so every row in login_master gets this status.
			String query = "UPDATE login_master SET login_status='"+toDBText(status)+"'";
			db.execSQL(query);
		}
	}
	
	
	/**
	 * Saves a location tracking record.
	 * @param db
	 * @param tracking_bean
	 */
	public void saveLocationTrackingDetails(SQLiteDatabase db, LocationTrackingEntity tracking_bean)
	{
		if(db == null || tracking_bean == null)
			return;
		
		String query = "INSERT INTO location_tracking_master ("+
						"latitude,"+
						"longitude,"+
						"speed,"+
						"date_time,"+
						"no_of_satellites,"+
						"gps_date_time,"+
						"provider,"+
						"gps_enable,"+
						"send_status) VALUES ('"+
						
						toDBText(tracking_bean.getLatitude())+"','"+
						toDBText(tracking_bean.getLongitude())+"','"+
						toDBText(tracking_bean.getSpeed())+"','"+
						toDBText(tracking_bean.getDateTime())+"','"+
						toDBText(tracking_bean.getNoOfSatellites())+"','"+
						toDBText(tracking_bean.getGpsDateTime())+"','"+
						toDBText(tracking_bean.getProvider())+"','"+
						toDBText(tracking_bean.getGpsEnable())+"','"+
						toDBText(tracking_bean.getSendStatus())+"')";
						
		System.out.println(query);
		db.execSQL(query);
	}
	
	/**
	 * Marks the location tracking record as sent
	 * @param db
	 * @param tracking_bean
	 */
	public void updateLocationTrackingStatus(SQLiteDatabase db, LocationTrackingEntity tracking_bean)
	{
		if(db == null || tracking_bean == null)
			return;
		
		// Identified only by the pair date_time and gps_date_time. Every row sharing both values
		// is marked sent.
		String query = "UPDATE location_tracking_master SET "+
						"send_status='yes' WHERE "+
						"date_time='"+toDBText(tracking_bean.getDateTime())+"' AND "+
						"gps_date_time='"+toDBText(tracking_bean.getGpsDateTime())+"'";
		
		System.out.println(query);
		db.execSQL(query);
	}
	
	/**
	 * Inserts a new record into the settings table, which represents the status
	 * of the flushing functionality for a particular module. Nothing is done
	 * if a record for the module already exists.
	 * @param db SQLiteDatabase Instance
	 * @param module Module code
	 * @param status The current status of the flush service
	 * @param interval The current interval of the flush service
	 */
	public void setFlushingSettings(SQLiteDatabase db,String module,String status,String interval)
	{
		if(db == null || module == null)
			return;
		
		// Status and interval pass through the Util validators before being stored.
		status = Util.getInstance().isValidStatus(status);
		interval = Util.getInstance().isValidInterval(interval);
		String cdt = Util.getDatabaseDTFormat(new Date());
		String query = "SELECT * FROM service_settings_master WHERE module='"+toDBText(module)+"'";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		// Insert-only. An existing module row keeps its status and interval, so later calls cannot
		// change them.
		if(result == null)
		{
			query = "INSERT INTO service_settings_master (module,status,"+
						"interval,date_time) VALUES" +
					" ('"+toDBText(module)+"','"+toDBText(status)+"','"+toDBText(interval)+"','"+cdt+"')";
			System.out.println(query);
			db.execSQL(query);
		}
	}
	
	public ArrayList<String> getMaterialNameList(SQLiteDatabase db,int columnIndex,String mCategory,String mName,String mUnit)
	{
		ArrayList<String> dataList = new ArrayList<String>();
		try
		{
			// columnIndex must be 0 to 2. Any other value throws inside the try, is logged below,
			// and the method returns null.
			String query = "SELECT "+columns[columnIndex]+" FROM material_master_new WHERE "+columns[columnIndex]+" LIKE '%"+
							mName+"%' COLLATE NOCASE GROUP BY "+columns[columnIndex]+" ";
			// The three filters are ANDed. A null argument becomes "" and gives '%%', which
			// matches every non-null value in that column. The % and _ characters in the inputs
			// are not escaped, so they act as LIKE wildcards.
			query = "SELECT "+columns[columnIndex]+" FROM material_master_new WHERE "+columns[0]+" LIKE '%"+
					getDBFormat(mCategory)+"%' AND "+columns[1]+" LIKE '%"+getDBFormat(mName)+"%' AND "+columns[2]+" LIKE '%"+getDBFormat(mUnit)+"%' COLLATE NOCASE GROUP BY "+columns[columnIndex]+" ";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			Log.d("RESULT", ""+result);
			if(result != null)
			{
				for(int i=0;i<result.size();i++)
				{
					List<String> listBean = result.get(i);

					if(listBean != null)
					{
						String data = listBean.get(0);
						if(data != null)
							dataList.add(data);
					}
				}								
			}
		}
		catch(Exception ex)
		{
			Log.d("SQLEXCEPTION", ex != null && ex.getMessage() != null ? ex.getMessage() : "");
		}
		// Callers get null, never an empty list, when nothing matched or the query failed.
		if(dataList == null || dataList.size() <= 0)
			dataList = null;
		return dataList;
	}

	/**
	 * Returns true only if every stored service status is set and none of them is "no"
	 * @param db
	 */
	public boolean getAllFlushingStatus(SQLiteDatabase db)
	{
		boolean running = false;
		
		if(db == null)
			return running;
		else
		{
			String query = "SELECT status FROM service_settings_master";
			System.out.println(query);
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			if(result != null)
			{
				int i = 0;
				// Stops at the first null or "no" status. Running is true only if the loop reached
				// the end, so any other value, including one in another case, counts as running.
				for(;i<result.size();i++)
				{
					String data = result.get(i).get(0);
					if(data == null)
						break;
					else if(data.equals("no"))
						break;
				}
				if(i == result.size())
					running = true;
			}
			
			return running;
		}
	}
	
	/**
	 * Selects the status from the settings table for the corresponding
	 * module passed as parameter.
	 * @param db SQLiteDatabase Instance
	 * @param module Module code
	 * @return true - if the flushing of data is activated for that module, false otherwise
	 */
	public boolean getFlushingStatus(SQLiteDatabase db,String module)
	{
		boolean running = false;
		
		if(db == null || module == null)
			return running;
		else
		{
			String query = "SELECT status FROM service_settings_master WHERE module='"+toDBText(module)+"'";
			System.out.println(query);
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			if(result != null)
			{
				String data = result.get(0).get(0);
				// Only the exact, case-sensitive value "yes" means active. Unlike
				// getAllFlushingStatus, any other value here means stopped.
				if(data != null && data.equals("yes"))
					running = true;
			}
			
			return running;
		}
	}
	
	/**
	 * Returns the interval associated with the module passed as parameter, stored in the database.
	 * If either the module parameter is null or the interval stored for the module is null, then
	 * the default interval is returned
	 * @param db SQLiteDatabase Instance
	 * @param module Module code
	 * @return Interval with which flush service runs for the module
	 */
	public String getFlushingInterval(SQLiteDatabase db,String module)
	{
		String interval = Util.DEFAULT_INTERVAL;
		
		if(db == null || module == null)
			return Util.DEFAULT_INTERVAL;
		else
		{
			String query = "SELECT interval FROM service_settings_master WHERE module='"+toDBText(module)+"'";
			System.out.println(query);
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			if(result != null)
			{
				// A missing row or a null stored interval both fall back to DEFAULT_INTERVAL.
				interval = result.get(0).get(0);
				if(interval == null)
					return Util.DEFAULT_INTERVAL;
			}
			
			return interval;
		}
	}
	
	/**
	 * Returns server date-time of the last synced shop
	 * @param db
	 */
	public String getShopLastDateTime(SQLiteDatabase db)
	{
		String lastDateTime = null;
		if(db != null)
		{
			// ORDER BY compares the stored text, so the newest row is picked only if
			// server_date_time strings sort in time order.
			String query = "SELECT server_date_time FROM shop_master ORDER BY server_date_time DESC LIMIT 1";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			
			if(result != null)
			{
				lastDateTime = result.get(0).get(0);
			}
		}		
		return lastDateTime;
	}
	
	public String generateBeatRouteID(SQLiteDatabase db)
	{
		String beatRouteID = generateUniqueID(db, SMSSConstants.BEAT_ROUTE.MODULE_CODE, SMSSConstants.BEAT_ROUTE.BEAT);
		return beatRouteID;
	}
	
	public void saveBeatRouteDetails(SQLiteDatabase db,ArrayList<String> route_details)
	{
		// The list must hold, in order, beat_route_id, shop_id, date_time and status. db is used
		// without a null check.
		String query = "INSERT INTO beat_route_shops(beat_route_id,shop_id,"+
						"date_time,status) VALUES('"+toDBText(route_details.get(0))+"','"+toDBText(route_details.get(1))+"','"+
						toDBText(route_details.get(2))+"','"+toDBText(route_details.get(3))+"')";
		System.out.println(query);
		db.execSQL(query);
	}
	
	public String generateIndentID(SQLiteDatabase db)
	{
		String indentID = generateUniqueID(db,SMSSConstants.INDENT.MODULE_CODE,SMSSConstants.INDENT.TEMP);
		return indentID;
	}
	
	public void updateIndentDetails(SQLiteDatabase db,IndentTxnEntity indentEntity,String indent_id)
	{
		if(db == null || indentEntity == null)
			return;
		
		// Both tables are matched on the old indent_id. Each statement re-keys its own rows, so
		// the two updates can run in either order, but both must run before anything looks rows up
		// by the new id.
		String query = "UPDATE indent_transaction_table SET indent_id='"+toDBText(indentEntity.getIndentID())+"' , "+
						"send_status='yes' WHERE "+
						"indent_id='"+toDBText(indent_id)+"'";
		System.out.println(query);
		db.execSQL(query);
		
		query = "UPDATE indent_material_link_table SET indent_id='"+toDBText(indentEntity.getIndentID())+"' , "+
				"saved_server_in_status='"+toDBText(indentEntity.getStatus())+"' , material_status='yes"+
				"' WHERE indent_id='"+toDBText(indent_id)+"'";
		System.out.println(query);
		db.execSQL(query);
	}
	
	public void saveIndentResponseDetails(SQLiteDatabase db,IndentTxnEntity indentEntity)
	{
		if(db == null || indentEntity == null)
			return;
		
		String indentID = indentEntity.getIndentID();
		if(indentID == null)
			indentID = generateIndentID(db);
		
		System.out.println("Indent ID : "+indentID);
		
		String cdt = Util.getDatabaseDTFormat(new Date());		
		
		String query = "SELECT * FROM indent_transaction_table WHERE indent_id='"+toDBText(indentID)+"' LIMIT 1";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(result);
		// An indent that already has a header row is left completely untouched, and its material
		// rows are not inserted or refreshed.
		if(result == null)
		{
			query = "INSERT INTO indent_transaction_table (shop_id,indent_id,status,send_status,"+
					"generated_date_time,date_time) VALUES ('"+toDBText(indentEntity.getShopID())+"','"+toDBText(indentID)+"','"+toDBText(indentEntity.getStatus())+"','"+
					toDBText(indentEntity.getSendStatus())+"','"+cdt+"','"+cdt+"')";
			
			System.out.println(query);
			db.execSQL(query);
			
			query = "SELECT * FROM indent_material_link_table WHERE indent_id='"+toDBText(indentID)+"' LIMIT 1";
			result = DatabaseHandler.getDetails(db, query);
			if(result == null)
			{
				MaterialBean mBean = null;
				ArrayList<MaterialBean> mList = indentEntity.getMaterialsList();
				if(mList != null)
				{
					for(int i=0;i<mList.size();i++)
					{
						mBean = mList.get(i);
						if(mBean == null)
							continue;
						
						query = "INSERT INTO indent_material_link_table (indent_id,material_id,"+
								"material_name,material_category,units,"+
								"quantity,price_per_unit,booking_status,"+
								"material_status,date_time,saved_server_in_status"+
								") VALUES ('"+toDBText(indentID)+"','"+toDBText(mBean.getMaterialID())+"','"+getDBFormat(mBean.getMaterialName())+"','"+getDBFormat(mBean.getMaterialCategory())+"','"+
								getDBFormat(mBean.getUnits())+"','"+toDBText(mBean.getQuantity())+"','"+toDBText(mBean.getPricePerUnit())+"','"+toDBText(mBean.getBookingStatus())+"','"+toDBText(mBean.getMaterialStatus())+
								"','"+cdt+"','"+toDBText(mBean.getSavedStatusInServer())+"')";
						
						System.out.println(query);
						db.execSQL(query);
					}
				}				
			}
		}
	}
	
	public void saveSalesDetailsResponse(SQLiteDatabase db,SalesTXNEntity saleEntity)
	{
		if(db == null || saleEntity == null)
			return;
		
		String cdt = Util.getDatabaseDTFormat(new Date());
		
		String indentID = saleEntity.getIndentID();		
		String query = "SELECT * FROM indent_transaction_table WHERE indent_id='"+toDBText(indentID)+"' LIMIT 1";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// A sale is recorded only against an existing indent. The sales header is inserted on
		// every call, while its material rows are skipped once any exist for that indent.
		if(result != null)
		{
			query = "INSERT INTO sales_transaction_table (shop_id,indent_id,status,send_status,"+
					"closed_date_time,date_time) VALUES ('"+toDBText(saleEntity.getShopID())+"','"+toDBText(indentID)+"','"+toDBText(saleEntity.getStatus())+"','"+
					toDBText(saleEntity.getSendStatus())+"','"+cdt+"','"+cdt+"')";
			
			System.out.println(query);
			db.execSQL(query);
			
			query = "SELECT * FROM sales_material_link_table WHERE indent_id='"+toDBText(indentID)+"' LIMIT 1";
			result = DatabaseHandler.getDetails(db, query);
			// Material rows are inserted only when none exist yet for this indent, so a repeated
			// response does not duplicate them.
			if(result == null)
			{
				MaterialBean mBean = null;
				ArrayList<MaterialBean> mList = saleEntity.getMaterialsList();
				if(mList != null)
				{
					for(int i=0;i<mList.size();i++)
					{
						mBean = mList.get(i);
						if(mBean == null)
							continue;
						
						query = "INSERT INTO sales_material_link_table (indent_id,material_id,"+
								"material_name,material_category,units,"+
								"quantity,price_per_unit,booking_status,"+
								"material_status,date_time,saved_server_in_status"+
								") VALUES ('"+toDBText(indentID)+"','"+toDBText(mBean.getMaterialID())+"','"+getDBFormat(mBean.getMaterialName())+"','"+getDBFormat(mBean.getMaterialCategory())+"','"+
								getDBFormat(mBean.getUnits())+"','"+toDBText(mBean.getQuantity())+"','"+toDBText(mBean.getPricePerUnit())+"','"+toDBText(mBean.getBookingStatus())+"','"+toDBText(mBean.getMaterialStatus())+
								"','"+cdt+"','"+toDBText(mBean.getSavedStatusInServer())+"')";
						
						System.out.println(query);
						db.execSQL(query);
					}
				}				
			}
		}
	}
	
	public void updateSaleTxnDetails(SQLiteDatabase db,String indent_id,String material_id,String res)
	{
		// db is used without a null check. The header is marked sent, and only the one material
		// row matching material_id gets res.
		String query = "UPDATE sales_transaction_table SET send_status='yes' WHERE indent_id='"+toDBText(indent_id)+"'";
		System.out.println(query);
		db.execSQL(query);
		
		query = "UPDATE sales_material_link_table SET saved_server_in_status='"+toDBText(res)+"' WHERE indent_id='"+toDBText(indent_id)+
				"' AND material_id='"+toDBText(material_id)+"'";
		
		System.out.println(query);
		db.execSQL(query);
	}
	/**
	 * Marks the indent of the given shop as closed
	 * @param db
	 * @param indent_id
	 * @param shop_id
	 */
	public void updateIndentStatus(SQLiteDatabase db,String indent_id,String shop_id)
	{
		// Matches on both indent_id and shop_id, so an indent is closed only for its own shop.
		String query = "UPDATE indent_transaction_table SET status='closed"+
						"' WHERE indent_id='"+toDBText(indent_id)+"' AND shop_id='"+toDBText(shop_id)+"'";
		
		System.out.println(query);
		db.execSQL(query);
	}
	
	/**
	 * Returns the last Synced Shop date from the database
	 * @param db SQLiteDatabase Instance
	 * @return Last Synced Shop Date
	 */
	public String getShopLastDate(SQLiteDatabase db)
	{
		String lastDate = null;
		if(db == null)
			lastDate = null;
		else
		{
			// Same text-ordered lookup as getShopLastDateTime.
			String query = "SELECT server_date_time FROM shop_master ORDER BY server_date_time DESC LIMIT 1";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println(result+":: result");	
			if(result != null)
			{
				lastDate = result.get(0).get(0);
			}
		}
		
		return lastDate;
	}	
	
	/**
	 * Returns the last Synced Material date from the database
	 * @param db SQLiteDatabase Instance
	 * @return Last Synced Material Date
	 */
	public String getMaterialLastDate(SQLiteDatabase db)
	{
		String lastDate = null;
		if(db == null)
			lastDate = null;
		else
		{
			// Text ordering applies here too.
			String query = "SELECT server_date_time FROM material_master_new ORDER BY server_date_time DESC LIMIT 1";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println(result+":: result");	
			if(result != null)
			{
				lastDate = result.get(0).get(0);
			}
		}
		
		return lastDate;
	}
	
	/**
	 * Returns the last Synced Promotional Material date from the database
	 * @param db SQLiteDatabase Instance
	 * @return Last Synced Promotional Material Date
	 */
	public String getPromotionalMaterialLastSyncDate(SQLiteDatabase db)
	{
		String lastDate = null;
		if(db == null)
			lastDate = null;
		else
		{
			// Text ordering applies here too.
			String query = "SELECT server_date_time FROM promotional_material_master ORDER BY server_date_time DESC LIMIT 1";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println(result+":: result");
			if(result != null)
			{
				lastDate = result.get(0).get(0);
			}
		}
		
		return lastDate;
	}
		
	/**
	 * Updates the shop details present in the database with temporary shopID with values
	 *  passed as parameter with the shopID taken from the response (second ';'-separated field).
	 * @param db
	 * @param shop
	 * @param response
	 */
	public void updateShopDetails(SQLiteDatabase db,ShopMasterEntity shop, String response)
	{
		if(db == null || shop == null)
			return;
		
		// The response must have at least two ';'-separated fields. For "a;b" the new shop_id is
		// "b". With fewer fields the indexing throws before anything is written.
		String res[] = response.split(";");
		String shop_id = res[1];
		
		String query = "UPDATE shop_master SET shop_id='"+toDBText(shop_id)+"',"+
						"status='"+toDBText(shop.getStatus())+"',send_status='"+toDBText(shop.getSendStatus())+"'"+
						" WHERE shop_id='"+toDBText(shop.getShopID())+"'";
		System.out.println(query);
		db.execSQL(query);
	}
	
	/**
	 * Saves the shop details into the database.
	 * A shop_id is generated when the shop has none. If a record already exists
	 * for the shop_id it is updated, otherwise a new record is inserted.
	 * @param db
	 * @param shop
	 */
	public void saveShopDetails(SQLiteDatabase db, ShopMasterEntity shop)
	{
		if(db == null || shop == null)
			return;
		
		String shopID = shop.getShopID();
		if(shopID == null)
			shopID = generateShopID(db);
		
		// If no shop_id was given, a new one is generated above, and this lookup then normally
		// finds nothing, so the insert path runs.
		String query = "SELECT * FROM shop_master WHERE shop_id='"+toDBText(shopID)+"' LIMIT 1";
		String cdt = Util.getDatabaseDTFormat(new Date());
		System.out.println(query);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(result);
		if(result == null)
		{
			query = "INSERT INTO shop_master (shop_id,shop_name,owner_name,contact_no,"+
					"address,land_mark,latitude,longitude,status,remarks,"+
					"send_status,date_time,server_date_time) VALUES ("+
					"'"+toDBText(shopID)+"','"+getDBFormat(shop.getShopName())+"','"+getDBFormat(shop.getOwnerName())+"','"+toDBText(shop.getContactNo())+"','"+getDBFormat(shop.getAddress())+"','"+getDBFormat(shop.getLandMark())+"','"+toDBText(shop.getLatitude())+"','"+toDBText(shop.getLongitude())+"','"+toDBText(shop.getStatus())+"','"+getDBFormat(shop.getRemarks())+"','"+toDBText(shop.getSendStatus())+"','"+cdt+"','"+toDBText(shop.getServerDateTime())+"')";
			
		}
		else
		{
			query = "UPDATE shop_master SET "+
					"shop_id='"+toDBText(shop.getShopID())+"',"+
					"shop_name='"+getDBFormat(shop.getShopName())+"',"+
					"owner_name='"+getDBFormat(shop.getOwnerName())+"',"+
					"contact_no='"+toDBText(shop.getContactNo())+"',"+
					"address='"+getDBFormat(shop.getAddress())+"',"+
					"land_mark='"+getDBFormat(shop.getLandMark())+"',"+
					"latitude='"+toDBText(shop.getLatitude())+"',"+
					"longitude='"+toDBText(shop.getLongitude())+"',"+
					"status='"+toDBText(shop.getStatus())+"',"+
					"remarks='"+getDBFormat(shop.getRemarks())+"',"+
					"send_status='"+toDBText(shop.getSendStatus())+"',"+
					"date_time='"+cdt+"',"+
					"server_date_time='"+toDBText(shop.getServerDateTime())+"' "+
					"WHERE shop_id='"+toDBText(shop.getShopID())+"'";
		}		
		
		System.out.println(query);
		db.execSQL(query);	
		
	}
	
	/**
	 * Generates a new unique shopID using the unique id generator table.
	 * @param db
	 * @return Unique ShopID
	 */
	public String generateShopID(SQLiteDatabase db)
	{		
		String shopID = generateUniqueID(db, SMSSConstants.SHOP.MODULE_CODE, SMSSConstants.SHOP.TEMP);
		return shopID;
	}
	
	
	/**
	 * Generates the unique id for the respective module id passed as a parameter.
	 * @param db
	 * @param module_id
	 * @param temp_id Prefix used when a new id sequence is started
	 * @return Unique ID of the respective module
	 */
	public String generateUniqueID(SQLiteDatabase db,String module_id,String temp_id)
	{
		String uniqueID = null;
		if(db == null)
		{
			// With no database nothing is stored, so every call here yields a fresh "_0" id that
			// depends only on the current second.
			uniqueID = temp_id+"_"+sdf.format(new Date())+"_"+0;
		}
		else
		{
			String cdt = Util.getDatabaseDTFormat(new Date());
			String query = "SELECT unique_id FROM unique_id_generator"+
							" WHERE module_id='"+toDBText(module_id)+"'";
			
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			if(result == null)
			{								
				uniqueID = temp_id+"_"+sdf.format(new Date())+"_"+0;
				query = "INSERT INTO unique_id_generator (module_id,unique_id,"+
						"date_time) VALUES ('"+toDBText(module_id)+"','"+toDBText(uniqueID)+"','"+cdt+"')";
			}
			else
			{
				uniqueID = result.get(0).get(0);
				if(uniqueID == null || uniqueID.length() < 1)
					uniqueID = temp_id+"_"+sdf.format(new Date())+"_"+0;
				else
				{
					// Increment the numeric suffix after the last '_'
					int index = 0;
					try
					{
						// The suffix after the last '_' is incremented while the prefix and
						// timestamp are kept. For example "T_<14-digit time>_4" becomes
						// "T_<14-digit time>_5". A non-numeric suffix fails to parse, so index
						// goes from 0 to 1 and the suffix is replaced with 1. An id with no '_' is
						// parsed whole, so "7" becomes "8".
						index = Integer.parseInt(uniqueID.substring(uniqueID.lastIndexOf("_")+1, uniqueID.length()));
					}
					catch(Exception ex)
					{}
					index++;
					// Only a positive result is written back. A stored suffix of -1 (index 0) or
					// Integer.MAX_VALUE (overflows to a negative) leaves uniqueID exactly as
					// stored.
					if(index > 0)
						uniqueID = uniqueID.substring(0, uniqueID.lastIndexOf("_")+1)+index;
				}
				
				if(uniqueID == null || uniqueID.length() < 1)
					uniqueID = temp_id+"_"+sdf.format(new Date())+"_"+0;
				
				query = "UPDATE unique_id_generator SET unique_id='"+toDBText(uniqueID)+"',"+
						"date_time='"+cdt+"' WHERE module_id='"+toDBText(module_id)+"'";
			}
			// The counter row is written before the id is returned. The id counts as used even if
			// the caller never saves a record with it.
			db.execSQL(query);			
		}
		return uniqueID;
	}
	
	public void savePromotionalMaterialDetails(SQLiteDatabase db, PromotionalMaterialsEntity promotionEntity)
	{
		if(db == null || promotionEntity == null)
			return;
		
		// A promotional material is identified by material_id plus material_category.
		// server_date_time is set to the local time, not a server value.
		String query = "SELECT * FROM promotional_material_master WHERE material_id='"+toDBText(promotionEntity.getMaterialID())+
						"' AND material_category='"+toDBText(promotionEntity.getMaterialCategory())+"' LIMIT 1";
		String cdt = Util.getDatabaseDTFormat(new Date());
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		if(result == null)
		{
			query = "INSERT INTO promotional_material_master (material_id,material_name,material_category,"+
					"date_time,server_date_time) VALUES"+
					" ('"+toDBText(promotionEntity.getMaterialID())+"','"+getDBFormat(promotionEntity.getMaterialName())+"','"+getDBFormat(promotionEntity.getMaterialCategory())+
					"','"+cdt+"','"+cdt+"')";
		}
		else
		{
			query = "UPDATE promotional_material_master SET material_id='"+toDBText(promotionEntity.getMaterialID())+"',material_name"+
					"='"+getDBFormat(promotionEntity.getMaterialName())+"',material_category='"+getDBFormat(promotionEntity.getMaterialCategory())+"',"+
					"date_time='"+cdt+"',server_date_time='"+cdt+"' WHERE "+
					"material_id='"+toDBText(promotionEntity.getMaterialID())+"' AND material_category='"+toDBText(promotionEntity.getMaterialCategory())+"'";
		}		
		
		System.out.println(query);		
		db.execSQL(query);		
	}
	public String generatePromotionalMaterialID(SQLiteDatabase db)
	{
		String materialID = generateUniqueID(db, SMSSConstants.PROMOTIONAL_MATERIALS.MODULE_CODE, SMSSConstants.PROMOTIONAL_MATERIALS.TEMP);
		return materialID;
	}
	/**
	 * Inserts a new promotional material record. When the entity has no
	 * material id, a temporary unique id is generated and set on the entity.
	 * @param db
	 * @param pMaterialEntity
	 */
	public void saveNewPromotionalMaterial(SQLiteDatabase db,PromotionalMaterialsEntity pMaterialEntity)
	{
		if(db == null || pMaterialEntity == null)
			return;
		
		String mID = pMaterialEntity.getMaterialID();
		if(mID == null)
		{
			mID = generatePromotionalMaterialID(db);
			// The generated id is written back so the caller can see which id was stored.
			pMaterialEntity.setMaterialID(mID);
		}		
		
		String cdt = Util.getDatabaseDTFormat(new Date());
		// Inserted without an existence check, unlike savePromotionalMaterialDetails.
		String query = "INSERT INTO promotional_material_master (material_id,material_name,material_category,"+
				"date_time,server_date_time) VALUES"+
				" ('"+toDBText(pMaterialEntity.getMaterialID())+"','"+getDBFormat(pMaterialEntity.getMaterialName())+"','"+getDBFormat(pMaterialEntity.getMaterialCategory())+
				"','"+cdt+"','"+cdt+"')";
		
		db.execSQL(query);
	}
	
	public String generateUnitID(SQLiteDatabase db)
	{		
		String unitID = generateUniqueID(db, SMSSConstants.UNIT.MODULE_CODE, SMSSConstants.UNIT.TEMP);
		return unitID;
	}
	
	/**
	 * Saves the unit details into the database.
	 * A unit_id is generated when the unit has none. If a record already exists
	 * for the unit_id it is updated, otherwise a new record is inserted.
	 * @param db
	 * @param unitsEntity
	 */
	public void saveUnitDetails(SQLiteDatabase db,UnitsMasterEntity unitsEntity)
	{
		if(db == null || unitsEntity == null)
			return;
		
		String unitID = unitsEntity.getUnitID();
		System.out.println("unitID:: "+unitID);
		if(unitID == null)
			unitID = generateUnitID(db);
		
		// Matched on unitID, which may be a newly generated id when the entity had none.
		String query = "SELECT * FROM units_master WHERE unit_id='"+toDBText(unitID)+"'";
		System.out.println(query);
		String cdt = Util.getDatabaseDTFormat(new Date());
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);		
		System.out.println("Result::"+result);
		if(result == null)
		{
			query = "INSERT INTO units_master (unit_id,units,status,date_time) VALUES ("+
					"'"+toDBText(unitID)+"','"+getDBFormat(unitsEntity.getUnits())+"','"+toDBText(unitsEntity.getStatus())+"','"+cdt+"')";			
		
		}
		else
		{
			query = "UPDATE units_master SET "+
						"unit_id='"+toDBText(unitsEntity.getUnitID())+"',"+
						"units='"+getDBFormat(unitsEntity.getUnits())+"',"+
						"status='"+toDBText(unitsEntity.getStatus())+"',"+
						"date_time='"+cdt+"'"+
						" WHERE unit_id='"+toDBText(unitID)+"'";
		}
		
		System.out.println(query);
		db.execSQL(query);
	}

	/**
	 * Saves the material details into the database, one record
	 * per unit of the material.
	 * @param db
	 * @param mEntity
	 */
	public void saveMaterialDetails(SQLiteDatabase db, MaterialMasterEntity mEntity)
	{
		if(db == null || mEntity == null)
			return;
		
		System.out.println("THIRD");
		String materialID = mEntity.getMaterialID();
		System.out.println("FOURTH");
		if(materialID == null)
		{
			System.out.println("Generating Material ID");
			materialID = generateMaterialID(db);			
		}
		
		System.out.println("Material ID"+materialID);
		ArrayList<UnitsMasterEntity> uList = mEntity.getUnitsList();
		// One row is stored per unit, keyed by material_id, material_category and unit_id. A null
		// or empty unit list stores nothing.
		if(uList != null && uList.size() > 0)
		{
			UnitsMasterEntity unitsEntity = null;
			for(int i=0;i<uList.size();i++)
			{
				unitsEntity = uList.get(i);
				// Looks up the row using the generated materialID when the entity had none.
				String query = "SELECT * FROM material_master_new WHERE material_id='"+toDBText(materialID)+
						"' AND material_category='"+toDBText(mEntity.getMaterialCategory())+"' AND unit_id='"+toDBText(unitsEntity.getUnitID())+"' LIMIT 1";
				System.out.println("Query1::"+query);
				String cdt = Util.getDatabaseDTFormat(new Date());
				ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
				System.out.println("Result::"+result);
				if(result == null)
				{
					query = "INSERT INTO material_master_new (material_id,material_name,material_category,"+
							"material_status,unit_id,units,price_per_unit,"+
							"units_status,send_status,date_time,server_date_time) VALUES ("+
							"'"+toDBText(materialID)+"','"+getDBFormat(mEntity.getMaterialName())+"','"+getDBFormat(mEntity.getMaterialCategory())+"','"+toDBText(mEntity.getMaterialStatus())+"',"+
							"'"+toDBText(unitsEntity.getUnitID())+"','"+getDBFormat(unitsEntity.getUnits())+"','"+toDBText(unitsEntity.getPricePerUnit())+"',"+
							"'"+toDBText(unitsEntity.getStatus())+"','"+toDBText(mEntity.getSendStatus())+"','"+cdt+"','"+toDBText(mEntity.getServerDateTime())+"')";			
				
				}
				else
				{
					query = "UPDATE material_master_new SET "+
								"material_id='"+toDBText(mEntity.getMaterialID())+"',"+
								"material_name='"+getDBFormat(mEntity.getMaterialName())+"',"+
								"material_category='"+getDBFormat(mEntity.getMaterialCategory())+"',"+
								"material_status='"+toDBText(mEntity.getMaterialStatus())+"',"+
								"unit_id='"+getDBFormat(unitsEntity.getUnitID())+"',"+
								"units='"+getDBFormat(unitsEntity.getUnits())+"',"+
								"units_status='"+toDBText(unitsEntity.getStatus())+"',"+
								"price_per_unit='"+toDBText(unitsEntity.getPricePerUnit())+"',"+
								"send_status='"+toDBText(mEntity.getSendStatus())+"',"+
								"date_time='"+cdt+"',"+
								"server_date_time='"+toDBText(mEntity.getServerDateTime())+"'"+
								" WHERE material_id='"+toDBText(materialID)+"' AND material_category='"+toDBText(mEntity.getMaterialCategory())+
								"' AND unit_id='"+toDBText(unitsEntity.getUnitID())+"'";
				}
				
				System.out.println(query);
				db.execSQL(query);
			}
		}		
	}
	
	public String generateMaterialID(SQLiteDatabase db)
	{		
		String materialID = generateUniqueID(db, SMSSConstants.MATERIAL.MODULE_CODE, SMSSConstants.MATERIAL.TEMP);
		return materialID;
	}
	
	
	
	/**
	 * Returns the flush starting/stopping status from the database.
	 * @return true = if the flush status is enabled (Running), false otherwise.
	 */
	public boolean getFlushSettingsStatus(SQLiteDatabase db)
	{
		boolean running = false;
		
		if(db != null)
		{
			String query = "SELECT status FROM location_tracking_flush_master";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println(""+result);
			if(result != null)
			{
				List<String> listBean = result.get(0);
				if(listBean != null)
				{
					String data = listBean.get(0);
					if(data == null)
						data = "";
					
					// Compared case-insensitively, so "Running" and "RUNNING" also count. A null
					// status counts as stopped.
					if(data.equalsIgnoreCase("running"))
						running = true;
				}
			}
		}
		return running;
	}
	
	/**
	 * Updates the current flushing status in the database. If the status
	 * is true, updates it with "running" status else with "stopped" status
	 * @param db
	 * @param status
	 */
	public void updateFlushStatus(SQLiteDatabase db,boolean status)
	{
		// Failures are swallowed. A failed update leaves the previous status in place without any
		// signal to the caller.
		if(db != null)
		{
			try
			{
				String data = null;
				if(status)
					data = "running";
				else
					data = "stopped";
				
				if(data != null)
				{
					String query = "UPDATE location_tracking_flush_master SET "+
									"status='"+data+"'";
					System.out.println(query);
					db.execSQL(query);
				}
			}
			catch(Exception ex)
			{}
		}
	}	
	
	/**
	 * Returns the count of non-flushed locations saved in the database.
	 * @param db
	 */
	public String getLocationsCount(SQLiteDatabase db)
	{
		String count = "0 Records";
		
		if(db == null)
			count = "0 Records";
		else
		{
			String query = "SELECT count(*) FROM location_tracking_master"+
							" WHERE send_status='no'";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println(query);
			System.out.println(""+result);
			// count(*) returns one row even when nothing matches, so this normally yields "0
			// Records" rather than the default. The result is display text, not a number.
			if(result != null && result.size() >0 && result != null && result.get(0) != null &&
					result.get(0).get(0) != null)
				count = result.get(0).get(0)+" Records";			
		}
		return count;
	}
	
	/**
	 * Returns the count of non-flushed shops saved in the database.
	 * @param db
	 */
	public String getShopMasterCount(SQLiteDatabase db)
	{
		String count = "0 Records";
		
		if(db == null)
			count = "0 Records";
		else
		{
			String query = "SELECT count(*) FROM shop_master"+
							" WHERE send_status='no'";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println("ShopMasterCount: "+query);
			System.out.println(""+result);
			if(result != null && result.size() >0 && result != null && result.get(0) != null &&
					result.get(0).get(0) != null)
				count = result.get(0).get(0)+" Records";			
		}
		return count;
	}
	
	/**
	 * Returns the count of non-flushed indents saved in the database.
	 * @param db
	 */
	public String getIndentCount(SQLiteDatabase db)
	{
		String count = "0 Records";
		
		if(db == null)
			count = "0 Records";
		else
		{
			String query = "SELECT count(*) FROM indent_transaction_table"+
							" WHERE send_status='no'";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println("ShopMasterCount: "+query);
			System.out.println(""+result);
			if(result != null && result.size() >0 && result != null && result.get(0) != null &&
					result.get(0).get(0) != null)
				count = result.get(0).get(0)+" Records";			
		}
		return count;
	}
	
	/**
	 * Returns the count of non-flushed Sales saved in the database.
	 * @param db
	 */
	public String getSalesCount(SQLiteDatabase db)
	{
		String count = "0 Records";
		
		if(db == null)
			count = "0 Records";
		else
		{
			String query = "SELECT count(*) FROM sales_transaction_table"+
							" WHERE send_status='no'";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println("ShopMasterCount: "+query);
			System.out.println(""+result);
			if(result != null && result.size() >0 && result != null && result.get(0) != null &&
					result.get(0).get(0) != null)
				count = result.get(0).get(0)+" Records";			
		}
		return count;
	}
	
	/**
	 * Inserts the default location tracking settings when none are stored
	 * @param db
	 */
	public void fillLocationTrackingMaster(SQLiteDatabase db)
	{
		if(db == null)
			return;
		
		String query = "SELECT last_updated_datetime,interval,status"+
						" FROM location_tracking_settings_master";
		
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// Defaults are seeded only when the table has no rows, so existing settings are never
		// overwritten.
		if(result == null)
		{
			String date = Util.getDatabaseDTFormat(new Date());
			String interval = "30 seconds";
			String status = "running";
			
			query = "INSERT INTO location_tracking_settings_master (last_updated_datetime,interval,status"+
					") VALUES ('"+date+"','"+interval+"','"+status+"')";
			
			db.execSQL(query);
		}
	}
	
	/**
	 * Inserts the default flush settings when none are stored
	 * @param db
	 */
	public void fillFlushMaster(SQLiteDatabase db)
	{
		if(db == null)
			return;
		
		String query = "SELECT last_updated_datetime,interval,status"+
					   " FROM location_tracking_flush_master";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// Same rule: defaults are inserted only into an empty table.
		if(result == null)
		{
			// This local formatter shadows the id-timestamp field and uses the database date-time
			// format instead.
			SimpleDateFormat sdf = new SimpleDateFormat(Util.DATABASE_DATE_TIME_FORMAT);
			String date = sdf.format(new Date());
			String interval = "5 minutes";
			String status = "running";
			
			query = "INSERT INTO location_tracking_flush_master (last_updated_datetime,"+
					 "interval,status) VALUES ('"+date+"','"+interval+"','"+status+"')";
			
			db.execSQL(query);
		}
	}
	
	public void updateLocationTrackingDateTime(Context context)
	{
		if(context == null)
			return;
		
		try
		{
			// Gets its own database handle from the context. Any failure, including a null handle,
			// is silently ignored.
			SQLiteDatabase db = DatabaseHandler.getInstance(context);
			String date = Util.getDatabaseDTFormat(new Date());
			if(date != null)
			{
				String query = "UPDATE location_tracking_settings_master SET last_updated_datetime='"+date+"'";
				System.out.println(query);
				db.execSQL(query);
			}
		}
		catch(Exception ex)
		{}
				
	}
}
