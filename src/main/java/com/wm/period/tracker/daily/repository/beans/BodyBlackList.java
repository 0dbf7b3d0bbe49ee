/*
 * Request body with five fields, converted to JSON through Gson. Each @SerializedName fixes a JSON
 * key to the spelling shown. The constructor fills every field, and the getters and setters read
 * and write them one to one without any checks.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyBlackList  implements Serializable {

    @SerializedName(value = "shado")
    private String shado;
    @SerializedName(value = "wise")
    private String wise;
    @SerializedName(value = "ur")
    private String ur;
    /**
     * pt is a primitive int, so unlike the four string fields it always carries a number and can
     * never be null.
     */
    @SerializedName(value = "pt")
    private int pt;
    @SerializedName(value = "lip")
    private String lip;

    public BodyBlackList(
            String shado,
            String wise,
            String ur,
            int pt,
            String lip

    ) {
        this.shado = shado;
        this.wise = wise;
        this.ur = ur;
        this.pt = pt;
        this.lip = lip;
    }

    public String getLip() {
        return lip;
    }

    public int getPt() {
        return pt;
    }

    public String getShado() {
        return shado;
    }

    public String getUr() {
        return ur;
    }

    public String getWise() {
        return wise;
    }

    public void setLip(String lip) {
        this.lip = lip;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public void setShado(String shado) {
        this.shado = shado;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    public void setWise(String wise) {
        this.wise = wise;
    }
}
