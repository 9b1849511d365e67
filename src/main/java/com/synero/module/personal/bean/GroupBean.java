package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * A group (tag) the user is related to, as v4/groups/relation lists them; no caller reads its fields.
 */
public class GroupBean implements Serializable {
}
