/*
 * Sends HTTP requests and returns the reply as a string. sendData makes a GET request with
 * URLConnection and returns only the first line. Form POSTs go through getPostReply, which uses
 * Apache HttpClient and returns the whole body with its lines joined, or one of five code strings
 * in place of the body. getPostResponseWithErrorCodes passes those codes through, and
 * getPostResponse turns each of them into null. makeJsonRequest posts a prepared JSON entity and
 * returns the body, or null on failure.
 */
package com.bellebex.webservice;

import android.annotation.SuppressLint;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection {
	static HttpConnection instance;
	
	/**
	 * Returned by getPostReply in place of a body; ErrorMsgUtil turns them into messages. Each
	 * value is the same as its name.
	 */
	public static final String CLIENT_PROTOCL_EXCEPTION = "CLIENT_PROTOCL_EXCEPTION";
	public static final String UN_SUPPORTED_ENCODING_EXCEPTION = "UN_SUPPORTED_ENCODING_EXCEPTION";
	public static final String IO_EXCEPTION = "IO_EXCEPTION";
	public static final String EXCEPTION = "EXCEPTION";
	public static final String NULL_POINTER_EXCEPTION = "NULL_POINTER_EXCEPTION";
	
	private HttpConnection() { }
	
	public static HttpConnection getInstance() {
		if(instance==null) {
			instance = new HttpConnection();
		}
		
		return instance;
	}
	
	/**
	 * On API levels above 9, sets a permit-all StrictMode policy for the calling thread, which
	 * stays in force afterwards, so network access there is allowed. It connects with a 5-second
	 * timeout and reads with a 20-second one. It returns null for a malformed URL, an I/O error or
	 * an empty body.
	 */
	@SuppressLint("NewApi")
	public static String sendData(String URLAddress) {
		if (android.os.Build.VERSION.SDK_INT > 9) {
			   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			   StrictMode.setThreadPolicy(policy);
		}
		
		String data = null;
		BufferedReader bufferedReader = null;
		
		try {
			URL url = new URL(URLAddress);
			URLConnection urlConnection = url.openConnection();
			
			urlConnection.setConnectTimeout(5000); //5 secs
            urlConnection.setReadTimeout(20000); //20 secs

			bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			
			if(bufferedReader!=null) {
				// Only the first line is read; anything after the first line break is dropped.
				data = bufferedReader.readLine();
			}
		}
		catch(MalformedURLException ex1) {
			Log.d("URL EX1", ex1.getMessage());
		}
		catch(IOException ex2) {
			Log.d("URL EX2", ex2.getMessage());
		}
		finally {
			if(bufferedReader!=null) {
				try {
					bufferedReader.close();
				}
				catch(Exception ex) {
					Log.d("URL CL", ex.getMessage());
					// If closing fails, this return inside finally discards any line already read
					// and gives null.
					return null;
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Connect timeout is 5 seconds and socket timeout 10. Body lines are joined without
	 * separators, so "a\nb" becomes "ab". An UnsupportedEncodingException while building the form
	 * maps to its code, and any other exception not caught inside maps to EXCEPTION.
	 */
	private String getPostReply(final String url,final List<NameValuePair> data) {
		HttpParams myParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(myParams, 5000);
		HttpConnectionParams.setSoTimeout(myParams, 10000);
		HttpClient httpClient = new DefaultHttpClient(myParams);
		
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-type","application/x-www-form-urlencoded");		
		InputStreamReader isr = null;
		
		try {
			UrlEncodedFormEntity form = new UrlEncodedFormEntity(data);
			
			httpPost.setEntity(form);
			
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				
				HttpEntity httpEntity = httpResponse.getEntity();
	
				InputStream inputStream = httpEntity.getContent();
				
				isr = new InputStreamReader(inputStream);
				
				BufferedReader bufferedReader = new BufferedReader(isr);
				StringBuilder sb = new StringBuilder();
				
				String bufferedStrChunk = null;
		         
				while((bufferedStrChunk = bufferedReader.readLine()) != null) {
					sb.append(bufferedStrChunk);
				}
				
				return sb.toString();
	        }
			catch(ClientProtocolException cpe) {
				// Protocol and I/O failures during the request or while reading are turned into
				// their code strings instead of being thrown.
				return CLIENT_PROTOCL_EXCEPTION;
			}
			catch(IOException ioe) {
				return IO_EXCEPTION;
			} 
			finally {
				if(isr!=null) {
					try {
						isr.close();
					}
					catch(IOException ioe) {
						// A return inside finally replaces the earlier result, so a failing close
						// turns a body already read into IO_EXCEPTION.
						return IO_EXCEPTION;
					}
				}
			}
		} 
		catch(UnsupportedEncodingException uee) {
			return UN_SUPPORTED_ENCODING_EXCEPTION;
		}
		catch(Exception e) {
			return EXCEPTION;
		}
		finally {
			// Shuts down the client's connections on every return path, including the error codes.
			httpClient.getConnectionManager().shutdown();
			if(isr!=null) {
				try {
					isr.close();
				}
				catch(IOException ioe) {
					return IO_EXCEPTION;
				}
			}
		}
	}
	
	/**
     * Method to send POST request to a specified URL and retrieve the string response.
     *
     * @param url - URL of the server of POST request.
     * @param data - list of key - value pairs
     * @return response from server.If error returns one of the error codes.
     */
	public String getPostResponseWithErrorCodes(String url, List<NameValuePair> data) {
		return getPostReply(url, data);
	}
	
	/**
     * Method to send POST request to a specified URL and retrieve the string response.
     *
     * @param url - URL of the server of POST request.
     * @param data - list of key - value pairs
     * @return response from server.If error returns null.
     */
	public String getPostResponse(String url, List<NameValuePair> data) {
		// All five codes become null, so callers lose which failure happened; any other reply,
		// even an empty one, passes through unchanged.
		String res = getPostReply(url, data);
		
		if(res!=null) {
			if(res.equals(CLIENT_PROTOCL_EXCEPTION)) {
				res = null;
			}
			else if(res.equals(UN_SUPPORTED_ENCODING_EXCEPTION)) {
				res = null;
			}
			else if(res.equals(IO_EXCEPTION)) {
				res = null;
			}
			else if(res.equals(EXCEPTION)) {
				res = null;
			}
			else if(res.equals(NULL_POINTER_EXCEPTION)) {
				res = null;
			}
		}
		
		return res;
	}
	
	/**
	 * Uses a default client with no timeouts set here, and sends JSON Accept and Content-type
	 * headers. Any exception inside the try, including a missing entity, is logged and gives null
	 * rather than being thrown.
	 */
	public String makeJsonRequest(String url, StringEntity entity) throws Exception {
		String result = "";
		InputStream inputStream = null;
		HttpClient httpclient = new DefaultHttpClient();

		try {
			
            HttpPost httpPost = new HttpPost(url);
             
            //Post data
            httpPost.setEntity(entity);
             
            // Set some headers to inform server about the type of the content   
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            
            //Make POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);
             
            //Receive response
            inputStream = httpResponse.getEntity().getContent();
             
            if(inputStream != null) {
            	// convert inputstream to string
            	result = convertInputStreamToString(inputStream);
            }
            else {
            	result = null;
            }
		}
        catch(Exception e) {
        	Log.d("InputStream", e.getLocalizedMessage() + "");
        	result = null;
        }
        finally {
        	// The body has already been read into a string, so shutting down here loses nothing.
        	httpclient.getConnectionManager().shutdown();
        }
         
        return result;
	}
	
	/**
	 * Joins lines without separators and closes the stream even if reading fails; a read
	 * IOException still reaches the caller.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		
		String line = "";
		
		StringBuilder result = new StringBuilder();
		
		try {
			while((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}
		} finally {
			inputStream.close();
		}
		
		return result.toString();
	}
}
