/*
 * A mutable bean with an int id and five String fields, each read and written through a plain
 * getter and setter pair with no checks or conversion; the strings stay null until set.
 */
package com.elrato.beans;

/**
 * Plain holder for one book of a category list or a search result.
 */
public class NovelForClass {
	/**
	 * Primitive int, so an id that was never set reads as 0 and cannot be told apart from a real
	 * id of 0.
	 */
	private int id;
	private String name;
	private String img_url;
	private String next_url;
	private String other;
	private String brief_introduction;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getNext_url() {
		return next_url;
	}
	public void setNext_url(String next_url) {
		this.next_url = next_url;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getBrief_introduction() {
		return brief_introduction;
	}
	public void setBrief_introduction(String brief_introduction) {
		this.brief_introduction = brief_introduction;
	}
}
