package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's result of a set-tag command (action 10009; code "0" is success). */
public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
