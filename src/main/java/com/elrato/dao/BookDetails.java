/*
 * Mutable book-level entity with a Long id, Integer counters and descriptive strings. Every
 * numeric field uses a wrapper type, so any of them may be null, and an instance from the empty
 * constructor has all seventeen fields null. The one-argument constructor sets only the id, and
 * the full constructor assigns each argument to the same-named field in parameter order.
 * DaoSession registers this class with its BookDetailsDao instance.
 */
package com.elrato.dao;

public class BookDetails {

    /**
     * Boxed Long, so it can be null. Unboxing a null id into a long throws NullPointerException.
     */
    private Long id;
    private Integer book_id;
    private String name;
    private String img_url;
    private String clas;
    private String author;
    private String announcer;
    private String other;
    private String brief_introduction;
    /**
     * These counters are independent fields. Nothing here keeps them consistent with one another
     * or recomputes percentage from them, so a caller that changes one must update the related
     * ones itself.
     */
    private Integer all_set;
    private Integer finish_set;
    private Integer un_finish_set;
    private Integer percentage;
    private Integer down_type;
    private String size;
    private String updatetime;
    /**
     * Starts with a capital letter, unlike its neighbours, but the accessors are still named
     * getCreateTime and setCreateTime.
     */
    private Long CreateTime;

    public BookDetails() {
    }

    /**
     * Builds an instance that carries only a key; every other field stays null.
     */
    public BookDetails(Long id) {
        this.id = id;
    }

    /**
     * Seventeen positional parameters with several adjacent Integers and Strings. Arguments given
     * in the wrong order still compile and land in the wrong fields.
     */
    public BookDetails(Long id, Integer book_id, String name, String img_url, String clas, String author, String announcer, String other, String brief_introduction, Integer all_set, Integer finish_set, Integer un_finish_set, Integer percentage, Integer down_type, String size, String updatetime, Long CreateTime) {
        this.id = id;
        this.book_id = book_id;
        this.name = name;
        this.img_url = img_url;
        this.clas = clas;
        this.author = author;
        this.announcer = announcer;
        this.other = other;
        this.brief_introduction = brief_introduction;
        this.all_set = all_set;
        this.finish_set = finish_set;
        this.un_finish_set = un_finish_set;
        this.percentage = percentage;
        this.down_type = down_type;
        this.size = size;
        this.updatetime = updatetime;
        this.CreateTime = CreateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBook_id() {
        return book_id;
    }

    public void setBook_id(Integer book_id) {
        this.book_id = book_id;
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

    public Integer getAll_set() {
        return all_set;
    }

    public void setAll_set(Integer all_set) {
        this.all_set = all_set;
    }

    public Integer getFinish_set() {
        return finish_set;
    }

    public void setFinish_set(Integer finish_set) {
        this.finish_set = finish_set;
    }

    public Integer getUn_finish_set() {
        return un_finish_set;
    }

    public void setUn_finish_set(Integer un_finish_set) {
        this.un_finish_set = un_finish_set;
    }

    /**
     * Returns the value as stored. Neither the getter nor the setter applies any range check.
     */
    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Integer getDown_type() {
        return down_type;
    }

    public void setDown_type(Integer down_type) {
        this.down_type = down_type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long CreateTime) {
        this.CreateTime = CreateTime;
    }

}
