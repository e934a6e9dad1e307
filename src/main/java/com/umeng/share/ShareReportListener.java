/*
 * Callback passing a share outcome's status codes and item id.
 */
package com.umeng.share;

public interface ShareReportListener {
	public void shareReport(int shareStatus , int http_status,int itemid);
}
