package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's result of a set-tag command. */
public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
