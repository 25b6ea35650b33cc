/*
 * Describes a nested result: an error code and message, a site id and text, and a list of
 * ContentItem entries. Each entry may carry an InfoItem holding comments with their pager, a
 * gallery list, an InfoData detail record, a properties object and store details. No method here
 * computes or checks anything, and every field is public, so the getters and setters are a second
 * route to the same storage. Reaching a detail means walking ContentItem.info and then InfoItem's
 * fields, each of which is null until set.
 */
package com.brilevio.weistore.bean;

import java.util.List;

/**
 * A new instance starts with error at 0 and every reference, including content, at null; nothing
 * here checks that error and message agree.
 */
public class SpellGroupZoneBean {

    /**
     * Stored as an int, so an unset error reads as 0 and cannot be told apart from an explicit 0.
     */
    public int error;
    public String message;
    /**
     * site_id and site_content are held as plain strings and are never parsed or checked here.
     */
    public String site_id;
    public String site_content;

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * bean; it is null until setContent is called or the field is assigned.
     */
    public List<ContentItem> getContent() {
        return content;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null.
     */
    public void setContent(List<ContentItem> content) {
        this.content = content;
    }

    /**
     * Declared below its accessors, which Java allows; its position has no effect on
     * initialisation, and the field starts as null.
     */
    public List<ContentItem> content;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getSite_content() {
        return site_content;
    }

    public void setSite_content(String site_content) {
        this.site_content = site_content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    /**
     * Static nested class, so it can be created without an enclosing SpellGroupZoneBean; it holds
     * a summary of one entry and, through info, its detailed record.
     */
    public static class ContentItem{


        /**
         * All price, count and id fields here are strings, so any arithmetic or comparison needs
         * the caller to parse them and handle empty or non-numeric text.
         */
        public String little_img;
        public String goods_name;
        public String team_discount;
        public String team_price;
        public String team_num;


        public String goods_id;
        public String goods_brief;
        public String goods_img;
        public String goods_thumb;
        public String market_price;
        public String shop_price;
        public String ts_a;
        public String ts_b;
        public String ts_c;
        public String url;
        /**
         * goods_number is also a String, unlike the int sales_num in InfoData and StoresinfoItem,
         * so the two counts need different handling.
         */
        public String goods_number;

        /**
         * Null until set; code that reads info.info or info.comments must check this first.
         */
        public InfoItem info;

        /**
         * Static, so it can be created on its own; the non-static CommentsItems and
         * GoodGalleryItem declared inside it each need an InfoItem instance to be constructed, as
         * in info.new CommentsItems().
         */
        public static class InfoItem{

            /**
             * Shares its name with the String field CommentsItems.comments, so the text itself
             * sits at comments.comments.
             */
            public CommentsItems comments;
            /**
             * Elements are GoodGalleryItem, an inner class of InfoItem, so building them with new
             * takes an existing InfoItem.
             */
            public List<GoodGalleryItem> goods_gallery;
            /**
             * Named info like ContentItem.info, giving the path item.info.info for the InfoData
             * record.
             */
            public InfoData info;
            /**
             * PropertieItem declares no members, so this object tells a reader nothing beyond
             * whether it is null.
             */
            public PropertieItem properties;
            public StoresinfoItem stores_info;

            /**
             * Returns the CommentsItems object itself, so edits through it change this InfoItem;
             * it is null until set.
             */
            public CommentsItems getComments() {
                return comments;
            }

            public void setComments(CommentsItems comments) {
                this.comments = comments;
            }

            public List<GoodGalleryItem> getGoods_gallery() {
                return goods_gallery;
            }

            public void setGoods_gallery(List<GoodGalleryItem> goods_gallery) {
                this.goods_gallery = goods_gallery;
            }

            public InfoData getInfo() {
                return info;
            }

            public void setInfo(InfoData info) {
                this.info = info;
            }

            public PropertieItem getProperties() {
                return properties;
            }

            public void setProperties(PropertieItem properties) {
                this.properties = properties;
            }

            public StoresinfoItem getStores_info() {
                return stores_info;
            }

            public void setStores_info(StoresinfoItem stores_info) {
                this.stores_info = stores_info;
            }

            /**
             * Non-static inner class: each instance is tied to an InfoItem and cannot be created
             * with new without one.
             */
            public class CommentsItems{
                public PagerItem pager;
                public String comments;

                public String getComments() {
                    return comments;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public PagerItem getPager() {
                    return pager;
                }

                public void setPager(PagerItem pager) {
                    this.pager = pager;
                }

                /**
                 * Nested inside CommentsItems and also non-static, so creating one needs a
                 * CommentsItems instance, which in turn needs an InfoItem.
                 */
                public class PagerItem{

                    /**
                     * size, page and page_count are ints that read 0 when unset, so page 0 may
                     * mean the value was never set rather than a real page.
                     */
                    public int size;
                    public int page;
                    public int page_count;
                    /**
                     * The first, next, last and previous page values are kept as strings and are
                     * never checked against page or page_count.
                     */
                    public String page_first;
                    public String page_next;
                    public String page_last;
                    public String page_prev;
                    /**
                     * record_count is a String while the other counts are ints, so it must be
                     * parsed before any numeric use.
                     */
                    public String record_count;


                    public int getPage() {
                        return page;
                    }

                    public void setPage(int page) {
                        this.page = page;
                    }

                    public int getPage_count() {
                        return page_count;
                    }

                    public void setPage_count(int page_count) {
                        this.page_count = page_count;
                    }

                    public String getPage_first() {
                        return page_first;
                    }

                    public void setPage_first(String page_first) {
                        this.page_first = page_first;
                    }

                    public String getPage_last() {
                        return page_last;
                    }

                    public void setPage_last(String page_last) {
                        this.page_last = page_last;
                    }

                    public String getPage_next() {
                        return page_next;
                    }

                    public void setPage_next(String page_next) {
                        this.page_next = page_next;
                    }

                    public String getPage_prev() {
                        return page_prev;
                    }

                    public void setPage_prev(String page_prev) {
                        this.page_prev = page_prev;
                    }

                    public String getRecord_count() {
                        return record_count;
                    }

                    public void setRecord_count(String record_count) {
                        this.record_count = record_count;
                    }

                    public int getSize() {
                        return size;
                    }

                    public void setSize(int size) {
                        this.size = size;
                    }
                }

            }
                /**
                 * Declared after CommentsItems closes, so despite its indentation it is a member
                 * of InfoItem, not of CommentsItems; it is non-static and needs an InfoItem to
                 * construct.
                 */
                public class GoodGalleryItem{
                    public String img_desc;
                    public String img_id;
                    public String img_url;
                    public String thumb_url;


                    public String getImg_desc() {
                        return img_desc;
                    }

                    public void setImg_desc(String img_desc) {
                        this.img_desc = img_desc;
                    }

                    public String getImg_id() {
                        return img_id;
                    }

                    public void setImg_id(String img_id) {
                        this.img_id = img_id;
                    }

                    public String getImg_url() {
                        return img_url;
                    }

                    public void setImg_url(String img_url) {
                        this.img_url = img_url;
                    }

                    public String getThumb_url() {
                        return thumb_url;
                    }

                    public void setThumb_url(String thumb_url) {
                        this.thumb_url = thumb_url;
                    }
                }

            /**
             * Static and without any methods, so its values are read and written only through the
             * public fields.
             */
            public static class InfoData{
                public String goods_id ;
                public String goods_name ;
                public String goods_name_style ;
                public String click_count ;
                /**
                 * Prices here, including promote_price and team_price, are strings; a caller
                 * comparing shop_price with promote_price has to parse both.
                 */
                public String market_price ;


                public String shop_price ;
                public String is_promote ;
                public String goods_brief ;
                public String shop_price_formated ;
                public String is_new ;
                public String is_hot ;
                public String limit_buy_one ;
                public String promote_price ;
                public String promote_price_org ;
                public String is_shipping ;

                public String give_integral ;
                public String last_update ;
                public String add_time ;

                public String measure_unit ;

                /**
                 * The promotion start and end values are strings with no format enforced here,
                 * unlike the int gmt_end_time below.
                 */
                public String   promote_start_date;
                public String seller_note ;
                public String    promote_end_date ;

                public String extension_code ;

                public String goods_desc ;

                public String goods_img ;

                public String original_img ;
                public String bonus_allowed ;
                public String bonus_free_all ;
                public String suppliers_id ;
                public String provider_name ;
                public String allow_sharej ;
                public String limit_buy_bumber ;

                public String allow_fenxiao ;
                public String discount_type ;

                public String share_bonus_type ;

                public String discount_amount ;
                public String bonus_type_id ;

                public String shared_allow ;

                public String max_luck_times ;
                public String luck_times ;
                public String shared_money ;
                public String guige ;


                public String dbgz ;

                public String cat_id ;

                public String is_fresh ;
                public String keywords ;
                public String is_nearby ;

                public String city_id ;
                public String district_id ;

                public String is_delete ;
                public String province_id ;

                public String is_real ;

                public String rate_1 ;
                public String rate_2 ;

                public String rate_3 ;

                public String spe_region ;
                public String spe_shipping_fee ;

                public String spe_step_fee ;
                public String default_shipping_id ;

                public String default_shipping_fee ;
                public String default_step_fee ;

                public String use_goods_sn ;

                public String lab_jkbs ;
                public String lab_qgby ;
                public String lab_zpbz ;
                public String lab_qtth ;
                public String lab_hwzy ;


                public String subscribe ;

                public String is_team ;
                public String team_num ;
                public String team_price ;
                public String team_price_formated ;


                public String is_luck ;
                public String is_on_sale ;

                public String sort_order ;
                public String share_j ;

                public String shipping_fee ;
                public String watermark_img ;
                /**
                 * One of five int fields in this class, with gmt_end_time, comment_rank, sales_num
                 * and integral; these read 0 when unset, while every other field here reads null.
                 */
                public int bonus_money;
                public String goods_sn ;

                public String is_zero ;
                public String warn_number ;
                public String is_best ;
                public String is_alone_sale ;
                public String goods_type ;

                public String goods_thumb ;
                public String little_img ;
                public String ts_a;
                public String ts_b;
                public String ts_c;

                public int  gmt_end_time  ;

                public int comment_rank ;

                public int sales_num;
                public int integral ;
                public String is_miao;
                public String is_tejia;
                public String is_mall;
                public String is_check;
                public String rank_price;
                public String rank_integral;
                public String goods_number;
                public String goods_weight;

            }

            /**
             * Static holder read only through public fields; sales_num is an int while goods_num
             * is a String, so the two counts need different handling.
             */
            public static class StoresinfoItem {
                public String supp_logo;
                public String province_name;
                public String goods_num;
                public String city_name;
                public int sales_num;
                public String district_name;
            }

            /**
             * Empty class: an instance records only that properties were present.
             */
            public static class PropertieItem{

            }

        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public void setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        /**
         * Returns the InfoItem itself, not a copy, so edits through it change this entry.
         */
        public InfoItem getInfo() {
            return info;
        }

        public void setInfo(InfoItem info) {
            this.info = info;
        }

        public String getLittle_img() {
            return little_img;
        }

        public void setLittle_img(String little_img) {
            this.little_img = little_img;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getTeam_discount() {
            return team_discount;
        }

        public void setTeam_discount(String team_discount) {
            this.team_discount = team_discount;
        }

        public String getTeam_num() {
            return team_num;
        }

        public void setTeam_num(String team_num) {
            this.team_num = team_num;
        }

        public String getTeam_price() {
            return team_price;
        }

        public void setTeam_price(String team_price) {
            this.team_price = team_price;
        }

        public String getTs_a() {
            return ts_a;
        }

        public void setTs_a(String ts_a) {
            this.ts_a = ts_a;
        }

        public String getTs_b() {
            return ts_b;
        }

        public void setTs_b(String ts_b) {
            this.ts_b = ts_b;
        }

        public String getTs_c() {
            return ts_c;
        }

        public void setTs_c(String ts_c) {
            this.ts_c = ts_c;
        }

        /**
         * url is stored exactly as given; nothing here checks it or builds it from goods_id.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
