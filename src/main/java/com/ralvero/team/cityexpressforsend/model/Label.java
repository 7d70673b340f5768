/*
 * Mutable item for the label grid. The text is fixed at construction, while the check flag starts
 * false and is changed by the page.
 */
package com.ralvero.team.cityexpressforsend.model;

/**
 * 评价标签：文字和选中状态
 */
public class Label {
    private String text;
    private boolean check;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
