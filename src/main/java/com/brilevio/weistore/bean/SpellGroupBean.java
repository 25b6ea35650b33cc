/*
 * Holds a reply with an int error, a message, site_id and site_content strings, and a list of
 * goods records. Each record carries price, team and image strings plus an info record whose five
 * nested classes declare no fields.
 */
package com.brilevio.weistore.bean;

import java.util.List;

public class SpellGroupBean {


    public int error;
    public String message;
    public String site_id;
    public List<ContentEntity> content;
    public String site_content;

    /**
     * Every nested class here is static, so instances can be created without an enclosing
     * SpellGroupBean, unlike the inner classes in HotListBean.
     */
    public static class ContentEntity {

        public String goods_thumb;
        public String goods_number;
        public String goods_img;
        public String ts_c;
        public String goods_brief;
        public String url;
        public InfoEntity info;
        public String shop_price;
        public String ts_b;
        public String goods_name;
        public String team_discount;
        public String team_num;
        public String goods_id;
        public String ts_a;
        public String little_img;
        public String market_price;
        public String team_price;

        public static class InfoEntity {

            public CommentsEntity comments;
            public GalleryEntity goods_gallery;
            public InfooEntity info;
            public PropertiesEntity properties;
            public StoresEntity stores_info;

            public static class CommentsEntity {
            }

            public static class GalleryEntity {
            }

            public static class InfooEntity {
            }

            public static class PropertiesEntity {
            }

            public static class StoresEntity {
            }
        }
    }
}
