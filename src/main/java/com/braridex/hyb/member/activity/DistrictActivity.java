/*
 * Lets the user pick an area, then a business district (landmark) in the city passed as the
 * "resultname" extra. onCreate starts getDistrictAndCounty, which loads the region tree, flattens
 * the areas of every city into the left list and takes the first area's name. It then calls
 * getQueryLandmark, which fills the right list with landmark names for cityName and that area.
 * Tapping a left row repeats the landmark query for the tapped area. Tapping a right row stores
 * its name and closes the screen; the choice stays in public static fields, and no result Intent
 * is set.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.DistrictAdapter;
import com.braridex.hyb.member.adapter.LandmarkAdapter;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.view.AreaMsg;
import com.braridex.hyb.member.view.ResultMsg;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择二级区域
 */
public class DistrictActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ib_back;

    private ListView list_group, list_child;

    private DistrictAdapter adapter;
    private LandmarkAdapter landmarkAdapter;

    /**
     * Flattened areas from every city in the response; they are the left list's rows and the
     * source indexed on tap.
     */
    private List<ResultMsg.CityArea.CodeArea> list_string = new ArrayList<ResultMsg.CityArea.CodeArea>();
    /**
     * Landmark names for the current area, shown in the right list.
     */
    private List<String> list_clid = new ArrayList<>();
    private View chlidView, mView;

    private int pos = 0;

    /**
     * Static, so the values remain after finish(): getTextView is the area name, areaCode its
     * code, getChildView the chosen landmark and cityName the city from the Intent.
     */
    public static String getTextView, getChildView, cityName, areaCode;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distric);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        list_group = (ListView) findViewById(R.id.list_group);
        list_child = (ListView) findViewById(R.id.list_child);
        ib_back.setOnClickListener(this);
        intent = getIntent();
        // cityName must be set before the first landmark query, because that query sends it.
        cityName = intent.getStringExtra("resultname");
        getDistrictAndCounty();

        list_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto list_string, so position indexes it directly; areaCode
                // is only set here, never for the default first area.
                getTextView = list_string.get(position).getName();
                areaCode = list_string.get(position).getCode();
                if (adapter != null) {
                    adapter.setPos(position);
                    adapter.notifyDataSetChanged();
                }
                getQueryLandmark();
            }
        });
        list_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The landmark name is left in getChildView and the screen closes.
                getChildView = list_clid.get(position);
                LogUtils.d("lyj", getChildView + ".....");
                finish();
            }
        });
    }


    /**
     * Fetches the region tree as a plain string, sending an empty parameter map.
     */
    private void getDistrictAndCounty() {
        showProgressDialog(null);
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                hideProgressDialog();
                list_clid.clear();
                Gson gson = new Gson();
                // The response is a JSON array of ResultMsg, and every area of every city of every
                // entry is appended in order. For example, two cities with 3 and 4 areas give 7
                // rows.
                ArrayList<ResultMsg> resultMSg = (ArrayList<ResultMsg>) gson.fromJson(jsonObject.toString(), new TypeToken<ArrayList<ResultMsg>>() {
                }.getType());
                if (resultMSg.size() != 0) {
                    for (int i = 0; i < resultMSg.size(); i++) {
                        for (int j = 0; j < resultMSg.get(i).getCity().size(); j++) {
                            for (int k = 0; k < resultMSg.get(i).getCity().get(j).area.size(); k++) {
                                list_string.add(resultMSg.get(i).getCity().get(j).area.get(k));
                            }
                        }
                    }
                    // The adapter is created on the first load; later loads copy list_string into
                    // its list_msg and redraw.
                    if (adapter == null) {
                        adapter = new DistrictAdapter(DistrictActivity.this, list_string);
                        list_group.setAdapter(adapter);
                    } else {
                        adapter.list_msg.clear();
                        adapter.list_msg.addAll(list_string);
                        adapter.notifyDataSetChanged();
                    }
                    // 默认取第一个区域
                    View view = list_group.getAdapter().getView(0, null, list_group);
                    TextView tv = (TextView) view.findViewById(R.id.city_item_title);
                    getTextView = tv.getText().toString();
                    getQueryLandmark();
                    // The right list's adapter is attached here around list_clid, which was just
                    // cleared and is refilled when the landmark reply arrives.
                    if (landmarkAdapter == null) {
                        landmarkAdapter = new LandmarkAdapter(DistrictActivity.this, list_clid);
                        list_child.setAdapter(landmarkAdapter);
                    } else {
                        landmarkAdapter.notifyDataSetChanged();
                    }

                } else {
                    // An empty region array only shows a toast, and both lists stay empty.
                    Toast.makeText(DistrictActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideProgressDialog();
                Toast.makeText(DistrictActivity.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };

        try {
            String url = "https://test.service.example/JHAdminConsole/provinces_cities.action";

            JSONObject jsonRequest = new JSONObject();
            Map<String, String> map = new HashMap<>();
            VolleySingleton.getInstance(this).addMap(listener, errorListener, map, url);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //    商圈
    private void getQueryLandmark() {
        // Asks for the landmarks of cityName and the area now in getTextView; list_clid is
        // replaced only when status is "1" and data parses.
        showProgressDialog(null);
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.d("lyj", jsonObject + "商圈数据");
                hideProgressDialog();
                try {
                    // Both "status" and "message" must be present; a missing key throws
                    // JSONException, which is only printed after the dialog is closed.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        AreaMsg resultMSg = null;
                        try {
                            // A Gson parse failure is treated like missing data and shows the
                            // no-district toast.
                            resultMSg = gson.fromJson(jsonObject.toString(), AreaMsg.class);
                        } catch (Exception e) {
                            resultMSg = null;
                            e.printStackTrace();
                        }

                        if (resultMSg != null) {
                            if (resultMSg.data != null) {
                                // list_clid is cleared only on success, so a failed query leaves
                                // the previous area's landmarks on screen.
                                list_clid.clear();
                                for (int i = 0; i < resultMSg.data.length; i++)
                                    list_clid.add(resultMSg.data[i]);
                                if (landmarkAdapter == null) {
                                    landmarkAdapter = new LandmarkAdapter(DistrictActivity.this, list_clid);
                                    list_child.setAdapter(landmarkAdapter);
                                } else {
                                    landmarkAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(DistrictActivity.this, "没有对应商圈", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DistrictActivity.this, "没有对应商圈", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any status other than "1" shows the server's message text.
                        Toast.makeText(DistrictActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideProgressDialog();
                Toast.makeText(DistrictActivity.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };

        try {
            String url = "https://agent.service.example/HYBAdminConsole/parameterQuery/getLandmark.do";

            JSONObject jsonRequest = new JSONObject();

            // The area is sent by its name text, not by areaCode.
            jsonRequest.put("cityName", cityName);
            jsonRequest.put("areaName", getTextView);

            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest, url);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
