/*
 * Holds one shipping address in detail. It has getters only, so its values come from the parsed
 * answer. Each region is kept twice, as an int code and as a display name.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One shipping address in detail, with the codes of its province, city and district.
 */
public class GetAddressDetailBean implements Serializable {

    private String name;
    private String phone;
    private String zip;
    /**
     * The int codes are kept apart from the names, so a name can be shown without looking up its
     * code.
     */
    private int province_id;
    private int city_id;
    private int country_id;
    private String province_name;
    private String city_name;
    private String country_name;
    private String address;
    /**
     * An int like the region codes; nothing here reads it.
     */
    private int client_id;
    /**
     * 0 for an ordinary address, else the default one.
     */
    private int is_default;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getZip() {
        return zip;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getAddress() {
        return address;
    }

    public int getClient_id() {
        return client_id;
    }

    /**
     * Any value but 0 marks the default address, so callers should test != 0, not == 1.
     */
    public int getIs_default() {
        return is_default;
    }
}
