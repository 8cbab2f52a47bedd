/*
 * Shows a two-column grid of 35 keyboard theme thumbnails and saves the chosen theme into
 * Xpert_MyPrefs, or lets the user pick and crop a gallery image as a custom theme. A tap on a
 * thumbnail reaches the adapter's click callback, which may first show a Facebook interstitial and
 * then calls applyTheme with the grid position. applyTheme shows a blocking overlay and, after a
 * short delay, writes that position's key, background value and text colour. The gallery button
 * opens a picker, whose result starts the crop screen, whose result in turn is stored under key
 * 35. The field hud holds the latest progress overlay, and each delayed task dismisses whatever
 * hud points to when that task runs.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.Xpert_CheckNetworkState;
import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThemeItemClickedCallback;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThemesRecyclerAdapter;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;
import com.muddzdev.styleabletoast.StyleableToast;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class Xpert_ThemeActivity extends AppCompatActivity {
    private static final int SELECTED_IMAGE = 1;
    /**
     * Request code for the gallery picker; onActivityResult needs both this code and RESULT_OK
     * before it starts the crop screen.
     */
    private static final int IMAGE_PICK = 1;
    public static final String THEME_KEY = "keyboard_theme_key";
    RecyclerView recyclerView;
    Toolbar mToolbar;
    /**
     * Receives every theme choice; it is created in onCreate before any listener is attached, so
     * each click or result that writes to it finds it set.
     */
    Xpert_MyPrefs prefs;
    FloatingActionButton mGalleryButton;
    /**
     * Points to the overlay shown most recently. Each of the three show methods assigns a new
     * overlay here without dismissing the previous one, and each delayed Runnable reads this field
     * only when it fires, so it closes whichever overlay is current at that moment.
     */
    private KProgressHUD hud;
    MaterialStyledDialog.Builder ThemeDialog;
    /**
     * Shown only on the offline path, after the network overlay closes; hidden at once when the
     * network is available.
     */
    TextView txt_show_more;
    /**
     * May be null, in which case every click applies its theme directly. After each dismissal of
     * the shown ad, loadAd is called again so a later click can show it.
     */
    private InterstitialAd fbInterstitialAd = null;

    /**
     * Counts theme clicks from 0 and rises on every click, even when no ad was ready. With a ready
     * ad, clicks 1, 5 and 9 (counter 0, 4, 8) show it. A click that lands on a multiple of four
     * while the ad is not loaded simply applies the theme, and the next chance comes four clicks
     * later.
     */
    private int counter = 0;

    /**
     * Theme thumbnails in grid order. The index of each drawable is the position passed to
     * applyTheme, so its order must match the switch there.
     */
    int arrayOfImages[] = {
            R.drawable.ic_white_1,
            R.drawable.ic_white_2,
            R.drawable.ic_white_3,
            R.drawable.ic_white_4,
            R.drawable.ic_white_5,
            R.drawable.ic_white_6,
            R.drawable.ic_white_7,
            R.drawable.ic_white_8,
            R.drawable.ic_white_9,
            R.drawable.ic_white_10,

            R.drawable.ic_black_1,
            R.drawable.ic_black_2,
            R.drawable.ic_black_3,
            R.drawable.ic_black_4,
            R.drawable.ic_black_5,
            R.drawable.ic_black_6,
            R.drawable.ic_black_7,
            R.drawable.ic_black_8,
            R.drawable.ic_black_9,
            R.drawable.ic_black_10,

            R.drawable.ic_color_1,
            R.drawable.ic_color_2,
            R.drawable.ic_color_3,
            R.drawable.ic_color_4,
            R.drawable.ic_color_5,
            R.drawable.ic_color_6,
            R.drawable.ic_color_7,
            R.drawable.ic_color_8,
            R.drawable.ic_color_9,
            R.drawable.ic_color_10,

            R.drawable.ic_photos_1,
            R.drawable.ic_photos_2,
            R.drawable.ic_photos_3,
            R.drawable.ic_photos_4,
            R.drawable.ic_photos_5,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.xpert_activity_theme);

        // When online, a non-cancellable "Please wait" overlay covers the screen for 1500 ms. The
        // Runnable dismisses hud as it stands when it fires, so if a theme tap assigned a newer
        // overlay in the meantime, that newer one is closed instead.
        if (Xpert_CheckNetworkState.isNetworkAvailable(this)) {
            showAdProgressBar();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hud.dismiss();
                }
            }, 1500);
        }

        // Requested whatever the network state. The click callback checks null, loaded and
        // invalidated before any use, so a failed or empty load only means themes apply without an
        // ad.
        fbInterstitialAd = Xpert_ThisAppNewAds.loadFbInterstitialAd(Xpert_ThemeActivity.this);

        prefs = new Xpert_MyPrefs(this);
        setTitle("Themes");

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        // Enables the up arrow; its android.R.id.home click is turned into a back press in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        mGalleryButton = findViewById(R.id.button_Gallery);
        txt_show_more = findViewById(R.id.txt_show_more);

        // The network is checked a second time here. With the network available at both checks,
        // only the 1500 ms overlay above runs. With it unavailable at both, only the cancellable
        // overlay in this else branch runs, and txt_show_more appears after 1000 ms.
        if (Xpert_CheckNetworkState.isNetworkAvailable(this)) {
            txt_show_more.setVisibility(View.GONE);
        } else {
            showProgressBarWifi();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hud.dismiss();
                    txt_show_more.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns; the span lookup below decides whether an item takes one column or both.
        final GridLayoutManager layoutManager = new GridLayoutManager(Xpert_ThemeActivity.this, 2);
        // The adapter gets the thumbnail array, and the position it passes to onThemeClicked is
        // used directly as the case number in applyTheme. So thumbnail index 4 maps to case 4.
        final Xpert_ThemesRecyclerAdapter adapter = new Xpert_ThemesRecyclerAdapter(this, arrayOfImages, new Xpert_ThemeItemClickedCallback() {
            @Override
            public void onThemeClicked(int position) {

                // All three conditions must hold before show is tried. Otherwise the else branch
                // applies the theme at once, and the counter still advances.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated()) {

                    // The interstitial is shown on every fourth theme click.
                    if (counter % 4 == 0) {
                        fbInterstitialAd.show();
                        // The listener is set on the shared ad object each time it is shown. Only
                        // onInterstitialDismissed acts; the other callbacks are empty, so the
                        // theme for this click is written only when the ad is closed.
                        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Runs the normal delayed apply for the clicked position once the
                                // ad is gone, then asks for a fresh ad. The try around loadAd
                                // keeps an exception from the reload from escaping the callback;
                                // the theme has already been applied by then.
                                applyTheme(position);
                                try {
                                    fbInterstitialAd.loadAd();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    } else {
                        applyTheme(position);
                    }

                } else {
                    applyTheme(position);
                }

                // Incremented after the branch, so the first click sees 0 and is the first one
                // eligible for the ad.
                counter++;

                // Clears the custom-image flag at click time, before the delayed or ad-deferred
                // write in applyTheme. After a click, prefs therefore briefly hold the flag false
                // with the older theme value.
                prefs.isCustomTheme(false);
            }
        });

        // Always true for the 35-entry array here, so the layout manager and adapter are attached.
        // With an empty array, the RecyclerView would get neither.
        if (arrayOfImages.length > 0) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Adapter view type 0 fills both columns (span 2 of 2), and type 1 fills one
                    // column. So two type-1 items sit side by side, while a type-0 item takes a
                    // whole row.
                    switch (adapter.getItemViewType(position)) {

                        case 0:
                            return 2;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        mGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the storage permission, a tap only requests it with code 101 and does
                // not open the picker. The picker opens only on a tap made while the permission is
                // granted.
                if (ActivityCompat.checkSelfPermission(Xpert_ThemeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Xpert_ThemeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // ACTION_PICK limited to image MIME types, wrapped in a chooser. The result
                    // returns to onActivityResult under IMAGE_PICK.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), IMAGE_PICK);
                }
            }
        });

    }


    /**
     * Every case from 0 to 34 follows the same steps: show the "Applying Theme" overlay, then
     * after 1000 or 2000 ms store the key equal to the position, a theme value and the text colour
     * "white", show the toast and dismiss the overlay. For example, position 4 shows the overlay,
     * and 1000 ms later it stores key 4, theme "#27CEF6" and text "white". Several cases share the
     * same stored colour and differ only in key.
     */
    private void applyTheme(int position) {
        switch (position) {
            case 0:
                // showProgressBar replaces hud, and the Runnable dismisses hud when it fires. If
                // another theme is tapped within the delay, both Runnables close whichever overlay
                // is current then.
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(0);
                        prefs.setTheme("#E1E1E1");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;
            case 1:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(1);
                        prefs.setTheme("#F2F2F2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;
            case 2:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(2);
                        prefs.setTheme("#F2F2F2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;
            case 3:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(3);
                        prefs.setTheme("#F2F2F2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 4:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(4);
                        prefs.setTheme("#27CEF6");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 5:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(5);
                        prefs.setTheme("#F2F2F2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 6:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(6);
                        prefs.setTheme("#F2F2F2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 7:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(7);
                        prefs.setTheme("#F3E5F5");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 8:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(8);
                        prefs.setTheme("#F8D9D2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 9:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(9);
                        prefs.setTheme("#E0F7FA");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 10:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(10);
                        prefs.setTheme("#1C1F28");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 11:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(11);
                        prefs.setTheme("#E8E8E8");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 12:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(12);
                        prefs.setTheme("#191919");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 13:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(13);
                        prefs.setTheme("#191919");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 14:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(14);
                        prefs.setTheme("#191919");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 15:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(15);
                        prefs.setTheme("#0D0D0D");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 16:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(16);
                        prefs.setTheme("#181818");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 17:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(17);
                        prefs.setTheme("#2C505C");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 18:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(18);
                        prefs.setTheme("#191919");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 19:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(19);
                        prefs.setTheme("#191919");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 20:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(20);
                        prefs.setTheme("#E8ABF6");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 21:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(21);
                        prefs.setTheme("#C91E87");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 22:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(22);
                        prefs.setTheme("#5F1307");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 23:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(23);
                        prefs.setTheme("#912A8C");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 24:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(24);
                        prefs.setTheme("#2F0692");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 25:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(25);
                        prefs.setTheme("#D82929");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 26:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(26);
                        prefs.setTheme("#EE236C");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 27:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(27);
                        prefs.setTheme("#1E9733");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 28:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(28);
                        prefs.setTheme("#FBA82C");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 29:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(29);
                        prefs.setTheme("#F28192");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 30:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(30);
                        // From position 30 onward, the stored theme value is a name string rather
                        // than a "#RRGGBB" colour. Positions 30 to 34 line up with the five
                        // ic_photos thumbnails at the end of arrayOfImages.
                        prefs.setTheme("ic_photos_theme_1");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            case 31:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(31);
                        prefs.setTheme("ic_photos_theme_2");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 32:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(32);
                        prefs.setTheme("ic_photos_theme_3");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 33:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(33);
                        prefs.setTheme("ic_photos_theme_4");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 1000);
                break;

            case 34:
                showProgressBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setThemeKey(34);
                        prefs.setTheme("ic_photos_theme_5");
                        prefs.setTextColor("white");
                        showToast();
                        hud.dismiss();
                    }
                }, 2000);
                break;

            // Any position outside 0 to 34 writes the same values as position 0, but at once, with
            // no overlay, delay or toast.
            default:
                prefs.setThemeKey(0);
                prefs.setTheme("#E1E1E1");
                prefs.setTextColor("white");

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICK && resultCode == RESULT_OK) {
            // The picked image's content URI, which is handed unchanged to the cropper.
            Uri imageUri = data.getData();
            // Starts the cropper with this activity as the result target, with guidelines shown,
            // auto-zoom on and a fixed aspect ratio. Its result comes back to this method under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(16, 9)
                    .setAspectRatio(12, 9)
                    .setAutoZoomEnabled(true)
                    .setFixAspectRatio(true)
                    .start(this);
        }

        // Second stage: the cropped image has been written and its URI is in the returned intent.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Uri resultUri = result.getUri();
            // Stores the cropped image's URI string as the theme and sets the custom flag. Key 35
            // is one past the last preset index 34, so it cannot be confused with a grid position.
            // Unlike the presets, this happens at once, with no overlay.
            prefs.isCustomTheme(true);
            prefs.setTheme(resultUri.toString());
            prefs.setThemeKey(35);
            showToast();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled as a back press and reported as consumed. Any other
        // item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes an overlay still waiting for its delayed dismiss, and releases the ad.
        if (hud != null) {
            hud.dismiss();
        }
        fbInterstitialAd.destroy();
        super.onDestroy();
    }


    /**
     * Confirmation shown after each preset write in applyTheme and after a cropped image is
     * stored. Its text and background come from resources, with white text.
     */
    public void showToast() {
        new StyleableToast.Builder(getApplicationContext())
                .text(getString(R.string.txt_themes_dialog_toast))
                .textColor(Color.WHITE)
                .backgroundColor(getResources().getColor(R.color.toast_color))
                .show();
    }


    /**
     * Non-cancellable, so the screen stays blocked until the 1500 ms Runnable in onCreate
     * dismisses it. Only onCreate's online path calls this.
     */
    public void showAdProgressBar() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.toast_color))
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Called by every preset case in applyTheme. It cannot be cancelled by the user, so input
     * stays blocked until that case's delayed Runnable dismisses it.
     */
    public void showProgressBar() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Applying Theme")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.toast_color))
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Unlike the other two overlays, this one can be cancelled by the user before onCreate's 1000
     * ms Runnable dismisses it. That Runnable still reveals txt_show_more either way.
     */
    public void showProgressBarWifi() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Network Unavailable")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.toast_color))
                .setDimAmount(0.5f)
                .show();
    }

}
