/*
 * Holds one message as strings. Only is_read is writable, so a row can be marked read locally by
 * setting it to "1", without reloading the list.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * One element of the message_list array. is_read "1" means read; the list marks a message read
 * locally when it is opened.
 */
public class UserMessageDatas {

    private String message_id;
    private String create_time;
    private String content;
    private String is_read;

    public String getMessage_id() {
        return message_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
