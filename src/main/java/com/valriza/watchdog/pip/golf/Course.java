/*
 * An immutable holder whose three fields are set only in the constructor. getGlobalName returns
 * the English name under another name, and Club inherits all of this.
 */
package com.valriza.watchdog.pip.golf;

/**
 * A row of the course list: the course id and its local and English names.
 */
class Course {
    private final long id;
    private final String localName;
    private final String englishName;

    Course(long id, String localName, String englishName) {
        this.id = id;
        this.localName = localName;
        this.englishName = englishName;
    }

    public long getId() {
        return id;
    }

    public String getLocalName() {
        return localName;
    }

    public String getGlobalName() {
        return englishName;
    }
}
