/*
 * Mutable entity with a Long id, thirteen String attributes and a Long creation time, which
 * DaoSession registers with HistoryDao. It has the same shape as Favorite, except that HistId
 * replaces FavId, IsFav is absent, and UpdateTimeList and CurrentSectionName are added. Every
 * field is a reference type, so the empty constructor leaves all fifteen null.
 */
package com.elrato.dao;

public class History {

    /**
     * Boxed key that stays null until assigned. Unboxing a null value throws NullPointerException.
     */
    private Long id;
    private String Title;
    private String Section;
    private String UpdateTime;
    private String NextUrl;
    private String Catergory;
    private String ImageUrl;
    /**
     * Separate String identifier kept beside id; nothing in this class links the two or checks one
     * against the other.
     */
    private String HistId;
    private String Size;
    private String Description;
    /**
     * Plain String with no parsing here, so any list structure inside it depends entirely on the
     * code that writes and reads it.
     */
    private String UpdateTimeList;
    /**
     * CurrentSection and CurrentSectionName are set independently, so updating one leaves the
     * other unchanged.
     */
    private String CurrentSection;
    private String CurrentSectionName;
    private String Type;
    /**
     * Boxed Long that nothing fills in automatically, so it stays null unless a caller sets it.
     */
    private Long CreateTime;

    public History() {
    }

    /**
     * Key-only constructor; the remaining fourteen fields stay null.
     */
    public History(Long id) {
        this.id = id;
    }

    /**
     * Fifteen positional parameters, thirteen of them consecutive Strings. The argument order must
     * match the field list exactly, because a swap still compiles.
     */
    public History(Long id, String Title, String Section, String UpdateTime, String NextUrl, String Catergory, String ImageUrl, String HistId, String Size, String Description, String UpdateTimeList, String CurrentSection, String CurrentSectionName, String Type, Long CreateTime) {
        this.id = id;
        this.Title = Title;
        this.Section = Section;
        this.UpdateTime = UpdateTime;
        this.NextUrl = NextUrl;
        this.Catergory = Catergory;
        this.ImageUrl = ImageUrl;
        this.HistId = HistId;
        this.Size = Size;
        this.Description = Description;
        this.UpdateTimeList = UpdateTimeList;
        this.CurrentSection = CurrentSection;
        this.CurrentSectionName = CurrentSectionName;
        this.Type = Type;
        this.CreateTime = CreateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String Section) {
        this.Section = Section;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getNextUrl() {
        return NextUrl;
    }

    public void setNextUrl(String NextUrl) {
        this.NextUrl = NextUrl;
    }

    public String getCatergory() {
        return Catergory;
    }

    public void setCatergory(String Catergory) {
        this.Catergory = Catergory;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getHistId() {
        return HistId;
    }

    public void setHistId(String HistId) {
        this.HistId = HistId;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getUpdateTimeList() {
        return UpdateTimeList;
    }

    public void setUpdateTimeList(String UpdateTimeList) {
        this.UpdateTimeList = UpdateTimeList;
    }

    public String getCurrentSection() {
        return CurrentSection;
    }

    public void setCurrentSection(String CurrentSection) {
        this.CurrentSection = CurrentSection;
    }

    public String getCurrentSectionName() {
        return CurrentSectionName;
    }

    public void setCurrentSectionName(String CurrentSectionName) {
        this.CurrentSectionName = CurrentSectionName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long CreateTime) {
        this.CreateTime = CreateTime;
    }

}
