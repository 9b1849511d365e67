package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Security questions: all that can be chosen (type 0) or the user's three (type 1).
 */
public class SecretQaData implements Serializable {

    /**
     * Null when the answer has no items. The request type decides whether this holds the whole
     * pool or the user's three.
     */
    private ArrayList<Secret> items;

    public ArrayList<Secret> getItems() {
        return items;
    }

    public static class Secret implements Serializable {

        private int id;
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
