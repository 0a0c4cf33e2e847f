/*
 * Holds a page's or component's display options as read from the page JSON; values such as
 * fontSize, corner and the colours stay strings here, and only the alignments and event type are
 * ints.
 */
package com.base.jigsaw.parser;

/**
 * Layout, look and event options of a page or component.
 */
public class OptionBean {
    public String layout;
    /**
     * Colour strings are read with Color.parseColor where BaseView and its subclasses apply them;
     * it accepts forms like "#RRGGBB" and throws IllegalArgumentException for others.
     */
    public String bgColor;
    public String bgDrawable;
    public String finishOnTouchOutside;
    /**
     * BaseView.gravity turns code 1 into CENTER_HORIZONTAL and 2 into RIGHT; every other value
     * falls back to LEFT.
     */
    public int horAlignment;
    public int layoutAlignment;
    /**
     * Defaults to 0 when never set.
     */
    public int eventType;
    public String src;
    public String fontContent;
    public String fontSize;
    public String fontColor;
    public String corner;
    public String drawableLeft;
    public String btnColor;

    public String getLayout() {
        return layout;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public String getFinishOnTouchOutside() {
        return finishOnTouchOutside;
    }

    public int getHorAlignment() {
        return horAlignment;
    }

    public int getLayoutAlignment() {
        return layoutAlignment;
    }

    public int getEventType() {
        return eventType;
    }

    public String getSrc() {
        return src;
    }

    public String getFontContent() {
        return fontContent;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getCorner() {
        return corner;
    }

    public String getDrawableLeft() {
        return drawableLeft;
    }

    public String getBtnColor() {
        return btnColor;
    }
}
