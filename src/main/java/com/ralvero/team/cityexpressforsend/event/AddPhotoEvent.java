/*
 * Wraps the chosen image paths in one event object. The list is stored by reference and not
 * copied.
 */
package com.ralvero.team.cityexpressforsend.event;

import java.util.List;

/**
 * 选好的图片，每项为 "file://" 加绝对路径
 */
public class AddPhotoEvent {
    private List<String> imgurl;

    public AddPhotoEvent(List<String> imgurl) {
        this.imgurl = imgurl;
    }

    public List<String> getImgurl() {
        return imgurl;
    }
}
