/*
 * Shows the open shops assigned to one beat route, with the route's name and description above the
 * list. onCreate copies the route values from the arguments bundle. onCreateView then builds the
 * layout and calls getShopsDataFromDB, which joins shop_master with beat_route_shops for that
 * route id. A null result hides the list behind an info message; otherwise the rows, as
 * ShopMasterEntity objects, feed the inner adapter, which also reports shop ids by checked status
 * through getShopsList.
 */
package com.bellebex.smss;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.List;

public class BeatRouteShopsFragment extends Fragment
{
	TextView infoTV;
	ListView checkedLV;
	BeatRouteShopsAdapter adapter; 
	String beatRouteID,beatRouteName,beatRouteDescription,beatRouteCreatedDateTime;
	LinearLayout beatRouteNameLL;
	TextView beatRouteNameTV;
	TextView beatRouteDescriptionTV;
	TextView nextTV;
	/**
	 * Expects an arguments bundle in which every key is optional, and a missing key leaves its
	 * field null. beatRouteName is set to null explicitly, and onCreateView shows the heading only
	 * when it is non-null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args=getArguments();
		if(args.containsKey("beatRouteID"))
		{
			beatRouteID=args.getString("beatRouteID");
		}
		if(args.containsKey("beatRouteDescription"))
		{
			beatRouteDescription=args.getString("beatRouteDescription");
		}
		beatRouteName=null;
		if(args.containsKey("beatRouteName"))
		{
			beatRouteName=args.getString("beatRouteName");
		}
		if(args.containsKey("beatRouteCreatedDateTime"))
		{
			beatRouteCreatedDateTime=args.getString("beatRouteCreatedDateTime");
		}
	}
	
	/**
	 * Inflates through the activity's inflater with attachToRoot false, since the fragment's view
	 * is attached for it. The name and description block keeps its layout-default visibility
	 * unless a route name was passed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View v=getActivity().getLayoutInflater().inflate(R.layout.activity_beat_route_shops_list,container,false);
		infoTV=(TextView) v.findViewById(R.id.infoTV);
		beatRouteNameLL=(LinearLayout) v.findViewById(R.id.beatRouteNameLL);
		beatRouteNameTV=(TextView) v.findViewById(R.id.beatRouteNameTV);
		beatRouteDescriptionTV=(TextView) v.findViewById(R.id.beatRouteDescriptionTV);
		checkedLV=(ListView) v.findViewById(R.id.checkedLV);
		if(beatRouteName!=null)
		{
			beatRouteNameTV.setText(beatRouteName);
			beatRouteDescriptionTV.setText(beatRouteDescription);
			beatRouteNameLL.setVisibility(View.VISIBLE);
		}
		
		ArrayList<ShopMasterEntity> itemsList=getShopsDataFromDB();
		if(itemsList!=null)
		{
			adapter=new BeatRouteShopsAdapter(getActivity(),0,itemsList);
			checkedLV.setAdapter(adapter);
		}
		else
		{
			checkedLV.setEnabled(false);
			infoTV.setText("Please Create Indents...");
			infoTV.setVisibility(View.VISIBLE);
			checkedLV.setVisibility(View.GONE);
		}
		return v;
	}
	
	/**
	 * Joins shops to the route on shop_id, keeps only links whose status is 'open', and skips ids
	 * that start with TEMP_SHOP, since LIKE treats % as any run of characters. Eleven columns are
	 * selected, but only the first five (id, name, owner, contact and address) are copied into
	 * each entity. If no id was passed, concatenation writes the text null between the quotes.
	 */
	public ArrayList<ShopMasterEntity> getShopsDataFromDB()
	{
		// quotes in the id are doubled so it stays inside the SQL string literal
		String safeBeatRouteID=(beatRouteID==null)?null:beatRouteID.replace("'","''");
		String query="SELECT s.shop_id,s.shop_name,s.owner_name,s.contact_no,s.address,s.land_mark,s.latitude,s.longitude,s.status,s.send_status,s.date_time FROM shop_master AS s , beat_route_shops AS b WHERE s.shop_id NOT LIKE 'TEMP_SHOP%'  AND s.shop_id=b.shop_id AND b.beat_route_id='"+safeBeatRouteID+"' AND b.status='open' ";
		SQLiteDatabase db=DatabaseHandler.getInstance(getActivity());
		System.out.println(query);
		ArrayList<List<String>> result=DatabaseHandler.getDetails(db,query);
		System.out.println(result);
		// A non-null result always yields a list, empty when there are no rows, and onCreateView
		// then sets an empty adapter instead of the info message; null comes back only when
		// getDetails returns null.
		if(result!=null)
		{
			ArrayList<ShopMasterEntity> list=new ArrayList<ShopMasterEntity>();
			String data=null;
			for (int i = 0; i < result.size(); i++) {
				List<String> row = result.get(i);
				ShopMasterEntity pojo = new ShopMasterEntity();
				// Columns are read by index in SELECT order, so index 1 is shop_name and index 0
				// is shop_id; reordering the SELECT means changing these indexes.
				data = row.get(1);
				data = (data != null) ? data : "";
				pojo.setShopName(data);
				data = row.get(0);
				data = (data != null) ? data : "";
				pojo.setShopID(data);
				data = row.get(2);
				data = (data != null) ? data : "";
				pojo.setOwnerName(data);
				data = row.get(3);
				data = (data != null) ? data : "";
				pojo.setContactNo(data);
				data = row.get(4);
				data = (data != null) ? data : "";
				pojo.setAddress(data);
				list.add(pojo);
			}
			return list;
		}
		return null;
	}
	
/**
 * Passes the list to ArrayAdapter and also keeps it as shopsList, which getItem, getCount and
 * getShopsList read, so both refer to the same list object.
 */
class BeatRouteShopsAdapter extends ArrayAdapter<ShopMasterEntity>
	{
		ArrayList<ShopMasterEntity> shopsList;
		public BeatRouteShopsAdapter(Context context, int resource,ArrayList<ShopMasterEntity> objects) 
		{
			super(context, resource, objects);
			shopsList=objects;
		}
		public ArrayList<ShopMasterEntity> getData()
		{
			return shopsList;
		}
		public ShopMasterEntity getItem(int position)
		{
			return (shopsList==null)?null:shopsList.get(position);
		}
		public int getCount()
		{
			return (shopsList==null)?0:shopsList.size();
		}
		// ids of the checked shops when the flag is set, of the unchecked ones otherwise
		public ArrayList<String> getShopsList(boolean checkedStatusFlag)
		{
			// Returns null, not an empty list, both when shopsList is null and when no shop
			// matches. For example, with three shops and none checked, getShopsList(true) gives
			// null and getShopsList(false) gives all three ids.
			if(shopsList!=null)
			{
				ArrayList<String> checkedShopsList=new ArrayList<String>();
				ShopMasterEntity entity=null;
				for(int i=0;i<shopsList.size();i++)
				{
					entity=shopsList.get(i);
					// The ternary chooses the test: with the flag set, checked shops pass, and
					// without it, unchecked ones pass, so each shop appears in exactly one of the
					// two results.
					if(checkedStatusFlag?entity.isCheckedStatus():!entity.isCheckedStatus())
					{
						checkedShopsList.add(entity.getShopID());
					}
				}
				return ((checkedShopsList.size()>0)?checkedShopsList:null);
			}
			return null;
		}
		/**
		 * Inflates with the parent and attachToRoot false so the row gets the ListView's layout
		 * params, and stores its ViewHolder as the view's plain tag. Fields are set again on each
		 * call because recycled views carry the previous row's text; if getItem returns null, the
		 * view is returned as it was.
		 */
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			ViewHolder mViewHolder;
			if (convertView == null) 
			{
				convertView = getActivity().getLayoutInflater().inflate(R.layout.shops_list_item,parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.innerLL=(LinearLayout) convertView.findViewById(R.id.itemLL);
				mViewHolder.snoTV=(TextView) convertView.findViewById(R.id.snoTV);
				mViewHolder.shopNameTV=(TextView) convertView.findViewById(R.id.shopNameTV);
				mViewHolder.shopOwnerTV=(TextView) convertView.findViewById(R.id.ownerNameTV);
				mViewHolder.mobileNoTV=(TextView) convertView.findViewById(R.id.contactNoTV);
				mViewHolder.addressTV=(TextView) convertView.findViewById(R.id.landMarkTV);
				convertView.setTag(mViewHolder);
			} 
			else 
			{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			ShopMasterEntity pojo =getItem(position);
			if(pojo!=null)
			{
				System.out.println(pojo.getShopName());
				mViewHolder.shopNameTV.setText(pojo.getShopName());
				mViewHolder.shopOwnerTV.setText(pojo.getOwnerName());
				mViewHolder.mobileNoTV.setText(pojo.getContactNo());
				mViewHolder.addressTV.setText(pojo.getAddress());
				// Uses the same parity colouring as the beat route list: even positions get the
				// first colour and odd positions the second.
				mViewHolder.innerLL.setBackgroundColor(position%2==0?Color.parseColor("#aabbb0d0"):Color.parseColor("#aa00ffb0"));				
				convertView.setTag(mViewHolder);
				// The serial number is one-based with no trailing mark, so position 4 shows 5.
				mViewHolder.snoTV.setText(""+(position+1));
			}
			return convertView;
		}
	}
	/**
	 * Static and made only of fields; getView fills it once for each newly inflated row.
	 */
	static class ViewHolder 
	{
		LinearLayout innerLL;
		TextView snoTV;
		TextView shopNameTV;
		TextView shopOwnerTV;
		TextView mobileNoTV;
		TextView addressTV;
	}
}
