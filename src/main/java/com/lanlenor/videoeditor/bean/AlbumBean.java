package com.lanlenor.videoeditor.bean;

/**
 * A file in one of the lists, by its absolute path.
 */
public class AlbumBean {
    public String imagePath;

    public AlbumBean(String imagePath) {
        this.imagePath = imagePath;
    }
}
