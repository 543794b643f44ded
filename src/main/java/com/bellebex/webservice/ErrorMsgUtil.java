/*
 * Turns HttpConnection's error-code strings into messages for the user, and tells whether a string
 * is one of those codes rather than a server reply. It keeps a lazily created instance that holds
 * no state.
 */
package com.bellebex.webservice;

public class ErrorMsgUtil {
	
	static ErrorMsgUtil instance;
	
	private ErrorMsgUtil() { }
	
	public static ErrorMsgUtil getInstance() {
		if(instance==null) {
			instance = new ErrorMsgUtil();
		}
		
		return instance;
	}
	
	/**
	 * Null or any other string, including a normal reply, gives an empty string. Three of the
	 * codes share the same "Unable to process" message.
	 */
	public String getErrorMessage(String errorCode) {
		String errorMsg = "";
		
		if(errorCode!=null) {
			if(errorCode.equals(HttpConnection.CLIENT_PROTOCL_EXCEPTION)) {
				errorMsg = "Invalid server settings";
			}
			else if(errorCode.equals(HttpConnection.EXCEPTION)) {
				errorMsg = "Unable to process, please try again.";
			}
			else if(errorCode.equals(HttpConnection.IO_EXCEPTION)) {
				errorMsg = "Internet connection may be low, please try again.";
			}
			else if(errorCode.equals(HttpConnection.NULL_POINTER_EXCEPTION)) {
				errorMsg = "Unable to process, please try again.";
			}
			else if(errorCode.equals(HttpConnection.UN_SUPPORTED_ENCODING_EXCEPTION)) {
				errorMsg = "Unable to process, please try again.";
			}
		}
		
		return errorMsg;
	}
	
	/**
	 * True only for the five HttpConnection code strings; null or a real reply gives false.
	 */
	public boolean isHttpErrorCode(String errorCode) {
		if(errorCode!=null) {
			if(errorCode.equals(HttpConnection.CLIENT_PROTOCL_EXCEPTION)) {
				return true;
			}
			else if(errorCode.equals(HttpConnection.UN_SUPPORTED_ENCODING_EXCEPTION)) {
				return true;
			}
			else if(errorCode.equals(HttpConnection.IO_EXCEPTION)) {
				return true;
			}
			else if(errorCode.equals(HttpConnection.EXCEPTION)) {
				return true;
			}
			else if(errorCode.equals(HttpConnection.NULL_POINTER_EXCEPTION)) {
				return true;
			}
		}
		
		return false;
	}
}
