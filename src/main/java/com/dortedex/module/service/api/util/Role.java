/*
 * Groups four role code strings, each prefixed "E_", as shared constants.
 */
package com.dortedex.module.service.api.util;

public interface Role {

	String ADMIN = "E_ADMIN";
	String SUPER_ADMIN = "E_SUPER_ADMIN";
	String SPOC = "E_SPOC_ADMIN";
	String MOBILE_USER = "E_USER";
}
