/*
 * Response with only the common error and session fields.
 */
package com.app.model.protocol;

public class GiftResourcesP extends BaseProtocol {

}
