package com.lanvezo.app.view;

/**
 * One rate (definition) of the video that VideoViewShell plays, as the rates list of VideoViewUI
 * shows it: index is its place in the shell's list.
 */
public class VideorateInfo {
    public int index;
    public String name;
    public int bitrate;
    public boolean needVip;
}
