/*
 * Describes one PK contest: the left and right PkUserB sides, whether it is over, its result, type
 * and expiry, plus two public flags that callers set directly. Setters exist for the sides,
 * is_over, result, pk_type, expire_at and id. expire_time, user_id and user_nickname have getters
 * only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PkUserB;

public class PkActionInfoP extends BaseProtocol {
	public int actionType;
	public boolean ishost;
	private PkUserB left_pk_user;
	private PkUserB right_pk_user;
	private boolean is_over;
	private String result;
	private int expire_at;
	private String pk_type;
	private int id;
	private int expire_time;
	private int user_id;
	private String user_nickname;

	/**
	 * pk_type is a plain String, so matching it to TYPE_USER_NUM means comparing it with
	 * getValue(), not with the enum constant's name.
	 */
	public enum PkType {
		TYPE_USER_NUM("type_user_num");

		/**
		 * Final and set once in the constructor, so each constant's string never changes.
		 */
		private final String value;

		PkType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	// setters: the PK of a room's channel message is read by fastjson, which sets through them
	public void setLeft_pk_user(PkUserB left_pk_user) {
		this.left_pk_user = left_pk_user;
	}

	public void setRight_pk_user(PkUserB right_pk_user) {
		this.right_pk_user = right_pk_user;
	}

	public void setIs_over(boolean is_over) {
		this.is_over = is_over;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setPk_type(String pk_type) {
		this.pk_type = pk_type;
	}

	public PkUserB getLeft_pk_user() {
		return left_pk_user;
	}

	public PkUserB getRight_pk_user() {
		return right_pk_user;
	}

	/**
	 * The field is named is_over, so the boolean accessor name doubles the prefix as isIs_over.
	 */
	public boolean isIs_over() {
		return is_over;
	}

	public String getResult() {
		return result;
	}

	/**
	 * expire_at and expire_time are separate ints with no method relating them; expire_at can be
	 * set, expire_time only read.
	 */
	public int getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(int expire_at) {
		this.expire_at = expire_at;
	}

	public String getPk_type() {
		return pk_type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getExpire_time() {
		return expire_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}
}
