/*
 * Turns line-based, pipe-separated text into the app's beans: classifications, novel lists,
 * per-class novel lists, and one novel's details with its MP3 tracks. Each public parser reads the
 * lines through a BufferedReader and skips blank ones. It reads header lines for base strings,
 * then hands each later line to a private row parser that returns null for short rows. The Context
 * is used only to build a BookShare for the classification search URL.
 */
package com.elrato.utils;

import android.content.Context;
import android.util.Log;

import com.elrato.beans.Classification;
import com.elrato.beans.Novel;
import com.elrato.beans.NovelDetails;
import com.elrato.beans.NovelForClass;
import com.elrato.dao.MP3data;
import com.elrato.module.downloadmanager.DownloaderTmp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class DataParse {
	private Context context;
	private String TAG = "DataParse";

	public DataParse(Context context) {

		this.context = context;
	}

	/**
	 * 解析分类列表
	 * */
	public ArrayList<Classification> ParseClassificationList(String data)
			throws IOException {
		// The first header gives main_url and the second gives a search URL that is saved, not
		// returned. Every later line becomes a Classification. If a header has fewer than two
		// fields, the still empty list is returned. A non-numeric bold field throws
		// NumberFormatException to the caller.
		ArrayList<Classification> list = new ArrayList<Classification>();
		String[] strs;
		BufferedReader br = new BufferedReader(new StringReader(data));

		int count = 0;
		String str, main_url = "";
		Classification classification;
		while ((str = br.readLine()) != null) {
			// Blank lines are skipped before count is incremented, so they never shift which line
			// counts as a header.
			if (str.equals(""))
				continue;
			if (count == 0) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "ParseClassification error");
					return list;
				} else {
					main_url = strs[1];
				}
			} else if (count == 1) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "ParseClassification error");
					return list;
				} else {
					String select_url = strs[1];
					new BookShare(this.context)
							.saveClassificationSearchUrl(select_url);
				}
			} else if (count > 1) {
				classification = ParseClassification(str, main_url);
				if (classification != null) {
					list.add(classification);
				}
			}
			count++;
		}
		return list;
	}

	/**
	 * 解析单个分类
	 * */
	private Classification ParseClassification(String str, String main_url) {
		// A row needs name|bold|hot|new, and the last two are appended to main_url: with main_url
		// "B/", the row "A|1|h.txt|n.txt" gives url_hot "B/h.txt".
		String[] strs = str.split("\\|");
		Classification classification = new Classification();
		if (strs.length < 4) {
			classification = null;
		} else {
			classification.setName(strs[0]);
			classification.setBold(Integer.valueOf(strs[1]));
			classification.setUrl_hot(main_url + strs[2]);
			classification.setUrl_new(main_url + strs[3]);
		}
		return classification;
	}

	/**
	 * 解析图书列表
	 * */
	public ArrayList<Novel> ParseNovelList(String data, boolean is_tui)
			throws IOException {
		// The headers give main_url and img_url. With is_tui set, a row needs only
		// id|name|img|next; otherwise it needs seven fields, adding class name, count and short
		// update time.
		ArrayList<Novel> list = new ArrayList<Novel>();
		String[] strs;
		BufferedReader br = new BufferedReader(new StringReader(data));
		int count = 0;
		String str, main_url = "", img_url = "";
		Novel novel;
		while ((str = br.readLine()) != null) {
			if (str.equals(""))
				continue;
			if (count == 0) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "ParseNovel error");
					return list;
				} else {
					main_url = strs[1];
				}
			} else if (count == 1) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "ParseNovel error");
					return list;
				} else {
					img_url = strs[1];
				}
			} else if (count > 1) {
				novel = ParseNovel(str, main_url, img_url, is_tui);
				if (novel != null) {
					list.add(novel);
				}
			}
			count++;
		}
		return list;
	}

	/**
	 * 解析单个图书
	 * */
	private Novel ParseNovel(String str, String main_url, String img_url,
			boolean is_tui) {
		String[] strs = str.split("\\|");
		Novel novel = new Novel();
		// A short row returns null and is silently skipped by the caller, while a non-numeric id
		// throws NumberFormatException out of ParseNovelList.
		if (is_tui) {
			if (strs.length < 4) {
				return null;
			}
		} else {
			if (strs.length < 7) {
				return null;
			}
		}
		novel.setId(Integer.valueOf(strs[0]));
		novel.setName(strs[1]);
		novel.setImg_url(img_url + strs[2]);
		novel.setNext_url(main_url + strs[3]);
		if (!is_tui) {
			novel.setClass_name(strs[4]);
			novel.setCount(strs[5]);
			novel.setUpdate_time_short(strs[6]);
		}
		return novel;
	}

	/**
	 * 解析列表
	 * */
	public ArrayList<NovelForClass> ParseNoveForClasslList(String data)
			throws IOException {
		ArrayList<NovelForClass> list = new ArrayList<NovelForClass>();
		String[] strs;
		BufferedReader br = new BufferedReader(new StringReader(data));
		int count = 0;
		String str, main_url = "", img_url = "";
		NovelForClass novel;
		while ((str = br.readLine()) != null) {
			if (str.equals("")) {
				continue;
			}
			if (count == 0) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "ParseNovel error");
					return list;
				} else {
					main_url = strs[1];
				}
			} else if (count == 1) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "ParseNovel error");
					return list;
				} else {
					img_url = strs[1];
				}
			} else if (count > 1) {
				novel = ParseNovelForClass(str, main_url, img_url);
				if (novel != null) {
					list.add(novel);
				}
			}
			count++;
		}
		return list;
	}

	/***
	 * 解析分类图书
	 */
	private NovelForClass ParseNovelForClass(String str, String main_url,
			String img_url) {
		String[] strs = str.split("\\|");
		NovelForClass novel = new NovelForClass();
		// A row needs six fields, id|name|img|next|other|brief; img and next get the image and
		// main base prefixes.
		if (strs.length < 6) {
			novel = null;
		} else {
			novel.setId(Integer.valueOf(strs[0]));
			novel.setName(strs[1]);
			novel.setImg_url(img_url + strs[2]);
			novel.setNext_url(main_url + strs[3]);
			novel.setOther(strs[4]);
			novel.setBrief_introduction(strs[5]);
		}
		return novel;
	}

	/**
	 * 解析图书详情
	 * */
	public NovelDetails parseNovelDetails(String data) throws IOException {
		// The track list exists before parsing, so it is non-null even when a header check fails
		// and the partly filled object is returned.
		NovelDetails novel = new NovelDetails();
		novel.setMp3_list(new ArrayList<MP3data>());
		String[] strs;
		BufferedReader br = new BufferedReader(new StringReader(data));
		int count = 0;
		String str, play_url = "";
		MP3data mp3;
		while ((str = br.readLine()) != null) {
			if (str.equals(""))
				continue;
			if (count == 0) {
				strs = str.split("\\|");
				// The first line holds the novel's eight fields, and its image URL is stored
				// without any base prefix.
				if (strs.length < 8) {
					Log.i(TAG, "NovelDetails error");
					return novel;
				} else {
					novel.setId(Integer.valueOf(strs[0]));
					novel.setName(strs[1]);
					novel.setImg_url(strs[2]);
					novel.setClas(strs[3]);
					novel.setAuthor(strs[4]);
					novel.setAnnouncer(strs[5]);
					novel.setOther(strs[6]);
					novel.setBrief_introduction(strs[7]);
				}
			} else if (count == 1) {
				strs = str.split("\\|");
				if (strs.length < 2) {
					Log.i(TAG, "NovelDetails error");
					return novel;
				} else {
					play_url = strs[1];
				}
			} else if (count > 1) {
				// getId() was set from the first line, so every track carries its parent novel's
				// id.
				mp3 = parseMP3data(str, play_url, novel.getId());
				if (mp3 != null) {
					novel.getMp3_list().add(mp3);
				}
			}
			count++;
		}
		return novel;
	}

	/**
	 * Builds a track from name|time|file, with the file appended to play_url, starting as not
	 * downloaded at 0 percent. Returns null for fewer than three fields.
	 */
	public MP3data parseMP3data(String str, String play_url, int novel_id) {
		MP3data mp3 = new MP3data();
		String[] strs = str.split("\\|");
		if (strs.length < 3) {
			mp3 = null;
		} else {
			mp3.setNovel_id(novel_id);
			mp3.setName(strs[0]);
			mp3.setTime(Integer.valueOf(strs[1]));
			mp3.setPlay_url(play_url + strs[2]);
			mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
			mp3.setPercentage(0);
		}
		return mp3;
	}
}
