/*
 * Holds one saved search; its id is what deleteSearch takes to remove a single entry.
 */
package com.zenrofen.cishicidi.network.bean;

/**
 * A saved search.
 */
public class SearchHistoryBean {
    private int id;
    private String keywords;

    public int getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }
}
