/*
 * Holds a notification's message, source, title and content, and is created only through
 * getInstance because the constructor is private. message is final and cannot change after
 * creation, while the other three fields are public and mutable. getStatus and setStatus read and
 * write fromWhat, so status and fromWhat are the same value.
 */
package com.daltafen.cpmobile.models;

public class NotifiMessage {


    public final String message;
    public String fromWhat;
    public String title;
    public String content;

    public static NotifiMessage getInstance(String message, String fromWhat, String title, String content) {
        return new NotifiMessage(message, fromWhat, title, content);
    }


    private NotifiMessage(String message, String fromWhat, String title, String content) {
        this.message = message;
        this.fromWhat = fromWhat;
        this.title = title;
        this.content = content;
    }


    public String getStatus() {
        return fromWhat;
    }

    public void setStatus(String status) {
        this.fromWhat = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
