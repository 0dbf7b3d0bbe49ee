package com.wm.period.tracker.daily.greendao;

public class Emotion {

    /**
     * Primitive, so never null; 0 means not yet stored. The DAO boxes it to Long as the key.
     */
    private long id;

    private String dateStr;

    private int type;

    private int item;

    private String value;

    public Emotion(long id, String dateStr, int type, int item, String value) {
        this.id = id;
        this.dateStr = dateStr;
        this.type = type;
        this.item = item;
        this.value = value;
    }

    /**
     * Leaves id at the long default 0, so the insert gets the next _id.
     */
    public static Emotion create(String dateStr, int type, int item, String value) {
        Emotion emotion = new Emotion();
        emotion.setDateStr(dateStr);
        emotion.setType(type);
        emotion.setItem(item);
        emotion.setValue(value);
        return emotion;
    }

    public Emotion() {
    }

    public String getDateStr() {
        return dateStr;
    }

    public long getId() {
        return id;
    }

    public int getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
