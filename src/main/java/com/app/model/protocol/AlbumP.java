package com.app.model.protocol;

/**
 * Response with only the common error and session fields.
 */
public class AlbumP extends BaseProtocol {

}
