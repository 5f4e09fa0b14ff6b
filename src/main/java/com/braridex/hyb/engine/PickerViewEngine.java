/*
 * Shows a three-column province, city and area picker in an AlertDialog, built from a JSON array
 * read from the bundled asset or passed in. Changing the province reloads both lower columns at
 * their first entry, and changing the city reloads only the area column. On confirm, the selected
 * names and the area code go to the callback. init must run before showPickerView, which uses the
 * stored context.
 */
package com.braridex.hyb.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省、市、区三级选择。数据为 [{"name", "city":[{"name", "area":[{"code","name"}]}]}],
 * 来自 provinces_cities.action 的应答或 assets/province.json
 */
public class PickerViewEngine {

    public interface LocationCallback {
        /**
         * @param locations "省 市 区"
         * @param options   "省,市,区"
         * @param codes     区的编码
         */
        void getLocation(String locations, String options, String codes);
    }

    private Context context;
    private JSONArray provinces = new JSONArray();

    public void init(Context context) {
        // If the asset cannot be read, readAsset returns "[]". The data is then empty and
        // showPickerView returns at once.
        init(context, readAsset(context, "province.json"));
    }

    public void init(Context context, String json) {
        this.context = context;
        try {
            provinces = new JSONArray(json);
        } catch (JSONException e) {
            // On unparsable JSON, provinces keeps its previous value, which starts as an empty
            // array.
            e.printStackTrace();
        }
    }

    public void showPickerView(final LocationCallback callback) {
        if (provinces.length() == 0) {
            return;
        }
        final NumberPicker province = new NumberPicker(context);
        final NumberPicker city = new NumberPicker(context);
        final NumberPicker area = new NumberPicker(context);
        setValues(province, names(provinces));
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change puts the city column at 0, so the area column is filled from
                // city 0 of the new province.
                setValues(city, names(cities(newVal)));
                setValues(area, names(areas(newVal, 0)));
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(area, names(areas(province.getValue(), newVal)));
            }
        });
        // The starting columns show the first province's cities and that city's areas, matching
        // value 0 in each picker.
        setValues(city, names(cities(0)));
        setValues(area, names(areas(0, 0)));
        LinearLayout layout = new LinearLayout(context);
        // Width 0 with weight 1 splits the row into three equal columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(province, params);
        layout.addView(city, params);
        layout.addView(area, params);
        new AlertDialog.Builder(context).setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String p = provinces.optJSONObject(province.getValue()).optString("name");
                        String c = cities(province.getValue()).optJSONObject(city.getValue()).optString("name");
                        JSONArray areas = areas(province.getValue(), city.getValue());
                        // The area index is clamped to the last area. With no areas, the clamp
                        // gives -1, optJSONObject returns null, and the name and code become
                        // empty.
                        JSONObject a = areas.optJSONObject(Math.min(area.getValue(), areas.length() - 1));
                        String areaName = a == null ? "" : a.optString("name");
                        String code = a == null ? "" : a.optString("code");
                        callback.getLocation(p + " " + c + " " + areaName, p + "," + c + "," + areaName, code);
                    }
                }).show();
    }

    private JSONArray cities(int province) {
        // When a province has no city key, an empty array is used instead, so later lookups simply
        // find nothing.
        JSONArray cities = provinces.optJSONObject(province).optJSONArray("city");
        return cities == null ? new JSONArray() : cities;
    }

    private JSONArray areas(int province, int city) {
        JSONObject c = cities(province).optJSONObject(city);
        JSONArray areas = c == null ? null : c.optJSONArray("area");
        return areas == null ? new JSONArray() : areas;
    }

    private static String[] names(JSONArray array) {
        // At least one slot is kept, so an empty column shows one blank entry. Length 0 would set
        // a max value of -1, which NumberPicker rejects.
        String[] names = new String[Math.max(array.length(), 1)];
        names[0] = "";
        for (int i = 0; i < array.length(); i++) {
            names[i] = array.optJSONObject(i).optString("name");
        }
        return names;
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // The old displayed array is cleared before the range changes, so a larger new max is
        // never paired with a shorter old array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    private static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The bytes are decoded only after the whole file is read, so a UTF-8 character split
            // across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
        }
    }
}
