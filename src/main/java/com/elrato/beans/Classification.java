/*
 * Mutable holder for a name, an int value and two URL strings that can be written and read through
 * Java serialization.
 */
package com.elrato.beans;

import java.io.Serializable;

public class Classification implements Serializable{
	/**
	 * Fixed stream version: changing it makes instances serialized earlier unreadable, and reading
	 * them throws InvalidClassException.
	 */
	private static final long serialVersionUID = 1373007661491277707L;
	private String name;
	/**
	 * This is a primitive int, so an instance built with the empty constructor holds 0 here, while
	 * its String fields hold null.
	 */
	private int bold;
	private String url_hot;
	private String url_new;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getBold() {
		return bold;
	}
	public void setBold(int bold) {
		this.bold = bold;
	}
	public String getUrl_hot() {
		return url_hot;
	}
	public void setUrl_hot(String url_hot) {
		this.url_hot = url_hot;
	}
	public String getUrl_new() {
		return url_new;
	}
	public void setUrl_new(String url_new) {
		this.url_new = url_new;
	}
	public Classification(String name, int bold, String url_hot,
			String url_new) {
		this.name = name;
		this.bold = bold;
		this.url_hot = url_hot;
		this.url_new = url_new;
	}
	public Classification() {
	}
	
	
}
