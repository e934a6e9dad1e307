package com.app.controller.impl;

import com.app.controller.AppController;
import com.app.controller.GroupChatController;

/**
 * The data controller as most screens reach it; the same single instance as AppController.
 */
public class UserController extends GroupChatController {

    public static UserController getInstance() {
        return AppController.getInstance();
    }
}
