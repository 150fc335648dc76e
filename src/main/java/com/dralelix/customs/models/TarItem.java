package com.dralelix.customs.models;

/**
 * One tariff row, filled field by field through setters. Any field can be null; callers such as
 * the tariff list call trim() or toLowerCase() on highlight and rate without checking.
 */
public class TarItem {
    /**
     * The fields are public, so they can be set directly as well as through the setters; note,
     * remark, title, extra and status have no getters.
     */
    public String note, remark, code, unit, label, title, highlight, extra, text, rate, status;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCode() {
        return code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public String getLabel() {
        return label;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getText() {
        return text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


}
