/*
 * Keeps settings and cached listing text in one private SharedPreferences file, with one key per
 * item. Each save method writes with commit, and each get method returns the stored value or, if
 * nothing is saved under that key, a built-in default. The defaults are newline-separated lines of
 * pipe-separated fields, so callers have data before anything is saved, and a save replaces the
 * whole text. The file name is fixed, so any instance, built from any Context of the app, reads
 * what another instance saved.
 */
package com.elrato.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BookShare {

	/**
	 * File name for getSharedPreferences; changing it leaves values saved earlier in the old file,
	 * where these getters no longer look.
	 */
	private String SHARED_KEY = "IBOOK_SHARE";
	/**
	 * Key spellings are matched exactly, so renaming a key makes the getter fall back to its
	 * default and ignore what was saved before.
	 */
	private String KEY_CLASSIFCATION_SEARCH_URL = "KEY_CLASSIFCATION_SEARCH_URL";
	private String KEY_CLASSIFCATION_LAST_DATA = "KEY_CLASSIFCATION_LAST_DATA";

	private String KEY_TUI_DATA = "KEY_TUI_DATA";
	private String KEY_AUDIO_DATA = "KEY_AUDIO_DATA";
	private String KEY_XS_DATA = "KEY_XS_DATA";
	private String KEY_PS_DATA = "KEY_PS_DATA";

	private String KEY_VIP = "KEY_VIP";

	/**
	 * Set once in the constructor and used by every method.
	 */
	SharedPreferences share;

	public BookShare(Context context) {
		share = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
	}

	// classification search url
	public void saveClassificationSearchUrl(String url) {
		// commit writes on the calling thread and returns a success flag, which is ignored here.
		// Passing null removes the key, so the getter goes back to its default.
		share.edit().putString(KEY_CLASSIFCATION_SEARCH_URL, url).commit();
	}

	public String getClassificationSearchUrl() {
		// The default is used only while the key is absent.
		return share.getString(KEY_CLASSIFCATION_SEARCH_URL, "http://tm2.jalsarex.com/s/?keyword=");
	}

	public void saveClassificationData(String url) {
		share.edit().putString(KEY_CLASSIFCATION_LAST_DATA, url).commit();
	}

	public String getClassificationData() {
		// Default layout: a "mainurl" line and a "select" line, each split by '|' into two fields,
		// then lines of four fields: a name, a 0 or 1, and two relative paths.
		return share.getString(KEY_CLASSIFCATION_LAST_DATA, "mainurl|http://tm2.jalsarex.com\n" +
				"select|http://tm2.jalsarex.com/s/?keyword=\n" +
				"玄幻|1|/yousheng/leih_135.htm|/yousheng/lein_135.htm\n" +
				"历史|0|/yousheng/leih_130.htm|/yousheng/lein_130.htm\n" +
				"都市|0|/yousheng/leih_125.htm|/yousheng/lein_125.htm\n" +
				"鬼故事|1|/yousheng/leih_129.htm|/yousheng/lein_129.htm\n" +
				"通俗|0|/yousheng/leih_132.htm|/yousheng/lein_132.htm\n" +
				"官场|0|/yousheng/leih_126.htm|/yousheng/lein_126.htm\n" +
				"网文|1|/yousheng/leih_146.htm|/yousheng/lein_146.htm\n" +
				"其他|0|/yousheng/leih_0.htm|/yousheng/lein_0.htm\n" +
				"评书|0|/pingshu/indexh.htm|/pingshu/indexn.htm\n" +
				"相声|0|/xiangsheng/indexh.htm|/xiangsheng/indexn.htm");
	}

	// tui data
	public void saveTuiData(String url) {
		share.edit().putString(KEY_TUI_DATA, url).commit();
	}

	public String getTuiData() {
		// Two header lines, "mainurl" and "imgurl", then four-field records: a number, a title, an
		// image path and a page path. The number reappears as the page file name, e.g. 22198 and
		// /22198.htm.
		return share.getString(KEY_TUI_DATA, "mainurl|http://tm2.jalsarex.com/yousheng\n" +
				"imgurl|http://www.jalsarex.com/cover/yousheng\n" +
				"22198|仙逆|/仙逆.gif|/22198.htm\n" +
				"24366|我当阴曹官的那几年|/我当阴曹官的那几年.gif|/24366.htm\n" +
				"23386|武动乾坤|/武动乾坤.gif|/23386.htm\n" +
				"21504|斗破苍穹|/斗破苍穹_蜡笔小勇.gif|/21504.htm\n" +
				"22313|召唤万岁|/召唤万岁_章鱼.gif|/22313.htm\n" +
				"23889|纨绔疯子|/纨绔疯子.gif|/23889.htm\n" +
				"24002|跳大神|/跳大神_屁屁球.gif|/24002.htm\n" +
				"24460|废柴道士的爆笑生活|/废柴道士的爆笑生活.gif|/24460.htm\n" +
				"24049|绝世唐门|/绝世唐门.gif|/24049.htm\n" +
				"22572|我当鸟人的那几年|/我当鸟人的那几年_屁屁球.gif|/22572.htm\n" +
				"22310|遮天|/遮天_昊儒.gif|/22310.htm\n" +
				"22327|我当阴阳先生的那几年|/我当阴阳先生的那几年_屁屁球.gif|/22327.htm\n" +
				"20830|盗墓笔记|/盗墓笔记.gif|/20830.htm\n" +
				"22152|百炼成仙|/百炼成仙.gif|/22152.htm\n" +
				"22302|异世邪君|/异世邪君_夜风.gif|/22302.htm\n" +
				"23193|傲世九重天|/傲世九重天.gif|/23193.htm\n" +
				"23557|凡女仙葫|/凡女仙葫.gif|/23557.htm\n" +
				"22413|天才医生|/天才医生_舒湘.gif|/22413.htm\n" +
				"24462|目睹殡仪馆之诡异事件|/目睹殡仪馆之诡异事件.gif|/24462.htm\n" +
				"22180|武神|/武神_斯勇.gif|/22180.htm\n" +
				"22542|灵罗戒|/灵罗戒_海鱼.gif|/22542.htm\n" +
				"24476|屁屁球讲故事|/屁屁球讲故事.gif|/24476.htm");
	}

	// audio data
	public void saveAudioData(String url) {
		share.edit().putString(KEY_AUDIO_DATA, url).commit();
	}

	public String getAudioData() {
		// Same two header lines, but each record has seven fields, three more after the page path.
		// Unlike the other defaults, this text ends with a newline, so splitting it can yield a
		// trailing empty piece.
		return share.getString(KEY_AUDIO_DATA, "mainurl|http://tm2.jalsarex.com/yousheng\n" +
				"imgurl|http://www.jalsarex.com/cover/yousheng\n" +
				"23719|知否知否应是绿肥红瘦|/知否知否应是绿肥红瘦.gif|/23719.htm|都市|355|06/13\n" +
				"22572|我当鸟人的那几年|/我当鸟人的那几年_屁屁球.gif|/22572.htm|鬼故事|52|06/13\n" +
				"24275|田峪河畔的情爱悲歌|/田峪河畔的情爱悲歌.gif|/24275.htm|都市|58|06/13\n" +
				"22989|人间冰器|/人间冰器.gif|/22989.htm|玄幻|776|06/13\n" +
				"23445|魔法学徒|/魔法学徒.gif|/23445.htm|玄幻|327|06/13\n" +
				"23602|神印王座|/神印王座.gif|/23602.htm|玄幻|434|06/13\n" +
				"23557|凡女仙葫|/凡女仙葫.gif|/23557.htm|玄幻|441|06/13\n" +
				"23193|傲世九重天|/傲世九重天.gif|/23193.htm|玄幻|643|06/13\n" +
				"23889|纨绔疯子|/纨绔疯子.gif|/23889.htm|玄幻|325|06/13\n" +
				"24049|绝世唐门|/绝世唐门.gif|/24049.htm|玄幻|234|06/13\n" +
				"24232|此心无垠|/此心无垠.gif|/24232.htm|玄幻|120|06/13\n" +
				"24233|官仙|/官仙.gif|/24233.htm|玄幻|130|06/13\n" +
				"24257|成仙了别来找我|/成仙了别来找我.gif|/24257.htm|玄幻|173|06/13\n" +
				"24262|莽荒纪|/莽荒纪_如影随形.gif|/24262.htm|玄幻|146|06/13\n" +
				"24400|梦落芳华|/梦落芳华.gif|/24400.htm|玄幻|44|06/13\n");
	}

	// xiangsheng data
	public void saveXSData(String url) {
		share.edit().putString(KEY_XS_DATA, url).commit();
	}

	public String getXSData() {
		// Uses the same seven-field record layout as the audio default.
		return share.getString(KEY_XS_DATA, "mainurl|http://tm2.jalsarex.com/xiangsheng\n" +
				"imgurl|http://www.jalsarex.com/cover/xiangsheng\n" +
				"10370|大话刘罗锅_郭德纲|/郭德纲.gif|/10370.htm|郭德纲|100|06/04\n" +
				"10406|单口相声_刘宝瑞|/刘宝瑞.gif|/10406.htm|刘宝瑞|39|06/04\n" +
				"12567|济公传_郭德纲|/郭德纲.gif|/12567.htm|郭德纲|17|09/21\n" +
				"10280|丑娘娘_郭德纲|/郭德纲.gif|/10280.htm|郭德纲|13|06/04\n" +
				"10671|郭德纲专场_郭德纲|/郭德纲.gif|/10671.htm|郭德纲|12|06/04\n" +
				"11111|落榜艳遇_郭德纲|/郭德纲.gif|/11111.htm|郭德纲|5|06/04\n" +
				"11820|王半仙_郭德纲|/郭德纲.gif|/11820.htm|郭德纲|6|06/04\n" +
				"10496|对口相声_刘宝瑞|/刘宝瑞.gif|/10496.htm|刘宝瑞|40|06/04\n" +
				"11077|聊斋之辛十四娘_郭德纲|/郭德纲.gif|/11077.htm|郭德纲|8|06/04\n" +
				"11118|马三立相声集_马三立|/马三立.gif|/11118.htm|马三立|20|06/04\n" +
				"10857|解学士赶考_郭德纲|/郭德纲.gif|/10857.htm|郭德纲|6|06/04\n" +
				"11521|善恶图_郭德纲|/郭德纲.gif|/11521.htm|郭德纲|8|06/04\n" +
				"11747|桃花女破周公_郭德纲|/郭德纲.gif|/11747.htm|郭德纲|4|06/04\n" +
				"11502|色既是空_郭德纲_李菁|/郭德纲.gif|/11502.htm|郭德纲|1|06/04\n" +
				"12562|我是黑社会_郭德纲|/郭德纲.gif|/12562.htm|郭德纲|1|08/04");
	}

	// pingshu data
	public void savePSData(String url) {
		share.edit().putString(KEY_PS_DATA, url).commit();
	}

	public String getPSData() {
		// Same seven-field layout, with its own "mainurl" and "imgurl" header lines.
		return share.getString(KEY_PS_DATA, "mainurl|http://tm2.jalsarex.com/pingshu\n" +
				"imgurl|http://www.jalsarex.com/cover/pingshu\n" +
				"1209|白眉大侠|/白眉大侠_单田芳.gif|/1209.htm|单田芳|320|08/22\n" +
				"1661|乱世枭雄(485回版)|/乱世枭雄(485回版)_单田芳.gif|/1661.htm|单田芳|485|02/07\n" +
				"1264|隋唐演义|/隋唐演义_单田芳.gif|/1264.htm|单田芳|216|08/22\n" +
				"1275|童林传300回版|/童林传300回版_单田芳.gif|/1275.htm|单田芳|300|06/04\n" +
				"1258|三侠剑|/三侠剑_单田芳.gif|/1258.htm|单田芳|400|06/04\n" +
				"1590|三国演义|/三国演义_袁阔成.gif|/1590.htm|袁阔成|366|08/22\n" +
				"1214|大明演义|/大明演义_单田芳.gif|/1214.htm|单田芳|312|06/04\n" +
				"1558|隋唐演义|/隋唐演义_田连元.gif|/1558.htm|田连元|230|08/22\n" +
				"1239|龙虎风云会|/龙虎风云会_单田芳.gif|/1239.htm|单田芳|320|06/04\n" +
				"1262|水浒全传|/水浒全传_单田芳.gif|/1262.htm|单田芳|360|06/04\n" +
				"1349|岳飞传|/岳飞传_刘兰芳.gif|/1349.htm|刘兰芳|117|06/04\n" +
				"1547|包公案|/包公案_田连元.gif|/1547.htm|田连元|90|06/04\n" +
				"1259|三侠五义|/三侠五义_单田芳.gif|/1259.htm|单田芳|180|06/04\n" +
				"1241|乱世枭雄|/乱世枭雄_单田芳.gif|/1241.htm|单田芳|300|06/04\n" +
				"1272|铁伞怪侠|/铁伞怪侠_单田芳.gif|/1272.htm|单田芳|160|06/04");
	}

	// VIP
	public void saveVIP(boolean isVIP) {
		// Stored as a boolean, so it has to be read with getBoolean, as getVIP does.
		share.edit().putBoolean(KEY_VIP, isVIP).commit();
	}

	public boolean getVIP() {
		// False until saveVIP has been called.
		return share.getBoolean(KEY_VIP, false);
	}
}
