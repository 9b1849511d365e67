package com.synero.module.citycenter.bean;

import java.io.Serializable;

/**
 * One service icon of a grid: its name, icon and the url it dispatches.
 */
public class CityModuleBean implements Serializable {
    public String id;
    public String name;
    public String icon_url;
    public String url;
}
