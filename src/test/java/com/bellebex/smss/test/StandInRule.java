package com.bellebex.smss.test;

import android.database.sqlite.SQLiteDatabase;

import com.bellebex.stub.WebServiceStandIn;

import java.lang.reflect.Field;
import java.net.InetAddress;

import org.junit.rules.ExternalResource;

/**
 * Starts the web service stand-in on 127.0.0.1:80 (api.example points there through stubs/hosts)
 * and gives each test a fresh app process: the database and the singletons that hold it are dropped.
 */
public class StandInRule extends ExternalResource {
	public static final String PASSWORD = "secret";
	private WebServiceStandIn standIn;

	@Override
	protected void before() throws Throwable {
		standIn = WebServiceStandIn.start(InetAddress.getByName("api.example").getHostAddress(), 80, PASSWORD);
		// clear returns the value it drops, so the open database is closed before the singletons
		// holding it go; null means none was opened.
		SQLiteDatabase db = (SQLiteDatabase) clear("com.bellebex.smss.db.DatabaseHandler", "db");
		if(db != null) {
			db.close();
		}
		clear("com.bellebex.smss.db.DatabaseHandler", "obj");
		clear("com.bellebex.smss.util.DecodeUtil", "obj");
	}

	public WebServiceStandIn server() {
		return standIn;
	}

	@Override
	protected void after() {
		standIn.stop();
	}

	/**
	 * Static fields only: null is passed as the instance; a missing class or field throws.
	 */
	private static Object clear(String className, String fieldName) throws Exception {
		Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}
}
