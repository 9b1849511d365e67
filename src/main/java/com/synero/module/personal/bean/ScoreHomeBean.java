/*
 * Holds the points page: the user's credit as a string and a list of task groups. Each group nests
 * its own items. The outer bean has getters only. TaskInfoBean also has setters for its scalar
 * fields, but its item list can be read, not replaced.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The points page: the user's credit and the tasks that earn it.
 */
public class ScoreHomeBean implements Serializable {

    private String my_credit;
    /**
     * Null when the answer has no task_info, so callers check it before use.
     */
    private List<TaskInfoBean> task_info;

    public String getMy_credit() {
        return my_credit;
    }

    public List<TaskInfoBean> getTask_info() {
        return task_info;
    }

    /**
     * A group of tasks; show_scores "1" shows each task's earned and total scores.
     */
    public static class TaskInfoBean implements Serializable {

        private String id;
        private String name;
        private String desc;
        private String show_scores;
        /**
         * Starts as an empty list, so a task made in code without items gives an empty list, not
         * null.
         */
        private List<ItemsBean> items = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getShow_scores() {
            return show_scores;
        }

        public void setShow_scores(String show_scores) {
            this.show_scores = show_scores;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {

            private String name;
            /**
             * Kept apart from name; each has its own getter.
             */
            private String bname;
            private String ico;
            /**
             * user_scores and total_scores are strings, for example "3" of "10" with show_scores
             * "1". Nothing here turns them into numbers.
             */
            private String user_scores;
            private String total_scores;
            /**
             * Null when the answer leaves it out, unlike items.
             */
            private List<String> desc_items;

            public String getName() {
                return name;
            }

            public String getBname() {
                return bname;
            }

            public String getIco() {
                return ico;
            }

            public String getUser_scores() {
                return user_scores;
            }

            public String getTotal_scores() {
                return total_scores;
            }

            public List<String> getDesc_items() {
                return desc_items;
            }
        }
    }
}
