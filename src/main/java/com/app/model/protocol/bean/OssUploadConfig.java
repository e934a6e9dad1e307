/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OssUploadConfig implements Serializable {
}
