/*
 * Empty Serializable type with no fields or methods.
 */
package com.app.model.form;

import java.io.Serializable;

public class PayForm implements Serializable {
}
