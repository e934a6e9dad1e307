package com.app.model;

/**
 * Second name of RuntimeData: FRuntimeData.getInstance() is the one RuntimeData.
 */
public final class FRuntimeData extends RuntimeData {

    private FRuntimeData() {
    }
}
