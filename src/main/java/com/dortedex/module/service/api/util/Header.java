/*
 * Groups two string constants, "Username" and "totalPages", for shared use.
 */
package com.dortedex.module.service.api.util;

public interface Header {

	String AUTH_USER_NAME = "Username";
	String TOTAL_PAGES = "totalPages";
}
