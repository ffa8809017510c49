package com.elrato.sdk.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SQLParamToServerAPIParam {

  /**
   * 把sql语言语句转换成server api, distinct_name=? and <br/>
   * distinct_key_id=? and <br/>
   * page=? and <br/>
   * block=?
   * 
   * @throws IllegalArgumentException
   *           如果入参里有不合法的sql查询类型, 则抛此异常
   */
  public static Map<String, Object> parseParams(String selection, String[] selectionArgs)
      throws IllegalArgumentException {
    Map<String, Object> keyValues = new HashMap<String, Object>();
    // A null or empty selection, or null arguments, yields an empty map rather than an error.
    if (selection == null || selectionArgs == null || TextUtils.isEmpty(selection)) {
      return keyValues;
    }
    // Lowercasing makes every returned key lower case and lets "AND" split as well as "and".
    selection = selection.toLowerCase();
    // The conjunction stands between spaces, so a field such as "brand" stays whole.
    String[] sa = selection.split("\\s+and\\s+");
    for (int i = 0; i < sa.length; i++) {
      String s = sa[i].trim();
      // 参考上例, 依次拿出 distinct_name=?, distinct_key_id=?, page=? block=?
      int index = s.indexOf("=?");
      // Every clause must contain "=?" with a field before it. Otherwise the whole selection is
      // rejected.
      if (index > 0) {
        // 截取到left size
        s = s.substring(0, index).trim();
        // 以上取得例如: distinct_key_id前的字段,因为这个字段就是server名
        if (TextUtils.isEmpty(s)) {
          throw new IllegalArgumentException();
        }
        // Arguments are matched to clauses by position, and a missing argument becomes "". For
        // example, "Page=? AND Block=?" with {"2","5"} gives {page:"2", block:"5"}.
        keyValues.put(s, i < selectionArgs.length ? selectionArgs[i] : "");
      } else {
        throw new IllegalArgumentException();
      }
    }

    return keyValues;
  }
}
