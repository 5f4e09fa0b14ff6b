/*
 * Turns response JSON into model lists. getjson and getlank take the cityName or landmarkName of
 * each element in the top-level data array; QueryType reads a bare array of objects. A missing key
 * or a wrong shape throws JSONException instead of skipping the element.
 */
package com.braridex.hyb.member.utils;

import android.content.Context;

import com.braridex.hyb.member.model.CityMsg;
import com.braridex.hyb.member.model.Landmark;
import com.braridex.hyb.member.model.QueryTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析城市、商圈查询的回答: {"data":[{"cityName":[..]}, ..]} / {"data":[{"landmarkName":[..]}, ..]},
 * 以及行业类型表: [{"ID":..,"parent":..,"son":..}, ..]
 */
public class JsonUtil {

	public static List<CityMsg> getjson(String json) throws JSONException {
		List<CityMsg> list = new ArrayList<CityMsg>();
		JSONArray data = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			// getString converts a non-string value to text, so an array value reaches CityMsg as
			// its JSON text, not as a list.
			list.add(new CityMsg(data.getJSONObject(i).getString("cityName")));
		}
		return list;
	}

	public static List<Landmark> getlank(String json) throws JSONException {
		List<Landmark> list = new ArrayList<Landmark>();
		JSONArray data = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			list.add(new Landmark(data.getJSONObject(i).getString("landmarkName")));
		}
		return list;
	}

	public static List<QueryTypeBean> QueryType(Context context, String json) throws JSONException {
		List<QueryTypeBean> list = new ArrayList<QueryTypeBean>();
		JSONArray data = new JSONArray(json);
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			// All three keys are required: one element without son makes the whole call throw, and
			// no partial list is returned.
			list.add(new QueryTypeBean(o.getString("ID"), o.getString("parent"), o.getString("son")));
		}
		return list;
	}
}
