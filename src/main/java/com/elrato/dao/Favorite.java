/*
 * Mutable entity with a Long id, twelve String attributes and a Long creation time, which
 * DaoSession registers with FavoriteDao. Every field is a reference type, so any of them can be
 * null, and the empty constructor leaves all fourteen null. The full constructor copies its
 * arguments into the same-named fields in order.
 */
package com.elrato.dao;

public class Favorite {

    /**
     * Boxed key that is null on a fresh instance. Unboxing it to a long while it is null throws
     * NullPointerException.
     */
    private Long id;
    /**
     * The field names start with a capital letter, but the accessors still use get or set plus the
     * name, such as getTitle.
     */
    private String Title;
    private String Section;
    private String UpdateTime;
    private String NextUrl;
    private String Catergory;
    private String ImageUrl;
    /**
     * This String identifier is stored separately from id, and nothing in this class ties the two
     * together.
     */
    private String FavId;
    private String Size;
    private String Description;
    private String CurrentSection;
    private String Type;
    /**
     * Held as a String, so comparisons must use equals rather than ==, and null is distinct from
     * any text value.
     */
    private String IsFav;
    private Long CreateTime;

    public Favorite() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public Favorite(Long id) {
        this.id = id;
    }

    /**
     * Fourteen positional parameters, twelve of them consecutive Strings. A transposed pair still
     * compiles and stores text in the wrong field.
     */
    public Favorite(Long id, String Title, String Section, String UpdateTime, String NextUrl, String Catergory, String ImageUrl, String FavId, String Size, String Description, String CurrentSection, String Type, String IsFav, Long CreateTime) {
        this.id = id;
        this.Title = Title;
        this.Section = Section;
        this.UpdateTime = UpdateTime;
        this.NextUrl = NextUrl;
        this.Catergory = Catergory;
        this.ImageUrl = ImageUrl;
        this.FavId = FavId;
        this.Size = Size;
        this.Description = Description;
        this.CurrentSection = CurrentSection;
        this.Type = Type;
        this.IsFav = IsFav;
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

    public String getFavId() {
        return FavId;
    }

    public void setFavId(String FavId) {
        this.FavId = FavId;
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

    public String getCurrentSection() {
        return CurrentSection;
    }

    public void setCurrentSection(String CurrentSection) {
        this.CurrentSection = CurrentSection;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getIsFav() {
        return IsFav;
    }

    public void setIsFav(String IsFav) {
        this.IsFav = IsFav;
    }

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long CreateTime) {
        this.CreateTime = CreateTime;
    }

}
