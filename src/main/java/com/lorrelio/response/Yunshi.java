package com.lorrelio.response;

/**
 * One luck item of a horoscope: a title and its text.
 */
public class Yunshi {

    private String title;
    private String content;

    public Yunshi(String title, String content) {
        this.title = title;
        this.content = content;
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
