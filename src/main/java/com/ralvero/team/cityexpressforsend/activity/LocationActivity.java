/*
 * Lets the user search for a place by typing, then returns the chosen place as an Address carrying
 * a name, a latitude and a longitude. Every text change calls searchLocation, which queries the
 * map place-suggestion service within the current city and fills SearchLocationAdapter. A tap on a
 * row goes to selectLocation, which posts the Address on the EventBus and closes the page. The
 * service key is read from the application's manifest meta-data by getMapKey.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.SearchLocationAdapter;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.callback.SearchLocationCallback;
import com.ralvero.team.cityexpressforsend.model.Address;
import com.ralvero.team.cityexpressforsend.model.SearchLocation;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.widgit.RVLayoutManager;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description: 搜索地点，选中后把地址（含经纬度）发给新增地址页
 */
public class LocationActivity extends BaseActivity {

    Toolbar toolbar;
    EditText editSearch;
    RecyclerView recyclerview;

    /**
     * Starts with an empty list; searchLocation later replaces its data or clears it.
     */
    private SearchLocationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        editSearch = findViewById(R.id.edit_search);
        recyclerview = findViewById(R.id.recyclerview);
        initView();
    }

    private void initView() {
        new ToolBarBuilder(this, toolbar).setTitle("选择地址").build();
        recyclerview.setLayoutManager(RVLayoutManager.getVLinerLayoutManager());
        adapter = new SearchLocationAdapter(this, new ArrayList<SearchLocation>());
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectLocation(adapter.getItem(position));
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A request is sent on every edit, so several can be in flight at once; onResponse
                // drops the stale ones.
                searchLocation(s.toString());
            }
        });
    }

    /**
     * 百度地点输入提示，在当前城市内搜索
     */
    private void searchLocation(final String query) {
        // Clearing the field empties the list and sends no request.
        if (StringUtil.isEmpty(query)) {
            adapter.clear();
            return;
        }
        String city = ConstanceUtils.LOCATION_CITY;
        OkHttpUtils.get()
                .url("http://api.map.baidu.com/place/v2/suggestion")
                .addParams("query", query)
                .addParams("region", StringUtil.isEmpty(city) ? "全国" : city)
                .addParams("output", "json")
                .addParams("ak", getMapKey())
                .build()
                .execute(new SearchLocationCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast, and the list keeps its previous
                        // results.
                        ToastUtil.showNetError();
                    }

                    @Override
                    public void onResponse(List<SearchLocation> response, int id) {
                        //输入已改变时丢弃旧的结果
                        if (query.equals(editSearch.getText().toString())) {
                            // Example: typing "ab" then "abc" sends two requests; if the "ab"
                            // reply arrives last, it no longer equals the field text and is
                            // ignored.
                            adapter.setData(response);
                        }
                    }
                });
    }

    /**
     * 百度地图的key，写在manifest的meta-data中
     */
    private String getMapKey() {
        try {
            // Returns an empty key when the meta-data bundle or the key entry is missing, or when
            // the package lookup fails, so the request is still sent.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString("com.baidu.lbsapi.API_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void selectLocation(SearchLocation location) {
        // Suggestions without coordinates are rejected, because the Address must carry lat and
        // lng.
        if (location.getLocation() == null) {
            ToastUtil.showToast_center("该地点没有位置信息，请重新选择");
            return;
        }
        // No name or mobile is set here, and that is how NewOrderActivity's Address subscriber
        // recognises this event and ignores it.
        Address address = new Address();
        address.setAddress(location.getName());
        address.setLat(location.getLocation().get("lat"));
        address.setLng(location.getLocation().get("lng"));
        // Posted as a plain event, so every registered Address subscriber receives it.
        EventBus.getDefault().post(address);
        finish();
    }
}
