/*
 * Empty Serializable class with no fields, so only its type carries any meaning.
 */
package com.app.model;

import java.io.Serializable;

public class RouterForm implements Serializable {
}
