/*
 * Extends Course with one more immutable value, aeName, set once in the constructor; the id and
 * both names stay with Course.
 */
package com.valriza.watchdog.pip.golf;

/**
 * A row of the club list: a Course's id and names, plus the English area name that picks the
 * club's hole data file.
 */
class Club extends Course {
    private final String aeName;

    Club(long id, String localName, String englishName, String aeName) {
        super(id, localName, englishName);
        this.aeName = aeName;
    }

    public String getAeName() {
        return aeName;
    }
}
