/*
 * Builds character buttons lazily through the base view and tags each one with its character from
 * the current page string, then applies the decorator. switchPage cycles through the pages and
 * relabels every button already made, so buttons are reused across pages.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/** The character keys of a page; each string is one page of characters, one per key. */
class KeyList {

    private final SubKeyboardViewBase base;
    private final String[] pages;
    private final ViewDecorator decorator;
    private final List<Button> keys = new ArrayList<Button>();
    private int page;

    KeyList(SubKeyboardViewBase base, String[] pages) {
        this(base, pages, new TipButtonDecorator(base.contentView));
    }

    KeyList(SubKeyboardViewBase base, String[] pages, ViewDecorator decorator) {
        this.base = base;
        this.pages = pages;
        this.decorator = decorator;
    }

    Button getKey(int index) {
        // Creates and labels every missing key up to the index, so getKey(5) on an empty list
        // makes six keys.
        while (keys.size() <= index) {
            keys.add(base.createKey(SubKeyboardViewBase.KEY_CHAR));
            label(keys.size() - 1);
        }
        return keys.get(index);
    }

    private void label(int index) {
        String chars = pages[page];
        Button key = keys.get(index);
        // Keys beyond the page's length get an empty tag: with page "abc" and five keys, keys 3
        // and 4 get "".
        key.setTag(index < chars.length() ? String.valueOf(chars.charAt(index)) : "");
        decorator.decorate(key);
    }

    void switchPage() {
        // Wraps around: with three pages, page 2 moves to page 0.
        setPage((page + 1) % pages.length);
    }

    void setPage(int page) {
        this.page = page;
        for (int i = 0; i < keys.size(); i++) {
            label(i);
        }
    }

    void release() {
        decorator.release();
    }
}
