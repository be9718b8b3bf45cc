/*
 * One animated sticker on the video: the asset folder it comes from (name; its frames are
 * .files/<name>/img%04d.png), its frame count, the decoded frames (every frameStep-th) and the ms
 * each frame shows, its frame (width, height, rotation), its position relative to the video (x, y)
 * and on screen (viewX, viewY), the size of the video view it was placed on, and when it shows
 * (start and end in ms). The static list holds the saved stickers shared by the overlay screen,
 * the sticker editor and the export.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class StickerItem {

    public static List<StickerItem> stickers = new ArrayList<StickerItem>();

    private String videoUri;
    private String name;
    private int frameCount;
    private float rotation;
    private int width, height;
    private float x, y;
    private List<BitmapDrawable> frames;
    private int frameStep;
    private long startTime, endTime;
    private float scaleX, scaleY;
    private int videoHeight, videoWidth;
    private float viewX, viewY;
    private int duration;

    public StickerItem(String videoUri, String name, int frameCount, float rotation, int width, int height,
                       float x, float y, List<BitmapDrawable> frames, int frameStep, int startTime, int endTime,
                       float scaleX, float scaleY, int videoHeight, int videoWidth, float viewX, float viewY,
                       int duration) {
        this.videoUri = videoUri;
        this.name = name;
        this.frameCount = frameCount;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.frames = frames;
        this.frameStep = frameStep;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.viewX = viewX;
        this.viewY = viewY;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderName() {
        return name;
    }

    /** The asset folder name: the export reads the frames from .files/<path>/img%04d.png. */
    public String getPath() {
        return name;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public List<BitmapDrawable> getFrames() {
        return frames;
    }

    public void setFrames(List<BitmapDrawable> frames) {
        this.frames = frames;
    }

    public void setFrameStep(int frameStep) {
        this.frameStep = frameStep;
    }

    /** Decoded frames skip frameStep-1 frames each, so each one shows frameStep times as long. */
    public int getSpeedFactor() {
        return frameStep;
    }

    public int getDuration() {
        return duration;
    }

    public int getFrameDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = (float) rotation;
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

    public void setX(double x) {
        this.x = (float) x;
    }

    public float getY() {
        return y;
    }

    public void setY(double y) {
        this.y = (float) y;
    }

    public float getPositionX() {
        return viewX;
    }

    public float getPositionY() {
        return viewY;
    }

    public void setViewX(float viewX) {
        this.viewX = viewX;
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

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }
}
