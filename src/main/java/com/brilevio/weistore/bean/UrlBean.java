/*
 * Holds one thumbnail URL string, the element type of SquareBean's gallery list.
 */
package com.brilevio.weistore.bean;

public class UrlBean {
    String thumb_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
