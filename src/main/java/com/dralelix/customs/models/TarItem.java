package com.dralelix.customs.models;

/**
 * One tariff row, filled field by field through setters. Any field can be null; callers such as
 * the tariff list call trim() or toLowerCase() on keyItem and rate without checking.
 */
public class TarItem {
    /**
     * The fields are public, so they can be set directly as well as through the setters; sec,
     * chapter, keyCh, ardes and unit have no getters.
     */
    public String sec, chapter, hash, hs, item, keyCh, keyItem, ardes, keyHs, rate, unit;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getHash() {
        return hash;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHs() {
        return hs;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }


    public String getItem() {
        return item;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getKeyHs() {
        return keyHs;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getKeyItem() {
        return keyItem;
    }

    public void setHs(String hs) {
        this.hs = hs;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setKeyHs(String keyHs) {
        this.keyHs = keyHs;
    }


    public void setKeyCh(String keyCh) {
        this.keyCh = keyCh;
    }

    public void setKeyItem(String keyItem) {
        this.keyItem = keyItem;
    }

    public void setArdes(String ardes) {
        this.ardes = ardes;
    }


}
