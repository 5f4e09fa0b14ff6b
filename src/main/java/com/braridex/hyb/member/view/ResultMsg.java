/*
 * Data holder for one province: a list of cities, each with a name and a list of areas, and each
 * area has a name and a code.
 */
package com.braridex.hyb.member.view;

import java.util.List;

/**
 * 省市区树的一个省: name, city[] (name, area[] (name, code))
 */
public class ResultMsg {

	private String name;
	private List<CityArea> city;

	public List<CityArea> getCity() {
		return city;
	}

	public static class CityArea {
		public String name;
		public List<CodeArea> area;

		public static class CodeArea {
			private String name;
			private String code;

			public String getName() {
				return name;
			}

			public String getCode() {
				return code;
			}
		}
	}
}
