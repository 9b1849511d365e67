package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * The invite code the user has bound (v4/invitecodes/sp/record); no caller reads its fields.
 */
public class InviteCodeBean implements Serializable {
}
