/*
 * Declares AccountBean, an empty class with only the implicit default constructor.
 */
package com.brilevio.weistore.bean;

public class AccountBean{
	
	
	
	

	
	
}
