/*
 * Holds one entry with user, product, team and price text plus a gallery of UrlBean thumbnails.
 * Fields are package-private, so code outside this package reaches them only through the getters
 * and setters, which store and return values without checks. gallery starts as an empty list,
 * while every String starts as null.
 */
package com.brilevio.weistore.bean;

import java.util.ArrayList;
import java.util.List;

public class SquareBean {
    String uname;
    String goods_id;
    String team_id;
    String goods_name;
    String team_price;
    String goods_thumb;
    String goods_img;
    String little_img;
    String headimgurl;
    /**
     * buy_nums and need are strings, so any count arithmetic requires parsing them first.
     */
    String buy_nums;
    String square;
    String add_time;
    String need;

    /**
     * Starts non-null, so getGallery returns an empty list rather than null until setGallery
     * replaces it, which may pass null.
     */
    List<UrlBean> gallery = new ArrayList<UrlBean>();

    public List<UrlBean> getGallery() {
        return gallery;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getGallery.
     */
    public void setGallery(List<UrlBean> gallery) {
        this.gallery = gallery;
    }
    public String getBuy_nums() {
        return buy_nums;
    }
    public void setBuy_nums(String buy_nums) {
        this.buy_nums = buy_nums;
    }
    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
    public String getGoods_name() {
        return goods_name;
    }
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    public String getSquare() {
        return square;
    }
    public void setSquare(String square) {
        this.square = square;
    }
    public String getGoods_thumb() {
        return goods_thumb;
    }
    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }
    public String getLittle_img() {
        return little_img;
    }
    public void setLittle_img(String little_img) {
        this.little_img = little_img;
    }
    public String getGoods_img() {
        return goods_img;
    }
    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
    public String getTeam_price() {
        return team_price;
    }
    public void setTeam_price(String team_price) {
        this.team_price = team_price;
    }
    public String getNeed() {
        return need;
    }
    public void setNeed(String need) {
        this.need = need;
    }
    public String getUname() {
        return uname;
    }
    public void setUname(String uname) {
        this.uname = uname;
    }
    public String getTeam_id() {
        return team_id;
    }
    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
    public String getHeadimgurl() {
        return headimgurl;
    }
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
    public String getAdd_time() {
        return add_time;
    }
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }


}
