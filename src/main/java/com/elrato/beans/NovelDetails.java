/*
 * Serializable detail record that pairs descriptive strings and an int id with a list of MP3data
 * entries from the dao package. MP3data and ArrayList are both Serializable, so the whole object,
 * including the list and its elements, can be written through Java serialization.
 */
package com.elrato.beans;

import com.elrato.dao.MP3data;

import java.io.Serializable;
import java.util.ArrayList;

public class NovelDetails implements Serializable{
	
	
	
	/**
	 * Pinned stream version: altering it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = -7117830182224167536L;
	private int id;
	private String name;
	private String img_url;
	private String clas;
	private String 	author;
	private String 	announcer;
	private String 	other;
	private String brief_introduction;
	/**
	 * The concrete ArrayList type is itself Serializable. The field stays null until the full
	 * constructor or the setter assigns it, so code that iterates it must check for null first.
	 */
	private ArrayList<MP3data> mp3_list;
	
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
	public String getClas() {
		return clas;
	}
	public void setClas(String clas) {
		this.clas = clas;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAnnouncer() {
		return announcer;
	}
	public void setAnnouncer(String announcer) {
		this.announcer = announcer;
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
	
	
	/**
	 * Stores the passed list reference itself rather than a copy, so elements the caller adds
	 * later also appear in this object.
	 */
	public NovelDetails(int id, String name, String img_url, String clas,
			String author, String announcer, String other,
			String brief_introduction, ArrayList<MP3data> mp3_list) {
		this.id = id;
		this.name = name;
		this.img_url = img_url;
		this.clas = clas;
		this.author = author;
		this.announcer = announcer;
		this.other = other;
		this.brief_introduction = brief_introduction;
		this.mp3_list = mp3_list;
	}
	public ArrayList<MP3data> getMp3_list() {
		return mp3_list;
	}
	/**
	 * Replaces only the reference: the previous list is neither cleared nor copied, and anyone
	 * still holding it keeps it unchanged.
	 */
	public void setMp3_list(ArrayList<MP3data> mp3_list) {
		this.mp3_list = mp3_list;
	}
	public NovelDetails() {
	}
	
}
