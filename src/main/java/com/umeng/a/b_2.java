package com.umeng.a;

/**
 * Receives a share's outcome from d_2.
 */
public interface b_2 {
    void shareReport(int shareStatus, int http_status, int itemid);
}
