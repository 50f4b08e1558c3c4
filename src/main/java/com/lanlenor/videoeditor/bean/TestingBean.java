package com.lanlenor.videoeditor.bean;

/**
 * One tile of a horizontal strip: an image resource and the name shown under it.
 */
public class TestingBean {
    public int image;
    public String name;

    public TestingBean(int image, String name) {
        this.image = image;
        this.name = name;
    }
}
