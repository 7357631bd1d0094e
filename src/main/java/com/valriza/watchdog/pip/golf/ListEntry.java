/*
 * An immutable description of one downloadable file, filled once by the constructor and read
 * through getters. FtpDownloadTest casts the update list's adapter items to this class and reads
 * getFileName, so the list's adapter holds these entries in the order they are shown.
 */
package com.valriza.watchdog.pip.golf;

/**
 * One hole data file offered for download: an update of a local file (isUpdate true) or a new
 * area, with the server's version and the area names.
 */
class ListEntry {
    private final boolean update;
    private final String fileName;
    private final int verNo;
    private final String localName;
    private final String englishName;

    ListEntry(FtpDbUpdater updater, boolean isUpdate, long rowId, String fileName, int verNo,
            String localName, String englishName) {
        this.update = isUpdate;
        this.fileName = fileName;
        this.verNo = verNo;
        this.localName = localName;
        this.englishName = englishName;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isUpdate() {
        return update;
    }

    public int getVerNo() {
        return verNo;
    }

    public String getLocalName() {
        return localName;
    }

    public String getEnglishName() {
        return englishName;
    }

    /**
     * Returns the same field as getEnglishName, matching the name Course uses for its English
     * name.
     */
    public String getGlobalName() {
        return englishName;
    }
}
