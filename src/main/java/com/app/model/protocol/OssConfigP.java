/*
 * Declares no fields or methods, so an instance holds only what BaseProtocol defines.
 */
package com.app.model.protocol;

public class OssConfigP extends BaseProtocol {

}
