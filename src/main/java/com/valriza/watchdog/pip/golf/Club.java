package com.valriza.watchdog.pip.golf;

/**
 * A row of the club list: the club id, its local and English names, and the English area name
 * that picks its hole data file.
 */
class Club {
    private final long id;
    private final String localName;
    private final String englishName;
    private final String aeName;

    Club(long id, String localName, String englishName, String aeName) {
        this.id = id;
        this.localName = localName;
        this.englishName = englishName;
        this.aeName = aeName;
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

    public String getAeName() {
        return aeName;
    }
}
