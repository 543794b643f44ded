/*
 * Shows one beat route as two swipeable tabs, Shops List and Shops Locations. onCreate reads the
 * route ID and the optional name, creation time and description from the intent. It packs them
 * into a Bundle that BeatRouteTabsAdapter receives together with the tab count. The ViewPager and
 * the action bar tabs are kept in step in both directions: selecting a tab moves the pager, and a
 * page change selects the matching tab.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseFragmentActivity;

public class BeatRouteDetails extends BaseFragmentActivity implements ActionBar.TabListener 
{
	private ActionBar actionBar;
	private BeatRouteTabsAdapter mAdapter;
	private ViewPager viewPager;
	/**
	 * Route fields copied from the launching intent. All except beatRouteID may stay null, and
	 * they are passed to the tabs unchanged.
	 */
	private String beatRouteID, beatRouteName, beatRouteCreatedDateTime,beatRouteDescription;
	// Tab titles
	private String[] tabs ={ "Shops List","Shops Locations"};
	
	public static BeatRouteDetails obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_reports);
		System.out.println("ok..................1");
		Intent intent = getIntent();
		if (intent.hasExtra("beatRouteID")) {
			beatRouteID = intent.getStringExtra("beatRouteID");
		} else {
			// A missing beatRouteID closes this screen.
			finish();
		}
		beatRouteName = null;
		if (intent.hasExtra("beatRouteName")) {
			beatRouteName = intent.getStringExtra("beatRouteName");
		}
		if (intent.hasExtra("beatRouteCreatedDateTime")) {
			beatRouteCreatedDateTime = intent.getStringExtra("beatRouteCreatedDateTime");
		}
		
		if (intent.hasExtra("beatRouteDescription")) {
			beatRouteDescription = intent.getStringExtra("beatRouteDescription");
		}
		obj = new BeatRouteDetails();
		showFragments();
	}
	
	private void showFragments() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		Bundle bundle = new Bundle();
		bundle.putString("beatRouteID", beatRouteID);
		bundle.putString("beatRouteName", beatRouteName);
		bundle.putString("beatRouteCreatedDateTime", beatRouteCreatedDateTime);
		bundle.putString("beatRouteDescription", beatRouteDescription);
		
		mAdapter = new BeatRouteTabsAdapter(
				getSupportFragmentManager(), viewPager,
				tabs.length, bundle);
		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Removing all tabs before adding these ones leaves exactly the two tabs from the tabs
		// array on the action bar.
		actionBar.removeAllTabs();
		// Adding Tabs
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}
		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted tab on the page the user swiped to.
				actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected show respected fragment view
		System.out.println("CURPOSITION: "+tab.getPosition());
		// A tab's position equals its pager index because both follow the order of the tabs array.
		viewPager.setCurrentItem(tab.getPosition());
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	/**
	 * Overrides the base class hook with an empty body; switching pages goes through the pager
	 * instead.
	 */
	@Override
	public void switchToFragment(int layoutID) {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Beat Route Details");
		return super.onCreateOptionsMenu(menu);
	}
}
