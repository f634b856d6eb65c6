/*
 * Holds one row of the other-app list. Only name and type have setters, so rows that do not come
 * from the server can be built from a fresh instance, while status and the image url stay
 * read-only.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * One row of the other-app list. Rows parsed from the server are app rows and keep the default
 * type 123; the presenter adds group headers (133) and the closing row (143) itself.
 */
public class OtherAppDatas {

    private String name;
    private String status;
    private String avator_img_url;
    private int type = 123;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public String getAvator_img_url() {
        return avator_img_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
