/*
 * Holds a title string and a download URL string as a mutable pair, filled either through the
 * two-argument constructor or through the setters after the empty constructor.
 */
package com.elrato.beans;

public class BookSection {
	private String sectionTitle;
	private String downloadUrl;
	
	
	public BookSection(String sectionTitle, String downloadUrl) {
		this.sectionTitle = sectionTitle;
		this.downloadUrl = downloadUrl;
	}

	public BookSection() {
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
}
