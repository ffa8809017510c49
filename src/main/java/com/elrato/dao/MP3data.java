/*
 * Serializable entity that DaoSession registers with MP3dataDao and that NovelDetails also carries
 * as list elements. It holds a Long id, Integer numbers and String values, all reference types, so
 * the empty constructor leaves all eleven fields null. No serialVersionUID is declared, so Java
 * derives one from the class structure, and changing the class's members makes forms serialized
 * earlier unreadable.
 */
package com.elrato.dao;

import java.io.Serializable;

public class MP3data implements Serializable{

    private Long id;
    /**
     * Integer, not int: unboxing a null value into an int parameter or into arithmetic throws
     * NullPointerException.
     */
    private Integer novel_id;
    private String name;
    private Integer time;
    private String play_url;
    private Integer down_type;
    /**
     * The setter has no range check, so any Integer is stored, including null or a negative
     * number.
     */
    private Integer percentage;
    /**
     * Stored as an Integer here, while Novel and BookDetails keep size as a String, so moving a
     * value between them needs parsing or formatting.
     */
    private Integer size;
    private String local_path;
    private Integer play_type;
    private Long CreateTime;

    public MP3data() {
    }

    /**
     * Sets only the key; the other fields stay null.
     */
    public MP3data(Long id) {
        this.id = id;
    }

    /**
     * Eleven positional arguments with runs of Integer and String parameters. Swapping two
     * arguments of the same type still compiles and stores the values in the wrong fields.
     */
    public MP3data(Long id, Integer novel_id, String name, Integer time, String play_url, Integer down_type, Integer percentage, Integer size, String local_path, Integer play_type, Long CreateTime) {
        this.id = id;
        this.novel_id = novel_id;
        this.name = name;
        this.time = time;
        this.play_url = play_url;
        this.down_type = down_type;
        this.percentage = percentage;
        this.size = size;
        this.local_path = local_path;
        this.play_type = play_type;
        this.CreateTime = CreateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(Integer novel_id) {
        this.novel_id = novel_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public Integer getDown_type() {
        return down_type;
    }

    public void setDown_type(Integer down_type) {
        this.down_type = down_type;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public Integer getPlay_type() {
        return play_type;
    }

    public void setPlay_type(Integer play_type) {
        this.play_type = play_type;
    }

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long CreateTime) {
        this.CreateTime = CreateTime;
    }

}
