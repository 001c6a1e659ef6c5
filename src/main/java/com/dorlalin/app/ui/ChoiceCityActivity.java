/*
 * Lets the user pick a city and returns it to the caller as an activity result. On start,
 * createMap builds a letter-to-cities map from string-array resources, and then three grids are
 * filled: fixed hot cities, the letter index, and the cities under the chosen letter, which starts
 * at "A". Tapping a letter refills the shared locationCity list in place and refreshes its
 * adapter. Tapping a city in the hot grid or the letter grid sets result code 200 with "cityName"
 * and "shortName" extras, then finishes. createMap must run before the letter grid is filled,
 * because "A" is read from the map.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.adpter.CityGridViewAdapter;
import com.dorlalin.app.adpter.CityLocationAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.City;
import com.dorlalin.app.widgets.CityGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choice_city)
public class ChoiceCityActivity extends BaseActivity {
    @ViewInject(R.id.gv_aboutCity)
    CityGridView gv_aboutCity;
    @ViewInject(R.id.gv_hotCity)
    CityGridView gv_hotCity;
    @ViewInject(R.id.gv_location)
    CityGridView gv_location;
    @ViewInject(R.id.tv_location)
    TextView tv_location;
    private List<String> hotCityList;
    private List<String> engList;
    /**
     * hotCity and shortName are parallel by index, because the hot-city click reads
     * shortName[position]. Both arrays must keep the same length and order.
     */
    private String[] hotCity = {"北京", "上海", "广州", "深圳", "南京", "天津", "苏州", "武汉", "长沙", "宁波", "成都", "西安", "杭州", "济南", "沈阳"};
    private String[] shortName = {"京", "沪", "粤", "粤", "苏", "津", "苏", "鄂", "湘", "浙", "川", "陕", "浙", "鲁", "辽"};
    /**
     * eng and stringId are parallel, 22 entries each, because createMap loads the cities for
     * eng[i] from stringId[i]. Adding a letter means adding to both at the same index.
     */
    private String[] eng = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private int[] stringId = {R.array.A, R.array.B, R.array.C, R.array.D, R.array.E, R.array.F, R.array.G,
            R.array.H, R.array.J, R.array.K, R.array.L, R.array.M, R.array.N, R.array.P, R.array.Q, R.array.R,
            R.array.S, R.array.T, R.array.W, R.array.X, R.array.Y, R.array.Z,
    };
    private CityGridViewAdapter hotCityAdapter;
    private CityGridViewAdapter engAdapter;
    private CityLocationAdapter cityLocationAdapter;
    private Map<String, List<City>> map;//key为A-Z，value为该字母开头的城市list
    /**
     * This is the same list instance that cityLocationAdapter holds. It is always changed in place
     * and never reassigned, so the adapter sees each refill.
     */
    private List<City> locationCity;//所选字母对应的城市
    private int[] listSize = {9, 14, 19, 13, 3, 7, 10, 33, 20, 2, 28, 6, 12, 7, 12, 2, 25, 14, 12, 21, 22, 18};


    @Event(R.id.back)
    private void back(View view) {
        finish();
    }

    @Override
    protected void initViewsAndEvents() {
        createMap();//建立城市名与字母的对应关系
        locationCity = new ArrayList<>();
        bindHotCity();
        bindEng();
        // This never gets null, because createMap has already put a list for every letter in eng,
        // "A" included.
        locationCity.addAll(map.get("A"));
        bindLocationCity();
    }

    private void bindLocationCity() {
        cityLocationAdapter = new CityLocationAdapter(this, locationCity, R.layout.item_city_choic);
        gv_aboutCity.setAdapter(cityLocationAdapter);
        gv_aboutCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("cityName", locationCity.get(position).getName());
                intent.putExtra("shortName", locationCity.get(position).getShortName());
                // The caller gets result code 200 with both extras taken from the tapped City.
                setResult(200, intent);
                finish();
            }
        });
    }

    private void bindEng() {
        engList = new ArrayList<>();
        for (int i = 0; i < eng.length; i++) {
            engList.add(eng[i]);
        }
        engAdapter = new CityGridViewAdapter(ChoiceCityActivity.this, engList, R.layout.item_city_choic);
        gv_location.setAdapter(engAdapter);
        gv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_location.setText(eng[position]);
                // Every letter in eng has a list from createMap, so addAll below never gets null.
                List<City> cities = map.get(eng[position]);
                // Clearing before addAll replaces the previous letter's cities instead of adding
                // to them.
                locationCity.clear();
                locationCity.addAll(cities);
                cityLocationAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindHotCity() {
        hotCityList = new ArrayList<>();
        for (int i = 0; i < hotCity.length; i++) {
            hotCityList.add(hotCity[i]);
        }
        hotCityAdapter = new CityGridViewAdapter(ChoiceCityActivity.this, hotCityList, R.layout.item_city_choic);
        gv_hotCity.setAdapter(hotCityAdapter);
        gv_hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("cityName", hotCityList.get(position));
                // position indexes shortName directly, which relies on hotCityList being built
                // from hotCity in the same order.
                intent.putExtra("shortName", shortName[position]);
                setResult(200, intent);
                finish();
            }
        });
    }

    private void createMap() {
        map = new HashMap<>();
        for (int i = 0; i < eng.length; i++) {
            ArrayList<City> cities = new ArrayList<>();
            String[] cityName = getResources().getStringArray(stringId[i]);
            for (int x = 0; x < cityName.length; x++) {
                // Each resource item is split on commas, and the first two parts go to City. An
                // item without a comma makes split[1] throw, and any parts after the second are
                // dropped.
                String[] split = cityName[x].split(",");
                City city = new City(split[0], split[1]);
                cities.add(city);
            }
            map.put(eng[i], cities);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
