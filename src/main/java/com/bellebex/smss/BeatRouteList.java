/*
 * Shows every beat route stored in the beat_routes table as a list, and opens a details screen for
 * the one tapped. onCreate binds the views and calls showBeatRouteList, which asks
 * getBeatRouteList for rows. A null answer means there are no routes, so the list is hidden and a
 * message is shown instead. Each row becomes an Item held by the inner adapter, which recycles row
 * views through ViewHolder and attaches a click listener that passes the route's id, name and
 * description to BeatRouteDetails.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class BeatRouteList extends BaseActivity
{
	/**
	 * Holds the instance most recently passed through onCreate; a later instance overwrites it.
	 */
	static BeatRouteList activity;
	static int sendFlag=0;
	static String sentMsg=null;
	ListView beatRouteLV;
	BeatRouteListAdapter adapter;
	TextView infoTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beat_route_list);
		activity=this;
		beatRouteLV=(ListView) findViewById(R.id.beatRouteLV);
		infoTV=(TextView) findViewById(R.id.infoTV);
		showBeatRouteList();
	}

	/**
	 * A null list means getBeatRouteList found no rows, so the ListView is removed from layout
	 * with GONE and infoTV shows the empty-state text in its place.
	 */
	private void showBeatRouteList()
	{
		ArrayList<Item> itemsList=getBeatRouteList();
		if(itemsList!=null)
		{
			adapter=new BeatRouteListAdapter(this,R.layout.beat_route_list_item,itemsList);
			beatRouteLV.setAdapter(adapter);
		}
		else
		{
			infoTV.setText("No Beat Route has been created");
			infoTV.setVisibility(View.VISIBLE);
			beatRouteLV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads all beat routes with no WHERE or ORDER BY, so row order is whatever SQLite returns.
	 * Columns are read by position in SELECT order: 0 id, 1 name, 2 description, 3 date_time. Any
	 * null column becomes an empty string, so Items built here never hold null values. The method
	 * returns null, not an empty list, when there are no rows, and that is what showBeatRouteList
	 * tests for.
	 */
	public ArrayList<Item> getBeatRouteList()
	{
    	ArrayList<Item> itemsList=new ArrayList<BeatRouteList.Item>();
		SQLiteDatabase db=DatabaseHandler.getInstance(this);
		String query="SELECT beat_route_id,beat_route_name,beat_route_description,date_time FROM beat_routes ";
		ArrayList<List<String>> result=DatabaseHandler.getDetails(db,query);
		System.out.println(query);
		System.out.println(""+result);
		// When getDetails gives null the loop is skipped, and the still-empty list is turned into
		// null below.
		if(result!=null)
		{
			String data=null;
		    for (int i = 0; i < result.size(); i++) {
		    	Item item = new Item();
                List<String> row = result.get(i);
                data=row.get(0);
                data=(data!=null)?data:"";
                item.setBeatRouteID(data);
                data=row.get(1);
                data=(data!=null)?data:"";
        		item.setBeatRouteName(data);
        		data=row.get(2);
                data=(data!=null)?data:"";
        		item.setBeatRouteDescription(data);
        		data=row.get(3);
                data=(data!=null)?data:"";
        		item.setBeatRouteCreatedDateTime(data);
        		itemsList.add(item);
		    }
	    }
		if(itemsList==null || (itemsList!=null && itemsList.size()<1))
		{
			itemsList=null;
		}
		return itemsList;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Runs when the menu is built, so the action bar background and the title are applied each
	 * time the menu is created rather than in onCreate.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable res = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(res);
		setTitle("Beat Routes List");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * getItem and getCount read itemsList directly, so the rows shown come from the list passed in
	 * and not from the superclass, which is built without data.
	 */
	class BeatRouteListAdapter extends ArrayAdapter<Item>
	{
		ArrayList<Item> itemsList;
		private LayoutInflater li;
		public BeatRouteListAdapter(Context context, int textViewResourceId,ArrayList<Item> data) {
			super(context, textViewResourceId);
			itemsList=data;
			li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public Item getItem(int position)
		{
			// A null list yields a blank Item rather than null; since getCount is 0 in that case,
			// the ListView asks for no positions.
			return (itemsList!=null)?itemsList.get(position):new Item();
		}

		@Override
		public int getCount()
		{
			return (itemsList!=null?itemsList.size():0);
		}
		
		/**
		 * Reuses convertView when the ListView offers one, finding its ViewHolder under the
		 * R.id.holder tag key, so findViewById runs only for newly inflated rows. Every value is
		 * set again on each call because a recycled view still shows the previous row's data.
		 */
		public View getView(int position, View convertView, ViewGroup parent)  
		{
			final Item item=getItem(position);
			final ViewHolder holder;
			if(convertView==null)
			{
				convertView=li.inflate(R.layout.beat_route_list_item, null);
				holder=new ViewHolder(convertView);
				convertView.setTag(R.id.holder, holder);
			}
			else
			{
				holder=(ViewHolder) convertView.getTag(R.id.holder);
			}
			// Alternates row colours by position parity: positions 0, 2 and 4 get the first
			// colour, and 1, 3 and 5 get the second.
			holder.innerLL.setBackgroundColor(position%2==0?Color.parseColor("#aabbb0d0"):Color.parseColor("#aa00ffb0"));
			// The serial number is one-based, so position 0 shows "1 .".
			holder.snoTV.setText(new StringBuilder(String.valueOf(position+1)).append(" .").toString());
			holder.brNameTV.setText(item.getBeatRouteName());
			holder.brDescriptionTV.setText(item.getBeatRouteDescription());
			holder.dateTimeTV.setText(item.getBeatRouteCreatedDateTime());
		    // A new listener is attached on every bind so that it captures this call's item; a
		    // recycled view therefore opens the route it now shows.
		    convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("ok.................");
					Intent i = new Intent(BeatRouteList.this,BeatRouteDetails.class);
					i.putExtra("beatRouteID", item.getBeatRouteID());
					i.putExtra("beatRouteName", item.getBeatRouteName());
					i.putExtra("beatRouteDescription", item.getBeatRouteDescription());
					// CLEAR_TOP closes any activities above an existing BeatRouteDetails in the
					// task instead of stacking another copy on top.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(i);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one beat_routes row; all four values, the date included, are kept as the strings read
	 * from the database.
	 */
	class Item
	{
		String beatRouteID;
		String beatRouteName;
		String beatRouteDescription;
		String beatRouteCreatedDateTime;
		public String getBeatRouteID() {
			return beatRouteID;
		}
		public void setBeatRouteID(String beatRouteID) {
			this.beatRouteID = beatRouteID;
		}
		public void setBeatRouteName(String beatRouteName) {
			this.beatRouteName = beatRouteName;
		}
		public void setBeatRouteDescription(String beatRouteDescription) {
			this.beatRouteDescription = beatRouteDescription;
		}
		public void setBeatRouteCreatedDateTime(String beatRouteCreatedDateTime) {
			this.beatRouteCreatedDateTime = beatRouteCreatedDateTime;
		}
		public String getBeatRouteName() {
			return beatRouteName;
		}
		public String getBeatRouteDescription() {
			return beatRouteDescription;
		}
		public String getBeatRouteCreatedDateTime() {
			return beatRouteCreatedDateTime;
		}
		
	}

	/**
	 * Static, so it holds no reference to the activity; it caches the row's child views, which are
	 * looked up once from the inflated root.
	 */
	private static class ViewHolder 
	{
		public LinearLayout innerLL;
		public TextView brNameTV;
		public TextView brDescriptionTV;
		public TextView dateTimeTV;
		public TextView snoTV;
		
		public ViewHolder(View root) 
		{
			innerLL=(LinearLayout) root.findViewById(R.id.innerLL);
			snoTV=(TextView) root.findViewById(R.id.snoTV);
			brNameTV=(TextView) root.findViewById(R.id.brNameTV);
			brDescriptionTV=(TextView) root.findViewById(R.id.brDescriptionTV);
			dateTimeTV=(TextView) root.findViewById(R.id.brDateTimeTV);
		}
	}
}
