/*
 * Contract for exchanging a string map of current data, reading earlier maps singly or keyed by
 * integer, and handling a submit from a clicked view or directly.
 */
package com.bellebex.base;

import android.view.View;

import java.util.HashMap;

public interface BaseFragmentInterface {
	public HashMap<String, String> getData();
	public void storeData(HashMap<String, String> data);
	public HashMap<String, String> getPrevoiusData();
	public HashMap<Integer, HashMap<String, String>> getAllPrevoiusData();
	public void onSubmitClick(View view);
	public void processSubmit();
}
