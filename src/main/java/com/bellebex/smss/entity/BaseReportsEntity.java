package com.bellebex.smss.entity;

/**
 * BaseReportsEntityJava class is the standard interface for Reports Class – BaseReportsEntity
 * 
 */
public interface BaseReportsEntity {

	/**
	 * getWidth method  
	 * @param colPosition  contains data type int
	 * @return returns  data type int
	 */
	int getWidth(int colPosition);

	/**
	 * getColumnCount method  
	 * @return returns  data type int
	 */
	int getColumnCount();

	/**
	 * getValue method  
	 * @param colPosition  contains data type int
	 * @return returns  data type String
	 */
	String getValue(int colPosition);

	/**
	 * getHeaderValue method  
	 * @param colPosition  contains data type int
	 * @return returns  data type String
	 */
	String getHeaderValue(int colPosition);
}
