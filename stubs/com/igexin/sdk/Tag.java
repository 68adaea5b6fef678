package com.igexin.sdk;

/** Stand-in for the Getui push SDK's tag, one name of the tags set with PushManager.setTag. */
public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
