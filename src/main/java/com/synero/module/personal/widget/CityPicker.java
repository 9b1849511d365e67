/*
 * Parses the region tree once in the constructor and keeps it in provinces. Three NumberPickers
 * show names from that tree. Each wheel's index picks a child list for the next wheel: the
 * province wheel drives the city wheel, and the city wheel drives the district wheel. The getters
 * walk the same path from the current wheel values to return names and codes.
 */
package com.synero.module.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.framework.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels of province, city and district, from the region list in assets personal_city.json
 * (name, code and children of each region). Changing a wheel resets the wheels after it.
 */
public class CityPicker extends LinearLayout {

    /**
     * One node of the JSON tree. children starts empty, so a region with no children list still
     * yields an empty list.
     */
    private static class Region {
        String name;
        String code;
        List<Region> children = new ArrayList<>();
    }

    private final List<Region> provinces;
    private final NumberPicker province, city, county;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        List<Region> list = JSONUtils.fromJson(FileUtils.readAssetFile("personal_city.json"), new TypeToken<List<Region>>() {
        }.getType());
        // A missing asset or unparsable JSON gives a null list. That null becomes an empty list,
        // so every wheel still fills, with one blank entry.
        provinces = list == null ? new ArrayList<>() : list;
        province = wheel(context);
        city = wheel(context);
        county = wheel(context);
        // A province change refills both later wheels. A city change refills only the district
        // wheel. Each refill resets the refilled wheel to 0.
        province.setOnValueChangedListener((picker, oldVal, newVal) -> showCities());
        city.setOnValueChangedListener((picker, oldVal, newVal) -> fill(county, selectedCity().children));
        fill(province, provinces);
        showCities();
    }

    private NumberPicker wheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void showCities() {
        fill(city, selected(province, provinces).children);
        fill(county, selectedCity().children);
    }

    private static void fill(NumberPicker picker, List<Region> regions) {
        // A NumberPicker needs at least one value, so an empty list still gets one slot, holding
        // "". For three regions the array is sized 3 and every slot is overwritten by a name.
        String[] names = new String[Math.max(1, regions.size())];
        names[0] = "";
        for (int i = 0; i < regions.size(); i++) names[i] = regions.get(i).name;
        // The old names are cleared before the range changes. Otherwise the picker would read the
        // previous array, sized for the old range, against the new maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private static Region selected(NumberPicker picker, List<Region> regions) {
        // An index past the list gives a fresh Region with null name and code. This happens for
        // the blank slot of an empty list, e.g. a city with no districts.
        return picker.getValue() < regions.size() ? regions.get(picker.getValue()) : new Region();
    }

    private Region selectedCity() {
        return selected(city, selected(province, provinces).children);
    }

    private Region selectedCounty() {
        return selected(county, selectedCity().children);
    }

    /**
     * The three names, separated by single spaces.
     */
    public String getCity_string() {
        // A level with no region adds the text "null", because its name is null.
        return selected(province, provinces).name + " " + selectedCity().name + " " + selectedCounty().name;
    }

    public String getprovince_code_string() {
        return selected(province, provinces).code;
    }

    public String getCity_code_string() {
        return selectedCity().code;
    }

    public String getCouny_code_string() {
        return selectedCounty().code;
    }
}
