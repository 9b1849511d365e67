/*
 * Serializable holder for index-section settings: a top background string, a status color string
 * and a list of bottom tab entries, each an IndexBottomIconContentBean with two icons, two colors
 * and a label. AppTabBarUtil.getTabRadioButtonSelector reads one such entry to style a tab button.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页配置
 *
 */
public class ConfigIndexBean implements Serializable {
    private String index_top_bg;
    private String index_status_color;
    /**
     * Null until set, and nothing here fills or checks the list, so callers must handle both a
     * null and an empty list.
     */
    private ArrayList<ConfigIndexBean.IndexBottomIconContentBean> index_bottom_icon_content;

    public String getIndex_top_bg() {
        return index_top_bg;
    }

    public void setIndex_top_bg(String index_top_bg) {
        this.index_top_bg = index_top_bg;
    }

    public String getIndex_status_color() {
        return index_status_color;
    }

    public void setIndex_status_color(String index_status_color) {
        this.index_status_color = index_status_color;
    }

    public ArrayList<ConfigIndexBean.IndexBottomIconContentBean> getIndex_bottom_icon_content() {
        return index_bottom_icon_content;
    }

    public void setIndex_bottom_icon_content(ArrayList<ConfigIndexBean.IndexBottomIconContentBean> index_bottom_icon_content) {
        this.index_bottom_icon_content = index_bottom_icon_content;
    }


    /**
     * 底部导航栏配置
     */
    public static class IndexBottomIconContentBean implements Serializable {
        /**
         * AppTabBarUtil loads icons only when both icon strings are non-empty; if either is
         * missing, the tab keeps its current icons.
         */
        private String default_icon;
        private String selected_icon;
        /**
         * AppTabBarUtil applies the two colors only when both start with "#" and are exactly seven
         * characters long, such as "#1A2B3C"; otherwise the text color is left unchanged.
         */
        private String default_color;
        private String selected_color;
        private String show_name;

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getDefault_icon() {
            return default_icon;
        }

        public void setDefault_icon(String default_icon) {
            this.default_icon = default_icon;
        }

        public String getSelected_icon() {
            return selected_icon;
        }

        public void setSelected_icon(String selected_icon) {
            this.selected_icon = selected_icon;
        }

        public String getDefault_color() {
            return default_color;
        }

        public void setDefault_color(String default_color) {
            this.default_color = default_color;
        }

        public String getSelected_color() {
            return selected_color;
        }

        public void setSelected_color(String selected_color) {
            this.selected_color = selected_color;
        }
    }


}
