/*
 * Mutable record of ten listing attributes: nine are stored as strings and one is an int id. It
 * does no parsing or validation, so counts, sizes and times keep whatever text the caller
 * supplied. Unlike Classification and NovelDetails, it does not implement Serializable.
 */
package com.elrato.beans;


public class Novel {
	private String name;
	private String count;
	private String update_time_short;
	private String next_url;
	private String class_name;
	private String img_url;
	private String brief_introduction;
	/**
	 * This is the only primitive field. An instance from the empty constructor reports 0 here,
	 * while every String field reports null.
	 */
	private int id;
	private String size;
	private String update_time_long;
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getUpdate_time_short() {
		return update_time_short;
	}
	public void setUpdate_time_short(String update_time_short) {
		this.update_time_short = update_time_short;
	}
	public String getNext_url() {
		return next_url;
	}
	public void setNext_url(String next_url) {
		this.next_url = next_url;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getBrief_introduction() {
		return brief_introduction;
	}
	public void setBrief_introduction(String brief_introduction) {
		this.brief_introduction = brief_introduction;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getUpdate_time_long() {
		return update_time_long;
	}
	public void setUpdate_time_long(String update_time_long) {
		this.update_time_long = update_time_long;
	}
	/**
	 * Arguments map one to one onto the fields in declaration order. Nine of them are Strings, so
	 * swapping two string arguments still compiles and stores the values in the wrong fields.
	 */
	public Novel(String name, String count, String update_time_short,
			String next_url, String class_name, String img_url,
			String brief_introduction, int id, String size,
			String update_time_long) {
		this.name = name;
		this.count = count;
		this.update_time_short = update_time_short;
		this.next_url = next_url;
		this.class_name = class_name;
		this.img_url = img_url;
		this.brief_introduction = brief_introduction;
		this.id = id;
		this.size = size;
		this.update_time_long = update_time_long;
	}
	public Novel() {
	}
	
	
	
}
