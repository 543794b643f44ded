/*
 * Builds an auto-complete field with a fixed search icon on the left and a clear icon on the
 * right. The clear icon is shown only while the field has text, and tapping inside its width
 * empties the field. Enter key-down events are swallowed, and text is cut to 100 characters. The
 * visibility mode and icon position are fixed local strings ("editing", "right"). The constructor,
 * the touch listener and the text watcher each work out the right-hand icon from those strings, so
 * they always agree.
 */
package com.bellebex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bellebex.smss.R;

public class MyAutoComplete extends AutoCompleteTextView {
	/**
	 * Text longer than this is cut back to its first 100 characters by afterTextChanged.
	 */
	private final static int MAX_LENGTH = 100;
	
	public MyAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Below API level 8 the platform's edit_text background is applied.
		if (Build.VERSION.SDK_INT < 8)
	       this.setBackgroundResource(android.R.drawable.edit_text);
		
		this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true only for an Enter key-down event, which consumes it. A null event or
            // any other key returns false, so default handling still runs.
            public synchronized boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if(event != null){    
                    if((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                        // consume the enter key press
                        handled = true;
                    }
                }
                return handled;
            }
        });
		
	    final Drawable x = getResources().getDrawable(R.drawable.delete);//the clear icon added into the autotextview
	    
	    // The clear icon is drawn at 25x25 pixels, and setHeight fixes the view's height to that
	    // 25 pixels.
	    x.setBounds(0, 0, 25, 25);
	    this.setHeight(x.getBounds().height());

	    final String drawableVisibility = "editing";

	    final Drawable x_set;

	    final String PARAM_NEVER = "never";
	    final String PARAM_ALWAYS = "always";
	    final String PARAM_EDITING = "editing";
	    final String PARAM_UNLESS_EDITING = "unlessEditing";

	    // value is always empty, so in "editing" mode x_set starts as null and the clear icon is
	    // hidden at first.
	    String value = "";

	    if(drawableVisibility.equals(PARAM_NEVER)){

	        x_set = null;

	    }else if(drawableVisibility.equals(PARAM_EDITING)){

	        x_set = value.equals("")?null:x;

	    }else if(drawableVisibility.equals(PARAM_UNLESS_EDITING)){

	        x_set = value.equals("")?x:null;

	    }
	    else//other than those, always x_set
	    {

	        x_set = x;//set the x to show all the time

	    }

	    final String position = "right";

	    final String POS_LEFT = "left";
	    final String POS_RIGHT = "right";

	    final Drawable what = getResources().getDrawable(android.R.drawable.ic_search_category_default);//your icon for left hand side
	  
	    // The left search icon is drawn at 35x35 and is always placed in the left slot.
	    what.setBounds(0, 0, 35, 35);
	    
	    // The clear icon goes in the right slot only when position is "right"; otherwise the right
	    // slot stays empty.
	    setCompoundDrawables(what, null, position.equals(POS_RIGHT)?x_set:null, null);
	    //apply the drawables, if a position is set wrongly, the desired behavior will be no drawables at all.

	    this.setOnTouchListener(new OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {

	            // Index 0 is the left compound drawable and 2 is the right. A tap is only tested
	            // while the icon in that slot is showing, and only on ACTION_UP.
	            if((position.equals(POS_LEFT)?getCompoundDrawables()[0]:getCompoundDrawables()[2]) != null){

	                if(event.getAction() != MotionEvent.ACTION_UP){
	                    return false;
	                }

	                // The hit area uses the icon's intrinsic width, not its 25-pixel bounds. For
	                // example, with a width of 400, right padding of 10 and an intrinsic width of
	                // 48, any up event at x > 342 clears the text.
	                if(( position.equals(POS_LEFT) && (event.getX() < getPaddingLeft() + x.getIntrinsicWidth())) ||
	                        (position.equals(POS_RIGHT) && (event.getX() > getWidth() - getPaddingRight() - x.getIntrinsicWidth()) )
	                        ){

	                    // the clear icon was tapped: empty the text

	                    Drawable x_whennotset = drawableVisibility.equals(PARAM_NEVER)?null:
	                                            drawableVisibility.equals(PARAM_ALWAYS)?x:
	                                            drawableVisibility.equals(PARAM_EDITING)?null:
	                                            drawableVisibility.equals(PARAM_UNLESS_EDITING)?x:
	                                            null;

	                    // setText("") also fires onTextChanged, which works out the same
	                    // empty-text icon state again.
	                    setText("");
	                    setCompoundDrawables(what, null, position.equals(POS_RIGHT)?x_whennotset:null, null);

	                }
	            }

	            // Always returns false, so normal touch handling such as focus and cursor
	            // placement still happens.
	            return false;

	        }

	    });

	    addTextChangedListener(new TextWatcher() {
	       
	    	
	       public void afterTextChanged(Editable editable) {
	        if(editable != null && editable.length() > MAX_LENGTH) {
	        	
	        	// Pasting 120 characters keeps the first 100 and puts the cursor at 100. setText
	        	// calls afterTextChanged again, and the 100-character text then passes the check.
	        	setText(editable.subSequence(0, MAX_LENGTH));
	        	
	        	setSelection(MAX_LENGTH);
	        }
	       }

	       public void beforeTextChanged(CharSequence s, int start,
	         int count, int after) {
	       }

	       public void onTextChanged(CharSequence s, int start,
	         int before, int count) {

	    	   // In "editing" mode the clear icon is removed when the text is empty and shown
	    	   // otherwise, and this is worked out again on every change.
	    	   Drawable x_text_not_empty = drawableVisibility.equals(PARAM_NEVER)?null:
	                                       drawableVisibility.equals(PARAM_ALWAYS)?x:
	                                       drawableVisibility.equals(PARAM_EDITING)?(getText().toString().equals("")?null:x):
	                                       drawableVisibility.equals(PARAM_UNLESS_EDITING)?(getText().toString().equals("")?x:null):
	                                       null;
	           setCompoundDrawables(what, null, position.equals(POS_RIGHT)?x_text_not_empty:null, null);
	       }
	      }); 
	}
	
}
