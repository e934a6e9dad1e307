/*
 * Re-exposes UserRoleForm's STATE_LEAVE_ROOM value under this class so bean code can reference it
 * here.
 */
package com.app.model.protocol.bean;

import com.app.form.UserRoleForm;

public class AgoraBroadInfo {
	public static final int STATE_LEAVE_ROOM = UserRoleForm.STATE_LEAVE_ROOM;
}
