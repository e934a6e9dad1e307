package com.app.model.protocol.bean;

/** EventBus event: a game recommendation was sent in a chat. */
public class RecommendGameEvent {
}
