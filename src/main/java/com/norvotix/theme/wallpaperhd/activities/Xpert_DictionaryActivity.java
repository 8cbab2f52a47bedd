/*
 * Shows the user's dictionary words in a plain list and appends each trimmed, non-empty typed word
 * both to storage and to the shown list, so the screen stays in step with storage without a
 * reload. A banner ad is loaded into the screen's banner container first, and the toolbar's up
 * arrow acts as back.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.muddzdev.styleabletoast.StyleableToast;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;

/**
 * The user's own dictionary: lists the words kept so far and adds the typed one; an empty field
 * is refused.
 */
public class Xpert_DictionaryActivity extends AppCompatActivity {

    Toolbar mToolbar;
    Xpert_MyPrefs mPrefs;
    EditText mEditWord;
    Button mButtonAdd;
    ListView mListWords;
    ArrayAdapter<String> mWordsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_dictionary);

        // The banner only needs the inflated content view, so it can be set up before the
        // preferences and toolbar.
        initBannerAds();

        mPrefs = new Xpert_MyPrefs(this);

        setTitle("Dictionary");
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mEditWord = findViewById(R.id.edit_word);
        mButtonAdd = findViewById(R.id.button_add_word);
        mListWords = findViewById(R.id.list_words);
        // The adapter starts from a list read out of preferences when the screen is created, so
        // words stored elsewhere afterwards show only once the screen is made again.
        mWordsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mPrefs.getWords());
        mListWords.setAdapter(mWordsAdapter);

        mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field of only spaces count as empty and be refused, and "  cat
                // " is stored as "cat".
                String word = mEditWord.getText().toString().trim();
                if (word.isEmpty()) {
                    showToast(R.string.txt_word_empty_toast);
                    return;
                }
                // Storage comes first: addWord rereads and rewrites the whole stored list, while
                // mWordsAdapter.add shows the new row at once. Nothing checks for repeats, so
                // adding "cat" twice lists it twice.
                mPrefs.addWord(word);
                mWordsAdapter.add(word);
                mEditWord.setText("");
                showToast(R.string.txt_word_added_toast);
            }
        });
    }

    /**
     * text is a string resource id, which getString turns into the shown text.
     */
    private void showToast(int text) {
        new StyleableToast.Builder(getApplicationContext())
                .text(getString(text))
                .textColor(Color.WHITE)
                .backgroundColor(getResources().getColor(R.color.toast_color))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, and it is handled as a back
        // press.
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
