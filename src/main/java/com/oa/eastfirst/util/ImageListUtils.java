/*
 * Turns a list of images into one string of their sources, each followed by the separator, and
 * parses such a string back into Image objects that have only the source set.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.domain.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageListUtils {
    private static final String SPLITTER = "||";

    public static String joinImageSrcs(List<Image> images) {
        if (images == null)
            return "";
        String builder = "";
        // Every source, the last one included, ends with the separator; an empty list gives an
        // empty string.
        for (Image news_image : images) builder += news_image.getSrc()+ "||";
        return builder;
    }

    public static List<com.oa.eastfirst.domain.Image> splitImageSrcs(String rawStringList) {
        List<com.oa.eastfirst.domain.Image> images = new ArrayList<>();
        // Text after the last separator is dropped, so a||b||c yields only a and b; a string with
        // no separator yields an empty list.
        if (rawStringList == null || rawStringList.indexOf(SPLITTER) == -1) return images;
        int first = rawStringList.indexOf(SPLITTER);
        while (first != -1) {
            Image image = new Image();
            image.setSrc(rawStringList.substring(0,first));
            rawStringList = rawStringList.substring(first + SPLITTER.length());
            first = rawStringList.indexOf(SPLITTER);
            images.add(image);
        }
        return images;
    }
}
