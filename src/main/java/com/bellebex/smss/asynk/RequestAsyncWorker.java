/*
 * Hands out one lazily created instance through getInstance, made on the first call and reused
 * after that.
 */
package com.bellebex.smss.asynk;

public class RequestAsyncWorker 
{
	private RequestAsyncWorker()
	{
		
	}
	private static RequestAsyncWorker obj;
	public static RequestAsyncWorker getInstance() {
		if(obj==null) {
			obj = new RequestAsyncWorker();
		}
		
		return obj;
	}
	
	public void processHttpResponse()
	{
		
	}
}
