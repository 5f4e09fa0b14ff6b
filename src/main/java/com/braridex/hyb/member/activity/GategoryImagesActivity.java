/*
 * Shows a grid of coupon image categories and opens GetKindPictureActivity for the one tapped.
 * onCreate starts getPictureId, which posts the merchant id to a template endpoint and, on status
 * "0", fills map from each data entry's imageKindName to its imageKindNo. onClick looks the
 * category up in map by the localized string resource text and passes that number as the "ID"
 * extra along with the name. Every tile uses request code 0, and a RESULT_OK coming back is passed
 * through to this activity's own caller before it finishes.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GategoryImagesActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ib_back;
    private RelativeLayout rl_picture_food;
    private RelativeLayout rl_amusement;
    private RelativeLayout rl_wineshop;
    private RelativeLayout rl_beaufiful;
    private RelativeLayout rl_lifeservice;
    private RelativeLayout rl_wall;
    private RelativeLayout rl_live_car;
    private RelativeLayout rl_tour;
    private RelativeLayout rl_partenting;
    private RelativeLayout rl_marray;
    private RelativeLayout rl_goshopping;
    /**
     * Keyed by category name exactly as the server returns it; a tile only gets a non-null ID if
     * its string resource text equals that name.
     */
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so a tile tapped before the response arrives sends a null
        // ID.
        getPictureId();
    }

    /**
     * Empties the category map so a later load starts from nothing.
     */
    private void initMap() {
        map.clear();
    }

    @Override
    protected void initView() {
        // Clicks from every tile and the back button go to the single onClick handler below, which
        // switches on view id.
        setContentView(R.layout.category_images);
        HybUtils.changeStatusBar(this, true);
        rl_picture_food = (RelativeLayout) findViewById(R.id.rl_picture_food);
        rl_picture_food.setOnClickListener(this);
        rl_amusement = (RelativeLayout) findViewById(R.id.rl_amusement);
        rl_amusement.setOnClickListener(this);
        rl_wineshop = (RelativeLayout) findViewById(R.id.rl_wineshop);
        rl_wineshop.setOnClickListener(this);
        rl_beaufiful = (RelativeLayout) findViewById(R.id.rl_beaufiful);
        rl_beaufiful.setOnClickListener(this);
        rl_lifeservice = (RelativeLayout) findViewById(R.id.rl_lifeservice);
        rl_lifeservice.setOnClickListener(this);
        rl_wall = (RelativeLayout) findViewById(R.id.rl_wall);
        rl_wall.setOnClickListener(this);
        rl_live_car = (RelativeLayout) findViewById(R.id.rl_live_car);
        rl_live_car.setOnClickListener(this);
        // rl_tour holds the view with id rl_partenting, and rl_partenting below holds rl_sport;
        // onClick works from view ids, so each tile still opens the category of its own id.
        rl_tour = (RelativeLayout) findViewById(R.id.rl_partenting);
        rl_tour.setOnClickListener(this);
        rl_marray = (RelativeLayout) findViewById(R.id.rl_marray);
        rl_marray.setOnClickListener(this);
        rl_goshopping = (RelativeLayout) findViewById(R.id.rl_goshopping);
        rl_goshopping.setOnClickListener(this);
        rl_partenting = (RelativeLayout) findViewById(R.id.rl_sport);
        rl_partenting.setOnClickListener(this);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every category case builds the same kind of intent and differs only in the string
        // resource used both as the map key and as the "name" extra.
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            // Example: if the response held an imageKindName equal to the food string with
            // imageKindNo "3", this tile starts GetKindPictureActivity with ID "3"; with no match,
            // ID is null.
            case R.id.rl_picture_food:
                Intent picfood = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                picfood.putExtra("ID", map.get(getString(R.string.food)));
                picfood.putExtra("name", getString(R.string.food));
                startActivityForResult(picfood, 0);
                break;
            case R.id.rl_amusement:
                Intent leisur = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                leisur.putExtra("ID", map.get(getString(R.string.leisure)));
                leisur.putExtra("name", getString(R.string.leisure));
                startActivityForResult(leisur, 0);
                break;
            case R.id.rl_wineshop:
                Intent hotel = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                hotel.putExtra("ID", map.get(getString(R.string.hotel)));
                hotel.putExtra("name", getString(R.string.hotel));
                startActivityForResult(hotel, 0);
                break;
            case R.id.rl_beaufiful:
                Intent beautiful = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                beautiful.putExtra("ID", map.get(getString(R.string.beautiful)));
                beautiful.putExtra("name", getString(R.string.beautiful));
                startActivityForResult(beautiful, 0);
                break;
            case R.id.rl_lifeservice:
                Intent life_service = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                life_service.putExtra("ID", map.get(getString(R.string.life_service)));
                life_service.putExtra("name", getString(R.string.life_service));
                startActivityForResult(life_service, 0);
                break;
            case R.id.rl_wall:
                Intent home_improvement = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                home_improvement.putExtra("ID", map.get(getString(R.string.home_improvement)));
                home_improvement.putExtra("name", getString(R.string.home_improvement));
                startActivityForResult(home_improvement, 0);
                break;
            case R.id.rl_live_car:
                Intent the_car = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                the_car.putExtra("ID", map.get(getString(R.string.the_car)));
                the_car.putExtra("name", getString(R.string.the_car));
                startActivityForResult(the_car, 0);
                break;
            case R.id.rl_marray:
                Intent getmarrey = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                getmarrey.putExtra("ID", map.get(getString(R.string.get_married)));
                getmarrey.putExtra("name", getString(R.string.get_married));
                startActivityForResult(getmarrey, 0);
                break;
            case R.id.rl_partenting:
                Intent parentin = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                parentin.putExtra("ID", map.get(getString(R.string.parenting)));
                parentin.putExtra("name", getString(R.string.parenting));
                startActivityForResult(parentin, 0);
                break;
            case R.id.rl_goshopping:
                Intent shopping = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                shopping.putExtra("ID", map.get(getString(R.string.shopping)));
                shopping.putExtra("name", getString(R.string.shopping));
                startActivityForResult(shopping, 0);
                break;
            case R.id.rl_sport:
                Intent sport = new Intent(GategoryImagesActivity.this, GetKindPictureActivity.class);
                sport.putExtra("ID", map.get(getString(R.string.sports_fitness)));
                sport.putExtra("name", getString(R.string.sports_fitness));
                startActivityForResult(sport, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All category screens are started with request code 0, so one case covers them.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Forwards the result data unchanged to whoever started this activity and
                    // closes it, so a pick returns two levels in one step.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a body holding only merId, read from the stored merchantID key, and sends it through
     * VolleySingleton's addJsonObjectRequest with the two listeners below.
     */
    private void getPictureId() {
        VolleySingleton.getInstance(this).getRequestQueue();
        String url = "https://agent.merchant-portal.example/AdminConsole/CouponImageTemplateManager/CouponImageTemplateManager.do";
        JSONObject main = new JSONObject();
        try {
            main.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
        } catch (Exception e) {
            return;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hideProgressDialog();
                try {
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // Success here is status "0"; any other status shows the server's msg and
                    // leaves map unchanged.
                    if (!"0".equals(status)) {
                        Toast.makeText(GategoryImagesActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("PL", jsonObject.toString());
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Both fields are read with getString, so an entry missing either throws
                        // and jumps to the parse-failure toast, keeping the entries added before
                        // it.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            String name = object.getString("imageKindName");
                            String num = object.getString("imageKindNo");
                            System.out.print(map.size() + "");
                            System.out.print(name);
                            System.out.print(num);
                            // Duplicate names keep the first number seen: entries (A, "5") then
                            // (A, "9") leave A mapped to "5".
                            if (!map.containsKey(name)) {
                                map.put(name, num);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Also reached when status, msg or data is missing or data is not an array.
                    Toast.makeText(GategoryImagesActivity.this, R.string.returned_information_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure hides the dialog and shows the poor-network text; map stays
                // empty.
                hideProgressDialog();
                Toast.makeText(GategoryImagesActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();

            }
        };
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, main, url);
    }
}
