/*
 * Holds an int error, a message and a list of static ContentEntity records, each with seven
 * strings such as image, url, height and width.
 */
package com.brilevio.weistore.bean;

import java.util.List;

public class ShufflFigureBean {



    public int error;
    public String message;
    public List<ContentEntity> content;

    public static class ContentEntity {

        public String image;
        public String name;
        public String code;
        public String height;
        public String url;
        public String content;
        public String width;
    }
}
