package com.app.model.form;

import java.io.Serializable;

/**
 * Empty Serializable type with no fields or methods.
 */
public class Form implements Serializable {
}
