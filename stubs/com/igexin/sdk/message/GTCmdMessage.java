package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's command result message. */
public class GTCmdMessage {
    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
