/*
 * Abstract fragment-hosting base activity with the same density conversion, connectivity check,
 * single tracked alertDialog and crash-to-file handler as the plain base activity. Subclasses must
 * implement switchToFragment from BaseFragmentActivityInterface. The crash handler is installed
 * after super.onCreate here, and no static instance is kept.
 */
package com.bellebex.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bellebex.smss.util.SMSSUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity implements BaseFragmentActivityInterface {
	
	public static final String NO_INTERNET_CONNECTION = "No Internet Connection Available. Do you want to try again?";
	public static final String SESSION_EXPIRED = "Your session expired. please login again";
    /**
     * Scale factor from the display metrics, filled in onCreate and used by getDensityWidth.
     */
    public float density;
	
	protected AlertDialog alertDialog;
	
    /**
     * Captured when this class initializes; if another class had already installed its own handler
     * by then, that handler becomes the one chained to.
     */
    private static final Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
        // Installed for every thread in the process, not just for this activity.
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
	}
	
	// Writes the stack trace into the SMSS directory, then hands over to the previous default handler
	private static Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable throwable) {
            SimpleDateFormat fileNameDTFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String strSMSSErrorDirecotyPath = SMSSUtil.getInstance().getSMSSDirectoryPath();
            // The anonymous class name is followed directly by the yyyy_MM_dd_HH_mm_ss timestamp,
            // with no separator between them.
            String strFileName = getClass().getName() + fileNameDTFormat.format(new Date()) + ".txt";
            String errorFilePath = strSMSSErrorDirecotyPath+"/"+strFileName;
            File errorFile = new File(errorFilePath);
            if (!errorFile.exists()) {
                try {
                    PrintStream logStream = new PrintStream(errorFile);
                    throwable.printStackTrace(logStream);
                    logStream.close(); 
                } catch (FileNotFoundException e) {
                    // An unopenable path only prints the error; the crash still chains on below.
                    e.printStackTrace();
                }
            }
            defaultUEH.uncaughtException(thread, throwable);
        }
    };

    public int getDensityWidth(int width)
	{
		// Example: density 2.0 turns width 7 into 14, and density 0.75 turns 10 into 7.5, which is
		// rounded to 8.
		return Math.round(width*density);
	}
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = 
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(cm != null){
		    // Every entry is scanned until the first CONNECTED one; nothing connected, or no
		    // manager, gives false.
		    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		    if(netInfo != null){
			    for (int i=0;i<netInfo.length;i++) {
			    	if(netInfo[i].getState() == NetworkInfo.State.CONNECTED){
			    		return true;
			    	}
			    }
		    }
	    }
	    return false;
	}
	
	public void showAlertDialog1(OnClickAlertListener listener){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Non-cancelable is set both on the builder and on the created dialog, so only OK closes
		// it.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert Message");
		alertDialogBuilder.setMessage(listener.getMessage())
		.setPositiveButton("OK", listener);
		closeAlertDialog();
		alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	public void showAlertDialog1(OnClickAlertListener listener, String positiveButtonName, String negativeButtonName){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Alert Message");
		// A null name gets the default label; the negative button dismisses without calling
		// doProcess.
		alertDialogBuilder.setMessage(listener.getMessage()).setPositiveButton(positiveButtonName==null?"OK":positiveButtonName, listener).setNegativeButton(negativeButtonName==null?"CANCEL":negativeButtonName,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		closeAlertDialog();
		alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * OK cancels the dialog; the back key can also close it because cancelable is left at the
	 * builder default.
	 */
	public void showAlertDialog(final String msg){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Alert Message");
		alertDialogBuilder.setMessage(msg)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
				if (msg.equalsIgnoreCase(SESSION_EXPIRED)){
					
				}
			}
		});
		closeAlertDialog();
		alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
	/**
	 * YES replays a click on the given view; with a null view, the YES handler itself does
	 * nothing.
	 */
	public void showNetworkAlertMessage(final View view){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Alert Message");
		alertDialogBuilder.setMessage(NO_INTERNET_CONNECTION)
		.setCancelable(true)
		.setPositiveButton("YES",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (view != null){
					view.performClick();
				}
			}
		  })
		.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
		});
		closeAlertDialog();
		alertDialog =  alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Holds the message shown by showAlertDialog1 and the action for its positive button; as an
	 * inner class it is created through an activity instance.
	 */
	public abstract class OnClickAlertListener implements DialogInterface.OnClickListener{
		String msg;
		public OnClickAlertListener(String msg) {
			this.msg = msg;
		}
		public void onClick(DialogInterface dialog,int which) {
			// The subclass action runs first, and then the dialog is cancelled.
			doProcess();
			dialog.cancel();
			if (msg.equalsIgnoreCase(SESSION_EXPIRED)){
				
			}
		}
		public String getMessage(){
			return msg;
		}
		public abstract void doProcess();
	}
	
	/**
	 * Dismisses and forgets the tracked dialog, and does nothing if none is tracked.
	 */
	public void closeAlertDialog(){
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	@Override
	public void onPause() {
		// Clearing the dialog before pausing keeps it from showing over a paused activity.
		closeAlertDialog();
		super.onPause();
	}
	
	/**
	 * Redeclared abstract from the interface; each subclass decides what a given position selects.
	 */
	public abstract void switchToFragment(int position);
}
