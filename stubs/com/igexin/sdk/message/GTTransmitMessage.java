package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's transmitted (pass-through) message. */
public class GTTransmitMessage {
    private byte[] payload;
    private String taskId;
    private String messageId;

    public GTTransmitMessage(byte[] payload, String taskId, String messageId) {
        this.payload = payload;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
