/*
 * Pairs fixed paper data, set once in the constructor, with public mutable row state that any
 * holder of the object can change. The Papers builders pass a null path and give passwords only to
 * answer rows, so getPasswords returns null for question papers.
 */
package com.jalbetor.model;

/**
 * One paper of a book's list: what to fetch (file name under its remote folder) and its state in
 * the list while it is downloaded, read or deleted.
 */
public class ChapterModel {
    private final String title;
    private final String fileName;
    private final String folder;
    private final String path;
    private final String subtitle;
    /**
     * The constructor keeps the caller's array and getPasswords returns that same array, so
     * changes to its elements are shared.
     */
    private final String[] passwords;

    /**
     * All start as false or 0; the class never changes them itself, so their meaning rests on the
     * code that writes them.
     */
    public boolean downloaded;
    public boolean downloading;
    public boolean canceled;
    public boolean selected;
    public int progress;
    public int downloadedSize;
    public int totalSize;

    public ChapterModel(String title, String fileName, String folder, String path, String subtitle, String[] passwords) {
        this.title = title;
        this.fileName = fileName;
        this.folder = folder;
        this.path = path;
        this.subtitle = subtitle;
        this.passwords = passwords;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolder() {
        return folder;
    }

    public String getPath() {
        return path;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String[] getPasswords() {
        return passwords;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
