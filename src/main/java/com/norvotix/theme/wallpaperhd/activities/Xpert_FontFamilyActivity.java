/*
 * Builds the font list by scanning the fonts asset folder two levels deep, turning each .ttf file
 * into a "Family-Style" name, and draws every row in its own face by rebuilding the asset path
 * from that name with fontPath. Tapping a row stores the name in preferences, so fontPath's rule
 * has to keep matching the folder layout or the stored name leads to no file. An IOException while
 * listing is only logged, and the screen shows whatever names were gathered before it.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.muddzdev.styleabletoast.StyleableToast;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lists the fonts shipped in assets as fonts/Family/Family-Style.ttf, each shown in its own face,
 * and stores the tapped one's "Family-Style" name as the keyboard font.
 */
public class Xpert_FontFamilyActivity extends AppCompatActivity {

    Toolbar mToolbar;
    Xpert_MyPrefs mPrefs;
    ListView mListFonts;
    /**
     * The adapter and the click handler share this list, so a tapped row's position indexes
     * straight into it.
     */
    final List<String> fontNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_font_family);

        initBannerAds();

        mPrefs = new Xpert_MyPrefs(this);

        setTitle("Fonts");
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        try {
            // Some asset managers list nested paths ("Family/Family-Style.ttf") rather than folders,
            // so the family is taken from the first part of each entry.
            Set<String> families = new TreeSet<>();
            for (String entry : getAssets().list("fonts")) {
                // Both listing styles give the same family: "Sans/Sans-Bold.ttf" and "Sans" each
                // yield "Sans". The TreeSet drops the repeats and sorts families by name, so the
                // list comes out grouped by family.
                families.add(entry.split("/")[0]);
            }
            for (String family : families) {
                // Files within one family keep the order the asset manager lists them in, and only
                // names ending in .ttf are kept.
                for (String file : getAssets().list("fonts/" + family)) {
                    if (file.endsWith(".ttf")) {
                        // Cutting the four characters of ".ttf" turns "Sans-Bold.ttf" into
                        // "Sans-Bold", the form that fontPath and the stored preference use.
                        fontNames.add(file.substring(0, file.length() - ".ttf".length()));
                    }
                }
            }
        } catch (IOException e) {
            // The list keeps the names added before the failure, possibly none, and the screen
            // still opens.
            Log.d(getLocalClassName(), e.toString());
        }

        mListFonts = findViewById(R.id.list_fonts);
        mListFonts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fontNames) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super.getView inflates or reuses simple_list_item_1, whose root is a TextView,
                // which is why the cast holds. The face is set on every bind because a reused row
                // still carries the face of the font it showed last.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // A typeface is created from the asset file on each bind, scrolling included.
                view.setTypeface(Typeface.createFromAsset(getAssets(), fontPath(getItem(position))));
                return view;
            }
        });
        mListFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the "Family-Style" name, not a path; readers rebuild the
                // path with fontPath.
                mPrefs.setFontName(fontNames.get(position));
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_font_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
            }
        });
    }

    /** The asset path of a "Family-Style" font, the same rule the settings screen reads it by. */
    static String fontPath(String fontName) {
        // Only the text before the first hyphen names the folder: "Sans-Bold" gives
        // "fonts/Sans/Sans-Bold.ttf", and a name with no hyphen, "Sans", gives
        // "fonts/Sans/Sans.ttf".
        return "fonts/" + fontName.split("-")[0] + "/" + fontName + ".ttf";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initBannerAds() {
        LinearLayout adContainer = findViewById(R.id.bannerContainer);
        AdView adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        Xpert_ThisAppNewAds.loadFbBannerAd(adContainer, adView);
    }
}
