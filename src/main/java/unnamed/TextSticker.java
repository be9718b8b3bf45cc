/*
 * One text sticker on the video: its text, colour and font, its frame (width, height, rotation),
 * its position relative to the video (x, y) and on screen (viewX, viewY), the size of the video
 * view it was placed on, and when it shows (start and end in ms). The static list holds the saved
 * stickers shared by the text preview, the text editor and the export.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class TextSticker {

    public static List<TextSticker> stickers = new ArrayList<TextSticker>();

    /** Folder of the rendered text images (image<index>.png) that ffmpeg overlays. */
    private static final String TEXT_DIR = "/sdcard/Android/data/com.dorsalia.videomaker/.files/textdir";

    private String text;
    private int textFlag;
    private float rotation;
    private int width, height;
    private float x, y;
    private long startTime, endTime;
    private float scaleX, scaleY;
    private int videoHeight, videoWidth;
    private float viewX, viewY;
    private int fontColor = Color.WHITE;
    private String fontPath;

    public TextSticker(String text, int textFlag, float rotation, int width, int height, float x, float y,
                       int startTime, int endTime, float scaleX, float scaleY, int videoHeight, int videoWidth,
                       float viewX, float viewY) {
        this.text = text;
        this.textFlag = textFlag;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.viewX = viewX;
        this.viewY = viewY;
    }

    public String getPath() {
        return TEXT_DIR;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextFlag(int textFlag) {
        this.textFlag = textFlag;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getViewX() {
        return viewX;
    }

    public void setViewX(float viewX) {
        this.viewX = viewX;
    }

    public float getViewY() {
        return viewY;
    }

    public void setViewY(float viewY) {
        this.viewY = viewY;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }
}
