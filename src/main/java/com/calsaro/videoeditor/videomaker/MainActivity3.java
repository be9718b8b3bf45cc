/*
 * Builds the app's start screen and sends the user on from it. onCreate places a banner and a
 * native ad, and asks for camera, storage and location permissions. It sets up the toolbar with a
 * custom title view and the navigation drawer, creates the MuteVideo folder, and wires three
 * buttons. The gallery and mycreation buttons check storage permissions on API 23 and later, start
 * another screen, then call b() on an interstitial; those interstitials are rebuilt in every
 * onResume, so they exist before any click. Storage results for request codes 101 and 102 either
 * create the folder or close the activity.
 */
package com.calsaro.videoeditor.videomaker;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLinks;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity is itself the click listener for the gallery, mycreation and more buttons, and
 * onClick tells them apart by view id.
 */
public class MainActivity3 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code used by checkAndRequestPermissions; onRequestPermissionsResult has no case for
     * it, so its result only reaches super.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request code used by checkStoragePermissions; like code 1, it has no case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSION = 2000;

    /**
     * Pixel sizes of the default display, set once near the end of onCreate.
     */
    float screenWidth, screenHeight;

    private boolean hasPendingRequest = false;

    DrawerLayout drawerLayout;

    /**
     * Set in loadNativeAd; the listener's a() callback reads its texts through this field, so it
     * must still hold the instance the listener was attached to.
     */
    private NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    private Toolbar toolbar;

    /**
     * Replaced with new instances on every onResume and called by openFirstActivity and
     * openOutputGallery.
     */
    private InterstitialAd interstitialAd1, interstitialAd2;

    ArrayList<Uri> selectedUris = new ArrayList<>();

    private boolean permissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, since those ids live in activity_main.
        setContentView(R.layout.activity_main);


        //FB banner2
        AdView adView = new AdView(this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_90);
        // The banner goes into banner_container; its listener only logs errors under the tag
        // "banner".
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("banner", adError.b() + "");

            }
        });
        adView.a();

        // The native ad's views are built only inside its listener's a() callback, not here.
        loadNativeAd();

        // The boolean result is ignored; the permission request runs asynchronously and onCreate
        // carries on at once.
        checkAndRequestPermissions();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before setupNavigationDrawer, which passes
        // this toolbar field to ActionBarDrawerToggle.
        setSupportActionBar(toolbar);
        setupNavigationDrawer();
        if (getSupportActionBar() != null) {
            // DISPLAY_SHOW_CUSTOM alone drops the default title, so only the abs_layout view set
            // next is shown.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView tv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar);
        tv.setGravity(Gravity.START);
        // getMetrics fills the object in place; widthPixels and heightPixels are raw pixels, not
        // dp.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;

        // Runs last, so the storage requests with codes 101 and 102 follow the request made by
        // checkAndRequestPermissions.
        setupStorageAndButtons();
    }


    /**
     * Creates the native ad, attaches a listener and then calls i(). The ad's views are inflated
     * and filled only in the listener's a() callback; onError just logs under the tag "dd".
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.native_fb));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("dd",adError.b());

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void a(Ad ad) {
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity3.this);
                // Inflated with attachToRoot false so the layout params come from the container,
                // then added explicitly on the next line.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_fbad, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.sponsored_label);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.l());
                nativeAdSocialContext.setText(nativeAd.o());
                nativeAdBody.setText(nativeAd.m());
                nativeAdCallToAction.setText(nativeAd.n());
                sponsoredLabel.setText(nativeAd.p());
                // The AdChoices view goes into ll_header, which is looked up in the activity
                // layout, not in the inflated ad view.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ll_header);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity3.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are passed as clickable views; the
                // body and social context texts are not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }
        });
        nativeAd.i();
    }



    /**
     * Collects the missing ones among camera, write storage, fine location and coarse location
     * into one request with code 1. Returns true only when all four are granted. Example: if only
     * camera and coarse location are missing, it requests {CAMERA, ACCESS_COARSE_LOCATION} and
     * returns false.
     */
    private boolean checkAndRequestPermissions() {
        int camerapermission = ContextCompat.checkSelfPermission(this, CAMERA);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int coarsePermission = ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camerapermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(CAMERA);
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        if (finePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(ACCESS_FINE_LOCATION);
        if (coarsePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(ACCESS_COARSE_LOCATION);
        if (!listPermissionsNeeded.isEmpty()) {

            // toArray with a presized array yields a String[] whose length equals the number of
            // missing permissions.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }


    /**
     * On API 23 and later, this may issue two separate requests, write storage with code 102 and
     * then read storage with code 101. Each one asks for a single permission, which is why
     * onRequestPermissionsResult reads only grantResults[0]. The folder step runs at once,
     * whatever the user later answers.
     */
    public void setupStorageAndButtons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE}, 102);
            }
            int result1 = checkSelfPermission(permission.READ_EXTERNAL_STORAGE);
            if (result1 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE}, 101);
            }
        }
        // The path is built by joining strings onto the external storage root; mkdir creates only
        // this last folder, not missing parents.
        File file = new File(Environment.getExternalStorageDirectory() + "/MuteVideo");
        if (file.exists()) {
            Log.e("is make", "else");
        } else {
            // mkdir returns false if the folder can't be created, for example before write access
            // is granted; the 101 and 102 result handlers repeat this step after a grant.
            boolean ismake = file.mkdir();
            Log.e("is make", ismake + "-");
        }

        ((ImageButton) findViewById(R.id.gallery)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.mycreation)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.more)).setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.gallery:
                // Below API 23, permissions are granted at install time, so the screen opens at
                // once. Otherwise checkStoragePermissions either confirms both storage grants or
                // requests the missing ones and returns false, and then this tap does nothing
                // more, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openFirstActivity();
                    return;
                } else if (checkStoragePermissions()) {
                    openFirstActivity();
                    return;
                }
                break;

            case R.id.mycreation:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openOutputGallery();
                    return;
                } else if (checkStoragePermissions()) {
                    openOutputGallery();
                    return;
                }
                break;

            case R.id.more:
                try {
                    // Opens AppLinks.moreAppsUrl with ACTION_VIEW; if no installed app can handle
                    // it, the exception is caught and a toast is shown.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.moreAppsUrl)));
                } catch (ActivityNotFoundException ev) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;



        }
    }


    /**
     * Builds a new interstitial from fbintertital1 on each call, replacing the previous instance,
     * then calls a() and attaches a listener that only logs errors under the tag "aa".
     */
    public void loadInterstitialAd1() {
        interstitialAd1 = new InterstitialAd(this, getString(R.string.fbintertital1));

        interstitialAd1.a();
        interstitialAd1.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("aa",adError.b());

            }

            @Override
            public void a(Ad ad) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }


        });
    }

    /**
     * Needs interstitialAd1 to be non-null, which holds once onResume has run.
     */
    public void showInterstitialAd1() {
        interstitialAd1.b();
    }

    /**
     * Same sequence as loadInterstitialAd1, using the fbintertital2 id and the interstitialAd2
     * field.
     */
    public void loadInterstitialAd2() {
        interstitialAd2 = new InterstitialAd(this, getString(R.string.fbintertital2));

        interstitialAd2.a();
        interstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("aa",adError.b());

            }

            @Override
            public void a(Ad ad) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }


        });
    }

    public void showInterstitialAd2() {
        interstitialAd2.b();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including coming back from FirstActivity or
        // ActivityOutputGallery, so each visit gets fresh instances.
        loadInterstitialAd1();
        loadInterstitialAd2();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Wires the drawer menu actions and the toolbar toggle. The item listener uses drawerLayout,
     * which is assigned further down. It still works because the listener runs only after a user
     * selection, by which time this method has finished.
     */
    public void setupNavigationDrawer() {

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                // Every branch returns true, so each selection, including unknown ids, counts as
                // handled.
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        drawerLayout.closeDrawers();
                        // The home item opens this app's own store page, built from the package
                        // name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        return true;
                    case R.id.logout:
                        drawerLayout.closeDrawers();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(AppLinks.logoutUrl));
                        startActivity(intent);
                        return true;
                    case R.id.settings:
                        drawerLayout.closeDrawers();
                        // The settings item shares the app's store link as plain text through a
                        // chooser. On API 23 and later it shares only while read storage is
                        // granted; otherwise it requests that permission with code 5, which has no
                        // case in onRequestPermissionsResult, so the user must pick the item
                        // again.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, "Share using"));
                            return true;
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, "Share using"));
                            return true;
                        } else {
                            if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                            }
                            return true;
                        }
                    case R.id.trash:
                        drawerLayout.closeDrawers();
                        // The trash item searches the market for the publisher named in
                        // account_name; the market scheme needs an installed handler, hence the
                        // catch.
                        String myuri = "market://search?q=pub:" + getResources().getString(R.string.account_name);
                        Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse(myuri));
                        try {
                            startActivity(moreApps);
                        } catch (ActivityNotFoundException ev) {
                            Toast.makeText(MainActivity3.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                        return true;


                    default:
                        return true;
                }

            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Links the drawer to the toolbar's navigation button; the two overrides only call super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar indicator match whether the drawer starts open or closed.
        actionBarDrawerToggle.syncState();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        File _file;
        switch (requestCode) // Check which request we're responding to
        {
            case 101:

                if (null != grantResults && grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Repeats the folder creation because the earlier mkdir in
                        // setupStorageAndButtons may have run before access was granted.
                        _file = new File(Environment.getExternalStorageDirectory() + "/MuteVideo");
                        if (_file.exists()) {
                            Log.e("is make", "else");
                        } else {
                            boolean ismake = _file.mkdir();
                            Log.e("is make", ismake + "-");
                        }
                    } else {

                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
                return;
            case 102:
                if (null != grantResults && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        _file = new File(Environment.getExternalStorageDirectory() + "/MuteVideo");
                        if (_file.exists()) {
                            Log.e("is make", "else");
                        } else {
                            boolean ismake = _file.mkdir();
                            Log.e("is make", ismake + "-");
                        }
                    } else {

                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                return;


        }
    }


    /**
     * startActivity returns at once, so b() is called on interstitialAd2 in the same click, right
     * after the gallery screen is launched.
     */
    private void openOutputGallery() {
        startActivity(new Intent(this, ActivityOutputGallery.class));
        showInterstitialAd2();


    }


    /**
     * Asks only for the storage permissions that are still missing, with code 2000. Example: if
     * write is granted and read is not, it requests {READ_EXTERNAL_STORAGE} and returns false;
     * with both granted it returns true and requests nothing.
     */
    private boolean checkStoragePermissions() {
        int writePermision = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        int readPermision = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermision != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        if (readPermision != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (listPermissionsNeeded.isEmpty()) return true;

        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSION);

        return false;
    }

    /**
     * Same pattern as openOutputGallery, but with FirstActivity and interstitialAd1.
     */
    private void openFirstActivity() {

        startActivity(new Intent(this, FirstActivity.class));
        showInterstitialAd1();

    }
}
