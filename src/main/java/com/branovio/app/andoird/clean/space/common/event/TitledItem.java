package com.branovio.app.andoird.clean.space.common.event;

/**
 * Item with title.
 *
 */
public  class TitledItem {
    private String title = "";
    /**
     * This field is public and mutable, and it defaults to 0 until assigned.
     */
    public int position = 0;
    public String getTitle(){
        return title;
    }
    public TitledItem(String title) {
        this.title = title;
    }
}
