package com.lanvelix.cbframework.menu;

/** What a template update reports to its callback. */
public class TemplateInfo {
}
