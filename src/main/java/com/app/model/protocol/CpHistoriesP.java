/*
 * Paged response with no fields beyond the inherited paging ones.
 */
package com.app.model.protocol;

public class CpHistoriesP extends BaseListProtocol {

}
