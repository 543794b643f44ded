/*
 * Supplies a beat route's two tabs: index 0 is a BeatRouteShopsFragment and index 1 the map
 * fragment, both given the same argument bundle. Before creating a fragment it looks for one
 * already registered under the tag FragmentPagerAdapter uses, so restored fragments are reused.
 * The caller fixes the count, and any other index returns null.
 */
package com.bellebex.smss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class BeatRouteTabsAdapter extends FragmentPagerAdapter {
	FragmentManager fm;
	ViewPager viewPager;
	int count = 0;
	Bundle bundle;
	
	
	public static final String irrigationTag = "irrigation";

	public BeatRouteTabsAdapter(FragmentManager fm, ViewPager viewPager, int count,Bundle bundle) {
		super(fm);
		this.fm = fm;
		this.viewPager = viewPager;
		this.count = count;
		this.bundle = bundle;
	}

	@Override
	public Fragment getItem(int index) {
		
		System.out.println("INDDEX: " + index);
		
		Fragment fragment = null;

		switch (index) {
		case 0:
			// Builds the pager tag from the pager id and getItemId; with pager id P, index 0 gives
			// "android:switcher:P:0".
			fragment = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(index));
			if (fragment == null) {
				fragment = new BeatRouteShopsFragment();
				fragment.setArguments(bundle);
			}
			break;

		case 1:
			fragment = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(index));
			System.out.println("FRAGMENT: " + fragment+ ":"  + index);
			if(fragment==null){
				fragment = new BeatRouteShopsOnMapFragment();
				fragment.setArguments(bundle);
			}
			break;

		
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

	public long getItemId(int position) {
		return position;
	}

}
