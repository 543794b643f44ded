/*
 * Builds and owns the app's local SQLite schema through SQLiteOpenHelper: onCreate creates every
 * table on first open, and onUpgrade drops them all and calls onCreate again, so a version bump
 * discards stored data. Callers either take a shared writable database from the static
 * getInstance, which lazily builds one helper kept in static fields, or use instance methods that
 * open the database themselves. The getDetails variants run a raw query and return rows as lists
 * of column strings, with null meaning no rows or an error, while executeQuery runs a statement
 * and rethrows failures after logging.
 */
package com.bellebex.smss.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** DataBase handler to handle all database related operations */
public class DatabaseHandler extends SQLiteOpenHelper 
{
	/** Database Handler reference to get singleton instance */
	static DatabaseHandler obj;

	/** SQLite Database reference to store database reference */
	static SQLiteDatabase db;

	/** Database version value */ 
	private static final int DATABASE_VERSION = 1;

	/** Database name */
	private static final String DATABASE_NAME = "smss_cremica";

	/** Class Constructor */
	public DatabaseHandler(Context context) 
	{
		// No cursor factory is passed; raising DATABASE_VERSION above the version stored in the
		// file makes the next open call onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/** Function to get singleton instance of database */
	public static SQLiteDatabase getInstance(Context mContext) {
		
		// Only the first call's context builds the helper; later calls ignore mContext. Both
		// branches call getWritableDatabase because the helper returns its cached connection when
		// open and reopens it when closed.
		if(obj == null){
			obj = new DatabaseHandler(mContext);
			db = obj.getWritableDatabase();
		}else {
			db = obj.getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		Log.d("CREATING","YES");
		
		// sno is an autoincrement row id, and DATETIME DEFAULT CURRENT_TIMESTAMP fills date_time
		// with the UTC time when an insert omits it.
		db.execSQL("CREATE TABLE IF NOT EXISTS login_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "password VARCHAR,login_status VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");


		db.execSQL("CREATE TABLE IF NOT EXISTS license_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "license_no VARCHAR,client_id VARCHAR,"
				+ "client_name VARCHAR,date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");
		

		db.execSQL("CREATE TABLE IF NOT EXISTS registration_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name VARCHAR,"
				+ "mobile_no VARCHAR,"
				+ "email_id VARCHAR,"
				+ "company_name VARCHAR,"
				+ "address TEXT,"
				+"date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		
		// Unlike the other tables this one has no IF NOT EXISTS, so creating it over an existing
		// copy fails; onUpgrade drops it before calling onCreate, which keeps that path working.
		db.execSQL("CREATE TABLE service_settings_master (module VARCHAR,status VARCHAR,interval VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		// Has no sno row id, and date_time is declared without a type, so SQLite stores its values
		// with no type affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS location_tracking_master("
				+ "latitude VARCHAR,longitude VARCHAR,speed VARCHAR,"
				+ "date_time DEFAULT CURRENT_TIMESTAMP,"
				+ "no_of_satellites VARCHAR,"
				+ "gps_date_time DATETIME,"
				+ "provider VARCHAR,"
				+ "gps_enable VARCHAR, "
				+ "send_status VARCHAR)");

		db.execSQL("CREATE TABLE IF NOT EXISTS shop_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "shop_id VARCHAR,"
				+ "shop_name VARCHAR,"
				+ "owner_name VARCHAR,"
				+ "contact_no VARCHAR,"
				+ "address TEXT,"
				+ "land_mark VARCHAR,"
				+ "latitude VARCHAR,"
				+ "longitude VARCHAR,"
				+ "status VARCHAR,"
				+ "remarks VARCHAR,"
				+ "send_status VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "server_date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		db.execSQL("CREATE TABLE IF NOT EXISTS material_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "material_id VARCHAR,"
				+ "material_name VARCHAR,"
				+ "material_category VARCHAR,"
				+ "status VARCHAR,"
				+ "send_status VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		db.execSQL("CREATE TABLE IF NOT EXISTS material_units_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "material_id VARCHAR,"
				+ "material_category VARCHAR,"
				+ "unit_id VARCHAR,"
				+ "units VARCHAR,"
				+ "status VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		db.execSQL("CREATE TABLE IF NOT EXISTS material_price_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "material_id VARCHAR,"
				+ "material_category VARCHAR,"
				+ "units VARCHAR,"
				+ "price VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");
		
		// price_per_unit is text defaulting to '0', so it comes back from getDetails as a string
		// such as "0".
		db.execSQL("CREATE TABLE IF NOT EXISTS material_master_new(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "material_id VARCHAR,"
				+ "material_name VARCHAR,"
				+ "material_category VARCHAR,"
				+ "material_status VARCHAR,"
				+ "unit_id VARCHAR,"
				+ "units VARCHAR,"
				+ "units_status VARCHAR,"
				+ "price_per_unit VARCHAR DEFAULT '0',"
				+ "send_status VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "server_date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS units_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "unit_id VARCHAR,"
				+ "units VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "status VARCHAR)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS indent_transaction_table(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "shop_id VARCHAR,"
				+ "indent_id VARCHAR,"
				+ "status VARCHAR,"
				+ "send_status VARCHAR,"
				+ "generated_date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		// Link rows have no primary key and are tied to an indent only by indent_id, so the schema
		// allows duplicate material rows per indent; booking_status defaults to '0' and
		// saved_server_in_status to 'no'.
		db.execSQL("CREATE TABLE IF NOT EXISTS indent_material_link_table(indent_id VARCHAR,"
				+ "material_id VARCHAR,"
				+ "material_name VARCHAR,"
				+ "material_category VARCHAR,"
				+ "units VARCHAR,"
				+ "quantity VARCHAR,"
				+ "price_per_unit VARCHAR,"
				+ "booking_status VARCHAR DEFAULT '0',"
				+ "material_status VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "saved_server_in_status VARCHAR DEFAULT 'no')");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_transaction_table(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "shop_id VARCHAR,"
                + "indent_id VARCHAR,"
                + "status VARCHAR,"
                + "sales_man_id VARCHAR,"
                + "send_status VARCHAR,"
                + "closed_date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
                + "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

        // Same layout as the indent link table, but booking_status has no default here, so an
        // insert that omits it stores NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_material_link_table(indent_id VARCHAR,"
                + "material_id VARCHAR,"
                + "material_name VARCHAR,"
                + "material_category VARCHAR,"
                + "units VARCHAR,"
                + "quantity VARCHAR,"
                + "price_per_unit VARCHAR,"
                + "booking_status VARCHAR,"
                + "material_status VARCHAR,"
                + "saved_server_in_status VARCHAR DEFAULT 'no',"
                + "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");


		// Nothing makes module_id unique, so a module can have several rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS unique_id_generator(module_id VARCHAR,"
				+ "unique_id VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		db.execSQL("CREATE TABLE IF NOT EXISTS promotional_material_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "material_id VARCHAR,"
				+ "material_name VARCHAR,"
				+ "material_category VARCHAR,"
				+ "date_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "server_date_time DATETIME DEFAULT CURRENT_TIMESTAMP)");

		db.execSQL("CREATE TABLE IF NOT EXISTS location_tracking_settings_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "last_updated_datetime VARCHAR,"
				+ "interval VARCHAR,"
				+ "status VARCHAR)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS location_tracking_flush_master(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "last_updated_datetime VARCHAR,"
				+ "interval VARCHAR,"
				+ "status VARCHAR)");

		// date_time is plain VARCHAR with no default in both beat route tables, so inserts must
		// supply it.
		db.execSQL("CREATE TABLE IF NOT EXISTS beat_routes(sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "beat_route_id VARCHAR,"
				+ "beat_route_name VARCHAR,"
				+ "beat_route_description VARCHAR,"
				+ "date_time VARCHAR,"
				+ "status VARCHAR)");

		db.execSQL("CREATE TABLE IF NOT EXISTS beat_route_shops("
				+ "sno INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "beat_route_id VARCHAR,"
				+ "shop_id VARCHAR,"
				+ "date_time VARCHAR,"
				+ "status VARCHAR)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Every table from onCreate is dropped whatever oldVersion and newVersion are, so any
		// upgrade discards all local data.
		db.execSQL("DROP TABLE IF EXISTS login_master");
		db.execSQL("DROP TABLE IF EXISTS license_master");
		db.execSQL("DROP TABLE IF EXISTS registration_master");
		
		db.execSQL("DROP TABLE IF EXISTS unique_id_generator");

		db.execSQL("DROP TABLE IF EXISTS units_master");

		db.execSQL("DROP TABLE IF EXISTS shop_master");

		db.execSQL("DROP TABLE IF EXISTS material_master_new");
		db.execSQL("DROP TABLE IF EXISTS material_master");
		db.execSQL("DROP TABLE IF EXISTS material_units_master");
		db.execSQL("DROP TABLE IF EXISTS material_price_master");

		db.execSQL("DROP TABLE IF EXISTS indent_transaction_table");
		db.execSQL("DROP TABLE IF EXISTS indent_material_link_table");

        db.execSQL("DROP TABLE IF EXISTS sales_transaction_table");
        db.execSQL("DROP TABLE IF EXISTS sales_material_link_table");

		db.execSQL("DROP TABLE IF EXISTS service_settings_master");
		db.execSQL("DROP TABLE IF EXISTS location_tracking_master");

		db.execSQL("DROP TABLE IF EXISTS location_tracking_settings_master");
		db.execSQL("DROP TABLE IF EXISTS location_tracking_flush_master");

		db.execSQL("DROP TABLE IF EXISTS beat_routes");
		db.execSQL("DROP TABLE IF EXISTS beat_route_shops");

		// Must run after the drops, since service_settings_master is created without IF NOT
		// EXISTS.
		onCreate(db);
	}

	/** Function to fetch data */
	public ArrayList<List<String>> getDetails(String query)
	{
		// Reads through this helper's writable connection and, after the loop, closes both cursor
		// and database. Cursor.getString returns each column as text, so a row (5, 'kg', NULL)
		// becomes ["5", "kg", null].
		ArrayList<List<String>> returnData = new ArrayList<List<String>>();
		SQLiteDatabase db = null;
		Cursor cursors = null;
		try
		{
			db = this.getWritableDatabase();

			if(db!= null)
			{
				cursors = db.rawQuery(query,null);
			}
			if(cursors!= null)
			{
				int noOfColoumn  = cursors.getColumnCount();

				while(cursors.moveToNext())
				{
					List<String> data = new ArrayList<String>();
					for(int i = 0;i < noOfColoumn; i++)
					{
						data.add(cursors.getString(i));
					}
					returnData.add(data);
				}

				cursors.close();
				db.close();
			}

		}
		catch(SQLException sexception)
		{
			Log.d("SEXCEPTION",sexception.getMessage());
			// Errors and empty results both return null, so callers must null-check and cannot
			// tell the two apart.
			return null;
		}

		// Zero rows become null; a SELECT matching nothing never yields an empty list.
		if(returnData != null && returnData.size() == 0)
			returnData = null;

		return returnData;
	}

	/** Function to fetch data using the given database */
	public static ArrayList<List<String>> getDetails(SQLiteDatabase instance,String query)
	{
		// The connection belongs to the caller, so only the cursor is closed; a null instance
		// skips the query and returns null like an empty result.
		SQLiteDatabase db = instance;
		ArrayList<List<String>> returnData = new ArrayList<List<String>>();
		if(db != null){
			Cursor cursors = null;

			try
			{
				if(db!= null)
				{
					cursors = db.rawQuery(query,null);
				}
				if(cursors!= null)
				{
					int noOfColoumn  = cursors.getColumnCount();

					while(cursors.moveToNext())
					{
						List<String> data = new ArrayList<String>();
						for(int i = 0;i < noOfColoumn; i++)
						{
							data.add(cursors.getString(i));
						}
						returnData.add(data);
					}
					cursors.close();

				}

			}
			catch(SQLException sexception)
			{
				Log.d("SEXCEPTION",sexception.getMessage());
				return null;
			}
		}
		if(returnData != null && returnData.size() == 0)
			returnData = null;

		return returnData;
	}

	/** Function to insert or update database tables */
	public void executeQuery(String sql)
	{
		// Runs one statement with no bind arguments, so values must already be in the SQL text.
		// The inner catch closes the connection and rethrows; the outer catch then logs the same
		// exception again, also catches failures from getWritableDatabase, and rethrows to the
		// caller.
		SQLiteDatabase db = null;
		try
		{
			db = this.getWritableDatabase();
			if(db!= null)
			{
				try
				{
					db.execSQL(sql);
				}
				catch(SQLException sql_exception)
				{
					Log.d("SQL ERROR", sql_exception.getMessage());
					db.close();
					throw sql_exception;
				}
				// The connection is closed after success too, so the next getWritableDatabase call
				// reopens it.
				db.close();
			}
		}
		catch(SQLException s_exception)
		{
			Log.d("SQLEXCEPTION", s_exception.getMessage());
			throw s_exception;
		}
	}
}
