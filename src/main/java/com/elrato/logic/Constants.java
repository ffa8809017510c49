/*
 * Holds app-wide release flags, an empty-string constant and integer codes 0 to 4, one for each
 * OLSID_TYPE kind.
 */
package com.elrato.logic;

public class Constants {

	public static final boolean RELEASE_SERVER = false;
	public static final boolean RELEASE_CLIENT = false;

	public static final String EMPTY_STR = "";

	public final static int OLSID_TYPE_WANDA = 0;
	public final static int OLSID_TYPE_WEIBO = 1;
	public final static int OLSID_TYPE_TENCENT = 2;
	public final static int OLSID_TYPE_RENREN = 3;
	public static final int OLSID_TYPE_WEIXIN =4;
	
}
