/*
 * Plain holder of a page's or component's width, height and four margins, filled when
 * PageBean.parse reads the page JSON; any field that is never set stays 0.
 */
package com.base.jigsaw.parser;

/**
 * Size and margins of a page or component, in dip.
 */
public class AttrBean {
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
