package com.io.agoralib;

/**
 * An entry of the test screen's list.
 */
public class AgoraItem {
}
