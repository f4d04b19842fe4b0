// Replacement for the IM UI kit's team announcement entry.
package com.netease.nim.uikit.team.model;

public class Announcement {
    private final String id;
    private final String creator;
    private final String title;
    private final long time;
    private final String content;

    public Announcement(String id, String creator, String title, long time, String content) {
        this.id = id;
        this.creator = creator;
        this.title = title;
        this.time = time;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getCreator() {
        return creator;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
