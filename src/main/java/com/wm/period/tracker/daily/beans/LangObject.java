/*
 * Holds a language name and code parsed from a single "name#code" string.
 */
package com.wm.period.tracker.daily.beans;

public class LangObject {
    private String mLangName;

    private String mLangCode;

    public static LangObject createLangObject(String str) {
        // For example, "English#en" gives name English and code en, while "a#b#c" gives null.
        // split drops trailing empty parts, so "en#" has one part and returns null. A null str
        // throws NullPointerException.
        String[] temp = str.split("#");
        if(temp.length == 2) {
            String name = temp[0];
            String code = temp[1];
            LangObject object = new LangObject();
            object.setmLangCode(code);
            object.setmLangName(name);
            return object;
        } else {
            return null;
        }
    }

    public String getmLangCode() {
        return mLangCode;
    }

    public String getmLangName() {
        return mLangName;
    }

    public void setmLangCode(String mLangCode) {
        this.mLangCode = mLangCode;
    }

    public void setmLangName(String mLangName) {
        this.mLangName = mLangName;
    }
}
