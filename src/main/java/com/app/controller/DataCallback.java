/*
 * Callback base: subclasses override the empty dataCallback to receive one result.
 */
package com.app.controller;

public class DataCallback<T> {

    public void dataCallback(T obj) {
    }
}
