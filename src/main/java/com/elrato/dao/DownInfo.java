/*
 * Boxed-field entity object that DownInfoDao reads from and writes to its table. Because every
 * field is a wrapper type, a NULL column becomes null, and the five-argument constructor takes its
 * values in the table's column order.
 */
package com.elrato.dao;

/**
 * Entity row managed by DownInfoDao: how many bytes (done) one download thread (thid) has written
 * to the file at path, for the book book_id.
 */
public class DownInfo {

    /**
     * Stays null until the row is inserted, when DownInfoDao.updateKeyAfterInsert stores the row
     * id SQLite assigned.
     */
    private Long id;
    private String path;
    private Integer thid;
    private Integer done;
    private Integer book_id;

    public DownInfo() {
    }

    public DownInfo(Long id, String path, Integer thid, Integer done, Integer book_id) {
        this.id = id;
        this.path = path;
        this.thid = thid;
        this.done = done;
        this.book_id = book_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getThid() {
        return thid;
    }

    public void setThid(Integer thid) {
        this.thid = thid;
    }

    public Integer getDone() {
        return done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public Integer getBook_id() {
        return book_id;
    }

    public void setBook_id(Integer book_id) {
        this.book_id = book_id;
    }

}
