/*
 * Holds one checklist item as strings. status and type are the only writable fields, so the list
 * can change a row's state and row kind in place.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * One verification item from verify_items. code names the item ("1" ID card ... "6" other apps),
 * status is "10" pending or "20" done, is_opertional "1" marks an optional item. type is the list
 * row kind and is set by the presenter.
 */
public class RenZhengDatas {

    private String code;
    private String name;
    private String status;
    private String is_opertional;
    private String avator_img_url;
    /**
     * Starts at 0 until setType is called, unlike OtherAppDatas, which starts at 123.
     */
    private int type;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_opertional() {
        return is_opertional;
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
