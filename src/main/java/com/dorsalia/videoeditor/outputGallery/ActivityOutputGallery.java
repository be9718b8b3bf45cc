/*
 * Activity that shows saved outputs in tabs, one ViewPager page per title in
 * EffectNames.tabTitles, and offers delete, rename and share methods that other classes can reach
 * through the static instance field. onCreate adds a banner view, builds views and listeners, adds
 * the tabs and only then sets up the pager; the TabLayout listener and PageChangeListener keep tab
 * and page selection in step. Delete and rename change files on disk and in MediaStore, then start
 * a media scan whose completion callback refreshes the pager adapter on the UI thread. The
 * list/grid toggle stores its mode in AppHelper and refreshes the adapter, and each onResume
 * builds a new com.facebook.ads object for the toggle to call.
 */
package com.dorsalia.videoeditor.outputGallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsaro.videoeditor.videomaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Random;

import unnamed.AppHelper;
import unnamed.EffectNames;
import unnamed.OutputPagerAdapter;
import unnamed.VideoItem;

public class ActivityOutputGallery extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Static so other classes can read it; initViews overwrites the default 2 with
     * R.integer.column_count_outputlist on every create.
     */
    public static int columnCount = 2;
    /**
     * Set in initViews and cleared in onDestroy, so it is null before onCreate and after
     * destruction; the scan callbacks check it before refreshing, while the dialogs and dpToPx use
     * it directly.
     */
    public static ActivityOutputGallery instance;

    public ViewPager pager;
    OutputPagerAdapter pagerAdapter;
    ImageButton viewToggleButton, backButton, tabsButton;
    /**
     * Holds the view mode, 1 or 2, read by updateViewToggleIcon and flipped by
     * ViewToggleClickListener.
     */
    AppHelper viewSettings;

    /**
     * Null until the first onResume and replaced on each later one.
     */
    private com.facebook.ads.e interstitialAd;
    private TabLayout tabLayout;

    /**
     * Builds a new object from the placement string resource and calls its no-argument a() before
     * registering the listener; only the listener's two-argument a callback does anything, logging
     * a string from its second argument under tag aa.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.e(this, getString(R.string.fbintertital1));

        interstitialAd.a();
        interstitialAd.a(new com.facebook.ads.g() {
            @Override
            public void a(com.facebook.ads.a ad) {
            }

            @Override
            public void a(com.facebook.ads.a ad, com.facebook.ads.b adError) {
                Log.d("aa", adError.b());
            }

            @Override
            public void b(com.facebook.ads.a ad) {
            }

            @Override
            public void c(com.facebook.ads.a ad) {
            }

            @Override
            public void d(com.facebook.ads.a ad) {
            }

            @Override
            public void e(com.facebook.ads.a ad) {
            }
        });
    }

    /**
     * Acts on whatever object the most recent onResume built.
     */
    public void showInterstitialAd() {
        interstitialAd.b();
    }



    /**
     * Appends albumId to the album-art base URI without querying anything, so id 42 gives that
     * base with /42 on the end whether or not art exists. Any throwable is swallowed and null
     * returned, which also covers a null albumId failing to unbox.
     */
    public static Uri getAlbumArtUri(Context context, Long albumId) {
        Uri uri = null;
        try {

            uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                    albumId);
            Log.d("URILOG", "getAlbumartUri: " + uri);
        } catch (Error e) {
        } catch (Exception e) {
        }
        return uri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; a window feature requested after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_output_gallery);
        // The banner is sized by BANNER_HEIGHT_90 and added to banner_container; its listener's
        // only active callback logs a string from the error under tag banner, and adView.a() is
        // called after the listener is set.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,
                getString(R.string.fb_banner1), com.facebook.ads.AdSize.BANNER_HEIGHT_90);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);
        adView.setAdListener(new com.facebook.ads.c() {
            @Override
            public void a(com.facebook.ads.a adRef, com.facebook.ads.b err) {

                Log.d("banner", "" + err.b());

            }

            @Override
            public void a(com.facebook.ads.a ad) {
            }

            @Override
            public void b(com.facebook.ads.a ad) {
            }

            @Override
            public void c(com.facebook.ads.a ad) {
            }
        });
        adView.a();

        // initViews must come first: it assigns tabLayout, viewSettings and the buttons that the
        // next two calls and the tab loop dereference.
        initViews();
        setClickListeners();
        updateViewToggleIcon();

        // Tabs are added in tabTitles order, so tab position i matches pager page i; setupPager
        // later sizes the adapter from the same list.
        EffectNames.populateTabTitles();
        for (int i = 0; i < EffectNames.tabTitles.size(); i++)
            tabLayout.addTab(tabLayout.newTab().setText(EffectNames.tabTitles.get(i).toString()));


        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Registered only after the tabs exist: adding the first tab selects it, and onTabSelected
        // would otherwise call setCurrentItem on a pager that setupPager has not yet created.
        tabLayout.addOnTabSelectedListener(this);

        setupPager();
    }

    private void setClickListeners() {
        tabsButton.setOnClickListener(new ShowOptionsClickListener());
        backButton.setOnClickListener(new CloseClickListener());
        viewToggleButton.setOnClickListener(new ViewToggleClickListener());
    }

    private void updateViewToggleIcon() {
        // Modes 1 and 2 each get one icon; any other value leaves the background the layout gave
        // the button.
        if (viewSettings.getViewMode() == 1)
            viewToggleButton.setBackgroundResource(R.drawable.mycreations_list_icon);
        else if (viewSettings.getViewMode() == 2)
            viewToggleButton.setBackgroundResource(R.drawable.mycreations_grid_icon);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void setupPager() {
        // Page count equals the number of tab titles, which keeps pages and tabs aligned by index.
        pagerAdapter = new OutputPagerAdapter
                (getSupportFragmentManager(), EffectNames.tabTitles.size());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        pager.setAdapter(pagerAdapter);
        // Swipes are mirrored back to tab selection through PageChangeListener.
        pager.addOnPageChangeListener(new PageChangeListener());
    }

    private void initViews() {
        columnCount = getResources().getInteger(R.integer.column_count_outputlist);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Published here so the dialogs and helpers below, which call through instance rather than
        // this, have a live activity.
        instance = this;
        viewSettings = AppHelper.getInstance(this);

        viewToggleButton = (ImageButton) findViewById(R.id.btnView);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        tabsButton = (ImageButton) findViewById(R.id.btnTabs);
    }

    /**
     * A type of V or A picks the video or audio wording and any other value the image wording;
     * nothing is removed until OK is pressed. OK deletes through deleteMediaFile, scans the path
     * on a new thread, and the scan callback posts an adapter refresh to the UI thread.
     */
    public void showDeleteDialog(final String filePath, String type) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
        alertDialogBuilder.setTitle("Delete");
        if (type.equals("V"))
            alertDialogBuilder.setMessage("Do you really want to delete this video?");
        else if (type.equals("A"))
            alertDialogBuilder.setMessage("Do you really want to delete this Audio?");
        else
            alertDialogBuilder.setMessage("Do you really want to delete this Image?");

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Deletion finishes before the scan thread starts, so the scan looks at the path
                // after the file is gone.
                deleteMediaFile(filePath);
                new Thread(new MediaScanRunnable()).start();
            }

            class MediaScanRunnable implements Runnable {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(instance.getApplicationContext(),
                            new String[]{filePath}, null, new ScanCompletedListener());

                }

                class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The refresh is posted with runOnUiThread because adapter changes belong
                        // on the UI thread and this callback's thread is not the caller's.
                        runOnUiThread(new RefreshAfterScanRunnable());
                    }

                    class RefreshAfterScanRunnable implements Runnable {
                        @Override
                        public void run() {
                            // instance is null if the activity was destroyed while the scan was
                            // running, and the refresh is then skipped.
                            if (instance != null) instance.pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });

        alertDialogBuilder.setNegativeButton("Cancel", new NoOpDialogListener());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void deleteMediaFile(String filePath) {
        // Removes rows of the external video table whose DATA equals the path exactly, then the
        // file itself; a missing file is skipped.
        instance.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{filePath});
        File file = new File(filePath);
        if (file != null && file.exists())
            file.delete();
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller needs one, and the intent
     * is built on a later pass of that loop. V and A choose video/mp4 and audio/mp3 with the
     * matching lookup; any other type uses the image lookup and image/jpeg.
     */
    public void shareFile(final String filePath, final String type) {

        Handler uiThreadHandler = new Handler();
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(Intent.ACTION_SEND);

                i.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");

                String path = null;

                if (type.equals("V")) {
                    path = getVideoUri(instance, filePath);
                    i.setType("video/mp4");
                } else if (type.equals("A")) {
                    path = getAudioUri(instance, filePath);
                    i.setType("audio/mp3");
                } else {
                    path = getImageUri(instance, filePath);
                    i.setType("image/jpeg");
                }
                // The stream is either a MediaStore content URI, when the path is indexed, or a
                // file URI for the path.
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                try {
                    // If no app can take the chooser, the exception is swallowed and nothing is
                    // shown.
                    instance.startActivity(Intent.createChooser(i, "Upload file via:"));
                } catch (ActivityNotFoundException ex) {

                }
            }


        });

    }

    /**
     * Finds the _ID of a row whose DATA matches filePath and returns the external video content
     * URI with that id appended, so id 57 gives that URI plus /57. No cursor or no row falls back
     * to a file URI for the path. Since the match uses LIKE, % or _ in the path act as wildcards.
     */
    public String getVideoUri(Context inContext, String filePath) {
        ContentResolver cr = inContext.getContentResolver();
        Uri uri = MediaStore.Video.Media.getContentUri("external");

        String[] projection = {MediaStore.Video.VideoColumns._ID};
        Cursor cursor = cr.query(uri, projection, MediaStore.Video.VideoColumns.DATA + " LIKE ?", new String[]{filePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return Uri.fromFile(new File(filePath)).toString();
        }

        // Only the first matching row is used, and the cursor is closed before returning.
        int columnIndex = cursor.getColumnIndex(projection[0]);
        long mediaId = cursor.getLong(columnIndex);
        cursor.close();
        if (mediaId != -1) {
            return uri.toString() + "/" + mediaId;
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getVideoUri, run against the external audio table.
     */
    public String getAudioUri(Context inContext, String filePath) {
        ContentResolver cr = inContext.getContentResolver();
        Uri uri = MediaStore.Audio.Media.getContentUri("external");

        String[] projection = {MediaStore.Audio.AudioColumns._ID};
        Cursor cursor = cr.query(uri, projection, MediaStore.Audio.AudioColumns.DATA + " LIKE ?", new String[]{filePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return Uri.fromFile(new File(filePath)).toString();
        }

        int columnIndex = cursor.getColumnIndex(projection[0]);
        long mediaId = cursor.getLong(columnIndex);
        cursor.close();
        if (mediaId != -1) {
            return uri.toString() + "/" + mediaId;
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getVideoUri, run against the external images table.
     */
    public String getImageUri(Context inContext, String imagePath) {
        ContentResolver cr = inContext.getContentResolver();
        Uri uri = MediaStore.Images.Media.getContentUri("external");

        String[] projection = {MediaStore.Images.ImageColumns._ID};
        Cursor cursor = cr.query(uri, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ?", new String[]{imagePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return Uri.fromFile(new File(imagePath)).toString();
        }

        int columnIndex = cursor.getColumnIndex(projection[0]);
        long imageId = cursor.getLong(columnIndex);
        cursor.close();
        if (imageId != -1) {
            return uri.toString() + "/" + imageId;
        } else {
            return null;
        }
    }


    /**
     * Only the base name is edited; extension is appended again on OK, so renaming clip.mp4 to
     * trip with extension mp4 yields parentPath/trip.mp4. An unchanged name does nothing.
     */
    public void showRenameDialog(final String filePath, final String extension, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        final EditText editText = new EditText(instance);
        final File file = new File(filePath);
        final String fileName = file.getName();
        final String parentPath = file.getParent();
        editText.setPadding(5, 5, 0, 0);
        // Prefilled with the file name minus its last extension.
        editText.setText(removeExtension(fileName));

        builder.setTitle("Rename");
        if (type.equals("A")) {
            builder.setMessage("Enter a new Audio name");
        } else if (type.equals("V")) {
            builder.setMessage("Enter a new Video name");
        } else {
            builder.setMessage("Enter a new Image name");
        }

        LinearLayout l1 = new LinearLayout(this);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l1.setOrientation(LinearLayout.VERTICAL);
        lparams.leftMargin = 10;
        lparams.rightMargin = 10;
        editText.setLayoutParams(lparams);


        // setBackground exists only from API 16, so older versions keep the field's default
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            editText.setBackground(null);
        }
        l1.addView(editText);

        // A 2-pixel tall coloured TextView drawn under the field as its line.
        TextView textView = new TextView(instance);
        textView.setBackgroundColor(Color.parseColor("#4fa2f2"));
        textView.setHeight(2);
        l1.addView(textView);

        builder.setView(l1);

        // The cursor goes to the trimmed text length, which is the end unless the name has
        // trailing spaces.
        editText.setSelection(editText.getText().toString().trim().length());

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Empty names and names starting with a dot get a toast; the standard positive
                // button still closes the dialog.
                if (editText.getText().toString().equals("") || editText.getText() == null || editText.getText().toString().startsWith(".")) {
                    Toast.makeText(instance, "Pl. Enter Valid name,Special char not allowed", Toast.LENGTH_SHORT).show();
                } else if (!editText.getText().toString().equals(removeExtension(fileName))) {
                    String oldPath = filePath;
                    String parent = parentPath;
                    // The new file stays in the old parent folder with the given extension
                    // appended after a dot.
                    String newPath = parent + "/" + editText.getText() + "." + extension;
                    final File oldFile = new File(oldPath);
                    final File newFile = new File(newPath);
                    // rename is done as copy followed by delete of the original
                    copyFile(oldFile, newFile);
                    // The original is removed only when the copy exists and has the same length as
                    // the source.
                    if (!newFile.exists() || newFile.length() != oldFile.length()) {
                        Toast.makeText(instance, "Rename failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Clears the old path's video row and file before both paths are scanned.
                    deleteMediaFile(oldPath);
                    try {
                        new Thread(new Runnable() {
                            public void run() {
                                // Both paths are scanned so the index sees the new file and the
                                // missing old one; the refresh is posted once per completed path.
                                MediaScannerConnection.scanFile(instance, new String[]{
                                        newFile.getAbsolutePath(),
                                        oldFile.getAbsolutePath()
                                }, null, new RenameScanCompletedListener());
                            }

                            class RenameScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    runOnUiThread(new RenameRefreshRunnable());
                                }

                                class RenameRefreshRunnable implements Runnable {
                                    @Override
                                    public void run() {
                                        if (instance != null) instance.pagerAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                    }
                }
            }
        });

        builder.setNegativeButton("Cancel", new NoOpDialogCancelListener());

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Copies with one FileChannel.transferFrom call from position 0 for the source's full size; a
     * missing source returns before the destination is created. Exceptions are swallowed, so
     * callers check the result themselves, as the rename does by comparing lengths.
     */
    private void copyFile(File sourceFile, File destFile) {
        FileChannel source = null;
        FileChannel destination = null;

        try {
            if (!sourceFile.exists()) {
                return;
            }

            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {

                destination.transferFrom(source, 0, source.size());

            }
        } catch (Exception e) {

        } finally {
            // If the source channel never opened, nothing is closed.
            if (source == null) {
                return;
            }
            try {
                source.close();
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The View parameter gives this the signature a layout onClick attribute needs.
     */
    public void actFinish(View view) {
        finish();
    }

    class NoOpDialogCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }

    class NoOpDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so pending scan callbacks see null and skip the refresh.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh object is built on every resume, replacing the previous one.
        loadInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a wrap-sized, undimmed popup at the top right with one 180 by 40 dp button per tab
     * title, separated by 1 dp lines; a button moves the pager to its index and closes the popup.
     */
    public void showOptionsDialog() {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_tab_options);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The copied attributes are written back after show, so the size, gravity and cleared dim
        // flag apply to the shown window.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.buttonParentLayout);

        Button[] buttons = new Button[EffectNames.tabTitles.size()];

        for (int i = 0; i < EffectNames.tabTitles.size(); i++) {

            buttons[i] = new Button(this);
            buttons[i].setText(EffectNames.tabTitles.get(i).toString());
            buttons[i].setLayoutParams(new LinearLayout.LayoutParams(dpToPx(180), dpToPx(40)));
            buttons[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            buttons[i].setPadding(dpToPx(20), 0, 0, 0);
            buttons[i].setTextColor(ContextCompat.getColor(this, R.color.color_my_creations_popup_text));
            buttons[i].setBackgroundColor(Color.TRANSPARENT);

            layout.addView(buttons[i]);

            // No line after the last button: with 3 titles, lines follow buttons 0 and 1 only.
            if (i < EffectNames.tabTitles.size() - 1) {
                View lineView = new View(this);
                lineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_my_creations_popup_bg_line));
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
                ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
                lineParams.leftMargin = dpToPx(4);
                lineParams.rightMargin = dpToPx(4);
                layout.addView(lineView);
            }

            // Copied to a final local so each listener keeps its own page index.
            final int index = i;

            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(index);
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Cuts at the last dot: a.b.mp4 becomes a.b, a name without a dot comes back unchanged, and
     * .hidden becomes empty.
     */
    public String removeExtension(String fileName) {
        StringBuilder sb = new StringBuilder();

        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex != -1) {
            sb.append(fileName.substring(0, extensionIndex));
        } else
            return fileName;

        return sb.toString();
    }

    /**
     * Scales by display density and rounds to nearest by adding 0.5 before truncating: 3 dp at
     * density 1.5 is 4.5, plus 0.5 gives 5 px. Reads through instance, so it needs a live
     * activity.
     */
    public int dpToPx(int dp) {
        float density = instance.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * density + 0.5f);
        return pixels;
    }

    /**
     * Draws 1 to 3 until the draw is no more than files.size(); with 2 files only 1 or 2 can be
     * returned. The list must hold at least one file.
     */
    public int getRandomCount(List<VideoItem> files) {
        int i = 0;
        do {
            Random r = new Random();
            i = r.nextInt(3) + 1;
        } while (files.size() < i);

        return i;
    }

    class RefreshAdapterRunnable implements Runnable {
        @Override
        public void run() {
            // Refreshes through instance, not the enclosing activity.
            instance.pagerAdapter.notifyDataSetChanged();
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        int scrollPosition;
        boolean isScrolling;

        @Override
        public void onPageSelected(int position) {
            // Selecting the tab fires onTabSelected, which sets the pager to the page it is
            // already on.
            tabLayout.getTabAt(position).select();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            scrollPosition = position;

            // Offset 0 with 0 pixels means the page rests exactly on position.
            if (positionOffset == 0.0f && positionOffsetPixels == 0) {
                isScrolling = false;
            } else {
                isScrolling = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class ViewToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Flips between modes 1 and 2 and sets the icon for the new mode; any other value
            // changes nothing but still refreshes.
            if (viewSettings.getViewMode() == 1) {
                viewSettings.setViewMode(2);
                viewToggleButton.setBackgroundResource(R.drawable.mycreations_grid_icon);
            } else if (viewSettings.getViewMode() == 2) {
                viewSettings.setViewMode(1);
                viewToggleButton.setBackgroundResource(R.drawable.mycreations_list_icon);
            }

            // Clicks arrive on the UI thread, so runOnUiThread runs the refresh at once.
            runOnUiThread(new RefreshAdapterRunnable());
            // Every toggle then calls showInterstitialAd on the object built by the last onResume.
            showInterstitialAd();

        }
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class ShowOptionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showOptionsDialog();
        }
    }
}
