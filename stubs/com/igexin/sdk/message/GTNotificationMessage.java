package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK's notification message. */
public class GTNotificationMessage {
    private String title;
    private String content;
    private String taskId;
    private String messageId;

    public GTNotificationMessage(String title, String content, String taskId, String messageId) {
        this.title = title;
        this.content = content;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
