/*
 * Serializable message carrying an action and a PkActionInfoP, plus routing fields.
 */
package com.app.model.agora;

import com.app.model.protocol.PkActionInfoP;
import java.io.Serializable;

public class PkAgora implements Serializable {
	public int MSG_FROM;
	public String reprotAction;
	public int webform_receive_uid;
	public String action;
	public PkActionInfoP pkInfo;
}
