/*
 * Models the three-level address tree as read-only beans: a province owns a list of cities and
 * each city owns a list of districts, and every level carries only its name. There are no setters,
 * so the fields are never filled by callers through this API.
 */
package com.dalvevex.taiguo.taiguo.datas;

import java.util.List;

/**
 * One province of the asset china_city_data.json: [{name, cityList:[{name, cityList:[{name}]}]}].
 */
public class AddressData {

    private String name;
    private List<CityListBeanX> cityList;

    public String getName() {
        return name;
    }

    public List<CityListBeanX> getCityList() {
        return cityList;
    }

    /**
     * A city with its districts.
     */
    public static class CityListBeanX {
        private String name;
        private List<CityListBean> cityList;

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        /**
         * A district.
         */
        public static class CityListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
