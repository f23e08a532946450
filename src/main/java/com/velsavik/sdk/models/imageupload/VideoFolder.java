/*
 * Groups video files under one folder, keeping its name, path, a cover video and the list of its
 * files; accessors do no checks, so every field stays null until set.
 */
package com.velsavik.sdk.models.imageupload;

import com.velsavik.sdk.models.uploadphoto.VideoFile;

import java.util.ArrayList;

public class VideoFolder {

    private VideoFile cover; //封面

    private String name ;//文件夹名称

    private String path;  //路径

    private ArrayList<VideoFile> videoFiles;

    public VideoFolder() {
    }

    public void setCover(VideoFile cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The list reference is stored as given, so later changes to that list show through
     * getVideoFiles.
     */
    public void setVideoFiles(ArrayList<VideoFile> videoFiles) {
        this.videoFiles = videoFiles;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public VideoFile getCover() {
        return cover;
    }

    public ArrayList<VideoFile> getVideoFiles() {
        return videoFiles;
    }
}
