/*
 * Lists the records still marked send_status='no' in one of four local tables, chosen by the int
 * extra "dataType". onCreate passes the type to getData, which dispatches to the matching loader;
 * each loader runs a SELECT through DatabaseHandler and copies every returned row into an entity
 * of that table's type. setAdapter wraps the list in a ReportsTableAdapter whose first position is
 * a blank entity that serves as the header row. getTitle gives the action bar title for the same
 * type.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.reports.ReportsTable;
import com.bellebex.base.reports.ReportsTableAdapter;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.BaseReportsEntity;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.LocationTrackingEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.List;

public class UnFlushedDataDetails extends BaseActivity implements ReportsTable{

	ListView dataLV;
	HorizontalScrollView hScrollView;
	TextView infoTV;
	/**
	 * Stays -1 until the intent supplies a type; a negative value skips loading, so the list stays
	 * empty.
	 */
	int dataType=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unflushed_records_view);
		hScrollView=(HorizontalScrollView)findViewById(R.id.hScrollView);
		infoTV=(TextView)findViewById(R.id.infoTV);
		Intent intent=getIntent();	
		if(intent.hasExtra("dataType")){
			dataType=intent.getIntExtra("dataType", -1);
			dataLV=(ListView)findViewById(R.id.dataLV);
			if(dataType>=0){
				ArrayList<? extends BaseReportsEntity> beanList =getData(dataType);
				// getData returns null for an unknown type or when the query returns null; an
				// empty but non-null list still sets the adapter, and the info text stays hidden.
				if(beanList!=null){
					ReportsTableAdapter adapter = setAdapter(this, dataType, beanList,
							R.layout.un_flush_column,R.layout.un_flush_row);
					dataLV.setAdapter(adapter);	
				}else{
					infoTV.setVisibility(View.VISIBLE);
				}		
			}		
		}
	}
	@Override
	public ArrayList<? extends BaseReportsEntity> getData(int dataType) {
		ArrayList<? extends BaseReportsEntity> beanList = null;
		// Each case maps one flush constant to its loader; any other value leaves beanList null.
		switch (dataType) {
		case SMSSConstants.LOCATION_TRACKER.FLUSH_LOCATION_TRACKING:
			System.out.println(100);
			beanList = getLocationTrackingData();	
			break;
		case SMSSConstants.SHOP.FLUSH_DATA:
			beanList = getShopData();
			break;
		case SMSSConstants.INDENT.FLUSH_INDENT_DATA:
			beanList = getIndnetData();
			break;	
		case SMSSConstants.SALES.FLUSH_SALES_DATA:
			beanList = getSalesData();
			break;
		default:
			break;
		}	
		return beanList;
	}
	@Override
	public ReportsTableAdapter setAdapter(Context context, int dataType,
			ArrayList<? extends BaseReportsEntity> beanList, int headerView,int dataView)
			throws IllegalStateException {
		// The anonymous subclass overrides getItem so that every data row is shifted down by one
		// to make room for the header.
		return new ReportsTableAdapter(context, dataType, beanList,headerView, dataView){
			@Override
			public BaseReportsEntity getItem(int position) {
				BaseReportsEntity entity = null;
				// row 0 is the header, built from an empty entity of the data type
				if(position==0){
					// The header entity is chosen by the same four constants as getData; any other
					// type returns null for row 0.
					switch (this.dataType) {
					case SMSSConstants.LOCATION_TRACKER.FLUSH_LOCATION_TRACKING:
						entity=new LocationTrackingEntity();
						break;
					case SMSSConstants.SHOP.FLUSH_DATA:
						entity=new ShopMasterEntity();
						break;
					case SMSSConstants.INDENT.FLUSH_INDENT_DATA:
						entity=new IndentTxnEntity();
						break;	
					case SMSSConstants.SALES.FLUSH_SALES_DATA:
						entity=new SalesTXNEntity();
						break;
					}	
				}else{
					// Data rows are offset by the header: position 3 reads beanList.get(2).
					entity = this.beanList.get(position-1);
				}	
				return entity;
			}
		};
	}
	public ArrayList<? extends BaseReportsEntity> getLocationTrackingData(){
		// Stays null when the query returns null, which onCreate treats as no data.
		ArrayList<LocationTrackingEntity> beanList = null;
		String query="SELECT latitude,longitude,speed,date_time,no_of_satellites,gps_date_time,provider,"
				+ "gps_enable,send_status FROM location_tracking_master WHERE send_status='no'";
		System.out.println(query);
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println("result: "+result);
		if(result!=null){
			beanList=new ArrayList<LocationTrackingEntity>();
			// Cells are read by position in SELECT order, so any change to the column list must be
			// matched in the setters below; null cells become empty strings.
			for(int i=0;i<result.size();i++){
				LocationTrackingEntity bean = new LocationTrackingEntity();
				List<String> row=result.get(i);
				if(row!=null){
					String data=row.get(0);
					if(data==null)
						data="";
					bean.setLatitude(data);	
					data=row.get(1);
					if(data==null)
						data="";
					bean.setLongitude(data);
					data=row.get(2);
					if(data==null)
						data="";
					bean.setSpeed(data);
					data=row.get(3);
					if(data==null)
						data="";
					bean.setDateTime(data);
					data=row.get(4);
					if(data==null)
						data="";
					bean.setNoOfSatellites(data);
					data=row.get(5);
					if(data==null)
						data="";
					bean.setGpsDateTime(data);
					data=row.get(6);
					if(data==null)
						data="";
					bean.setProvider(data);
					data=row.get(7);
					if(data==null)
						data="";
					bean.setGpsEnable(data);
					data=row.get(8);
					if(data==null)
						data="";
					bean.setSendStatus(data);
					beanList.add(bean);
				}				
			}
		}
		return beanList;
	}
	
	public ArrayList<? extends BaseReportsEntity> getShopData(){
		ArrayList<ShopMasterEntity> beanList = null;
		String query="SELECT shop_id,shop_name,owner_name,contact_no,address,land_mark,latitude,longitude,"
				+ "status,remarks,date_time,send_status FROM shop_master WHERE send_status='no'" ;
		System.out.println("query : "+query);
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println("result: "+result);
		if(result!=null){
			beanList=new ArrayList<ShopMasterEntity>();
			for(int i=0;i<result.size();i++){
				ShopMasterEntity bean = new ShopMasterEntity();
				List<String> row=result.get(i);
				if(row!=null){
					String data=row.get(0);
					if(data==null)
						data="";
					bean.setShopID(data);	
					data=row.get(1);
					if(data==null)
						data="";
					bean.setShopName(data);
					data=row.get(2);
					if(data==null)
						data="";
					bean.setOwnerName(data);
					data=row.get(3);
					if(data==null)
						data="";
					bean.setContactNo(data);
					data=row.get(4);
					if(data==null)
						data="";
					bean.setAddress(data);
					data=row.get(5);
					if(data==null)
						data="";
					bean.setLandMark(data);
					data=row.get(6);
					// Coordinates come back as text; null or empty cells become "0", so
					// parseDouble yields 0.0 instead of throwing, while other non-numeric text
					// would still throw NumberFormatException.
					if(data==null||data.length()==0)
						data="0";
					bean.setLatitude(Double.parseDouble(data));
					data=row.get(7);
					if(data==null||data.length()==0)
						data="0";
					bean.setLongitude(Double.parseDouble(data));
					data=row.get(8);
					if(data==null)
						data="";
					bean.setStatus(data);
					data=row.get(9);
					if(data==null)
						data="";
					bean.setRemarks(data);
					data=row.get(10);
					if(data==null)
						data="";
					bean.setDateTime(data);
					data=row.get(11);
					if(data==null)
						data="";
					bean.setSendStatus(data);
					beanList.add(bean);
				}				
			}
		}
		return beanList;
	}
	
	public ArrayList<? extends BaseReportsEntity> getIndnetData(){
		ArrayList<IndentTxnEntity> beanList = null;
		String query="SELECT shop_id,indent_id,status,generated_date_time,date_time,"
				+ "send_status FROM indent_transaction_table WHERE send_status='no'" ;
		System.out.println("query : "+query);
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println("result: "+result);
		if(result!=null){
			beanList=new ArrayList<IndentTxnEntity>();
			for(int i=0;i<result.size();i++){
				IndentTxnEntity bean = new IndentTxnEntity();
				List<String> row=result.get(i);
				if(row!=null){
					String data=row.get(0);
					if(data==null)
						data="";
					bean.setShopID(data);	
					data=row.get(1);
					if(data==null)
						data="";
					bean.setIndentID(data);
					data=row.get(2);
					if(data==null)
						data="";
					bean.setStatus(data);
					data=row.get(3);
					if(data==null)
						data="";
					bean.setGeneratedDateTime(data);
					data=row.get(4);
					if(data==null)
						data="";
					bean.setDateTime(data);
					data=row.get(5);
					if(data==null)
						data="";
					bean.setSendStatus(data);
					beanList.add(bean);
				}				
			}
		}
		return beanList;
	}
	public ArrayList<? extends BaseReportsEntity> getSalesData(){
		ArrayList<SalesTXNEntity> beanList = null;
		String query="SELECT shop_id,indent_id,status,closed_date_time,date_time"
				+ " FROM sales_transaction_table WHERE send_status='no'" ;
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		if(result!=null){
			beanList=new ArrayList<SalesTXNEntity>();
			// Unlike the other loaders, cells go to the setters exactly as returned, so a null
			// cell stays null instead of becoming an empty string.
			for(List<String> row : result){
				SalesTXNEntity bean = new SalesTXNEntity();
				bean.setShopID(row.get(0));
				bean.setIndentID(row.get(1));
				bean.setStatus(row.get(2));
				// closed_date_time fills the completed date-time field.
				bean.setCompletedDateTime(row.get(3));
				bean.setDateTime(row.get(4));
				beanList.add(bean);
			}
		}
		return beanList;
	}
	@Override
	public String getTitle(int dataType) {
		// An unknown type gives an empty title rather than null.
		String title = "";
		switch (dataType) {
		case SMSSConstants.LOCATION_TRACKER.FLUSH_LOCATION_TRACKING:
			title="Location Tracking Records";
			break;
		case SMSSConstants.SHOP.FLUSH_DATA:
			title="Shop Master Records";
			break;
		case SMSSConstants.INDENT.FLUSH_INDENT_DATA:
			title="Indent Transaction Records";
			break;	
		case SMSSConstants.SALES.FLUSH_SALES_DATA:
			title="Sales Transaction Records";
			break;	
		}
		return title;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable background = this.getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(background);
		// Uses the dataType read in onCreate, which has already run by the time the menu is
		// created.
		getSupportActionBar().setTitle(getTitle(dataType));
		return super.onCreateOptionsMenu(menu);
	}
	
}
