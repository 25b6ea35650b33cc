/*
 * Holds a reply with a String error, a message and an array of goods records, each with price,
 * team and image strings. Each record also has an info field that stays null until assigned. Info
 * groups five nested classes that declare no fields.
 */
package com.brilevio.weistore.bean;

public class HotListBean {

    public String error;
    public String message;
    public ContentItem[] content;
    
    


    /**
     * Non-static inner class, so creating one with new needs an enclosing HotListBean instance.
     */
    public class ContentItem{
    	public String goods_id;
    	public String goods_name;
    	public String market_price;
    	public String shop_price;
    	public String team_price;
    	public String team_discount;
    	public String team_num;
    	public String goods_brief;
    	public String goods_img;
    	public String little_img;
    	public String url;
    	public String goods_thumb;
    	public String goods_number;
    	public InfoItem info = null;
    	
    	public class InfoItem{
    		public PropertiesItem properties = null;
    		public CommentsItem comments = null;
    		public GalleryItem goods_gallery = null;
    		public StoresInfoItem stores_info = null;
    		public InfosItem Info = null;
    		
    		public class PropertiesItem{}
    		public class CommentsItem{}
    		public class GalleryItem{}
    		public class StoresInfoItem{}
    		public class InfosItem{}
    	}
    }

}
