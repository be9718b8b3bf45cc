/*
 * Holds static names for the output gallery: tab titles, and storage folder paths each formed as
 * rootFolder plus "/" plus a subfolder. populateTabTitles fills the shared tabTitles list, and
 * createFragment turns a tab position into the fragment for that tab. The title list and the
 * switch must stay in the same order, so position 0 is "All" and position 10 is "Converted".
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.dorsalia.videoeditor.outputGallery.fragments.fragmentAll.Fragment_All;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentAudio.Fragment_VideoToMp3;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_AddAudio;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_CompressVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_ConvertedVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_EffectVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_FilterVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_MergeVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_TextOnVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_TrimVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_VideoSpeed;

import java.util.ArrayList;

public class EffectNames {


    //TAB TITLES
    public static ArrayList tabTitles = new ArrayList();

    //FOLDER NAMES
    public static String rootFolder = "VideoEditors" ;

    /**
     * Each path is built once, at class initialization, from rootFolder's value at that moment, so
     * reassigning rootFolder later doesn't change them; for example, trimFolder is
     * "VideoEditors/TrimVideo".
     */
    public static String trimFolder = rootFolder + "/" + "TrimVideo";

    public static String mergeFolder = rootFolder + "/" + "VideoMerge";

    public static String effectsFolder = rootFolder + "/" + "EffectsVideo";

    public static String overlayFolder = rootFolder + "/" + "OverlayVideo";

    public static String addAudioFolder = rootFolder + "/" + "AddAudio";

    public static String compressFolder = rootFolder + "/" + "CompressVideo";

    public static String mp3Folder = rootFolder + "/" + "VideoTomp3";

    public static String textOnVideoFolder = rootFolder + "/" + "TextOnVideo";

    public static String speedFolder = rootFolder + "/" + "VideoSpeed";

    public static String convertFolder = rootFolder + "/" + "ConvertVideo";


    public static void populateTabTitles() {
        // Clearing first lets this method be called again without duplicating titles, and the list
        // always ends up with eleven entries in the same order as the cases in createFragment.
        tabTitles.clear();
            tabTitles.add("All");
            tabTitles.add("Trim");
            tabTitles.add("Merge");
            tabTitles.add("Filter");
            tabTitles.add("Video Speed");
            tabTitles.add("Add Audio");
            tabTitles.add("Compress");
            tabTitles.add("Video to mp3");
            tabTitles.add("Effects");
            tabTitles.add("Text on Video");
            tabTitles.add("Converted");
    }

    /**
     * albumPos is the tab's index in tabTitles, and each call creates a new fragment instance.
     * Positions outside 0 to 10 match no case and return null, so callers must pass a valid index;
     * for example, 7 ("Video to mp3") yields Fragment_VideoToMp3 and 11 yields null.
     */
    public static Fragment createFragment(int albumPos) {
        Fragment fragment = null;

        switch (albumPos) {
            case 0:
                fragment = new Fragment_All();
                break;
            case 1:
                fragment = new Fragment_TrimVideo();
                break;
            case 2:
                fragment = new Fragment_MergeVideo();
                break;
            case 3:
                fragment = new Fragment_FilterVideo();
                break;
            case 4:
                fragment = new Fragment_VideoSpeed();
                break;
            case 5:
                fragment = new Fragment_AddAudio();
                break;
            case 6:
                fragment = new Fragment_CompressVideo();
                break;
            case 7:
                fragment = new Fragment_VideoToMp3();
                break;
            case 8:
                fragment = new Fragment_EffectVideo();
                break;
            case 9:
                fragment = new Fragment_TextOnVideo();
                break;
            case 10:
                fragment = new Fragment_ConvertedVideo();
                break;
        }
        return fragment;
    }
}
