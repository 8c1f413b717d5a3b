package com.dortedex.module.service.api.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is used to get the ip address from the host name
 *
 */
public class IpAddressFinder {

	public static String getIpAddress(String host) throws UnknownHostException {
		InetAddress addr = InetAddress.getByName(host);
		return addr.getHostAddress();
	}
}
