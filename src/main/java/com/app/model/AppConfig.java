package com.app.model;

/**
 * App settings read at run time: the WeChat keys and the music download service.
 */
public class AppConfig {

    public WeChatConfig weChatConfig = new WeChatConfig();

    public Class<?> service;

    public static class WeChatConfig {
        public String appid;
        public String secret;
    }
}
