/*
 * Extends ListView to switch descendant focusability with the selected row: row 1 lets its
 * children take focus, any other row gives focus back to the list itself, and no selection
 * restores FOCUS_BEFORE_DESCENDANTS. It also holds a MaterialsSelection.MaterialsAdapter that is
 * set from outside.
 */
package com.bellebex.smss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private MaterialsSelection.MaterialsAdapter materiallAdapter;
	
	
	public MaterialsSelection.MaterialsAdapter getMateriallAdapter() {
		return materiallAdapter;
	}

	public void setMateriallAdapter(MaterialsSelection.MaterialsAdapter materiallAdapter) {
		this.materiallAdapter = materiallAdapter;
	}

	@Override
	public void setItemsCanFocus(boolean itemsCanFocus) {

		// Only false is acted on, by blocking child focus; true leaves the current focusability
		// unchanged.
		if (!itemsCanFocus)
			setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	public void onItemSelected(AdapterView<?> listView, View view, int position, long id) {

		if (position == 1) {
			// let the children of the selected row take focus
			listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			
			if(materiallAdapter != null ) {
				materiallAdapter.getItem(position);
				materiallAdapter.getView(position);
				this.getFirstVisiblePosition();
				this.getLastVisiblePosition();
			}
		} else if(!listView.isFocused()){
			// Focus is pulled back to the list only when the list does not already hold it.
			listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			listView.requestFocus();
		}

	}

	public void onNothingSelected(AdapterView<?> listView) {
		listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

	}
}
