package com.zalvero.ebookapp;

/**
 * One About row: the name of its icon drawable, a key, a value and a link, which may be null.
 */
public class AboutItem {

    private final String icon;
    private final String key;
    private final String value;
    private final String link;

    /**
     * Nothing is checked here; per ScreensTest, a row whose link is null opens nothing when
     * clicked.
     */
    public AboutItem(String icon, String key, String value, String link) {
        this.icon = icon;
        this.key = key;
        this.value = value;
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getLink() {
        return link;
    }
}
