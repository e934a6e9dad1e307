package com.app.model;

/** EventBus event: show the hot rooms tab. */
public class GoHotRoomModel {
}
