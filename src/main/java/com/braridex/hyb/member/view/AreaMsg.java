/*
 * Plain data holder whose one field is a public, initially null array of strings.
 */
package com.braridex.hyb.member.view;

public class AreaMsg {

	public String[] data;
}
