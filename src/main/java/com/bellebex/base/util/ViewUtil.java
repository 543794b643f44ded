package com.bellebex.base.util;

import android.app.Activity;
import android.widget.TextView;

/**
 * ViewUtil class holds the helpers shared by the screens' views
 * 
 */
public class ViewUtil {
	static ViewUtil instance;

	private ViewUtil() { }

	public static ViewUtil getInstance() {
		if(instance==null) {
			instance = new ViewUtil();
		}
		return instance;
	}

	/**
	 * Marks a field's label as mandatory with a trailing " *"
	 * @param label the field's label
	 */
	public void setMandatory(TextView label) {
		if(label != null && !label.getText().toString().endsWith(" *")) {
			label.setText(label.getText() + " *");
		}
	}

	public void setMandatory(Activity activity, int labelID) {
		setMandatory((TextView) activity.findViewById(labelID));
	}
}
