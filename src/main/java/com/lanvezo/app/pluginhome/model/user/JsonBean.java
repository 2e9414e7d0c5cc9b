/*
 * Forms a three-level tree for the address picker: a province holds its cities, and each city
 * holds its district names as plain strings.
 */
package com.lanvezo.app.pluginhome.model.user;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of the province.json asset, with its cities and each city's districts.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * The picker shows this text at the province level, so it is just the name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
