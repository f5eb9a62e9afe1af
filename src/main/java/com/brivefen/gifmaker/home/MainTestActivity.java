/*
 * Keeps two fragments in one container and switches between them with show and hide, so each keeps
 * its state while hidden. Two tab labels trigger the switch, and their selected state follows
 * whichever fragment is visible. A third button opens a dialog. Its first row opens the gallery
 * activity, and any other row asks the created-GIF fragment to pick a video.
 */
package com.brivefen.gifmaker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.gifffy.GiffyFragment;
import com.brivefen.gifmaker.imagegalley.GalleryActivity;

import java.util.ArrayList;

/**
 * The home screen: the made GIFs and the GIF search, one at a time under two tabs, and the button
 * that starts a new GIF.
 */
public class MainTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are kept as fields so that showTab can tell which fragment is visible by comparing
     * references.
     */
    private CreatedGifFragment createdGifFragment;
    private GiffyFragment giffyFragment;
    private TextView mTabCreated, mTabSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.app_name));
        mTabCreated = findViewById(R.id.tab_created);
        mTabSearch = findViewById(R.id.tab_search);
        mTabCreated.setOnClickListener(this);
        mTabSearch.setOnClickListener(this);
        findViewById(R.id.btn_new_gif).setOnClickListener(this);
        createdGifFragment = new CreatedGifFragment();
        giffyFragment = new GiffyFragment();
        // Both stay added, so the search keeps its results and the list its rows while hidden.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, createdGifFragment)
                .add(R.id.container, giffyFragment)
                .hide(giffyFragment)
                .commit();
        // Only the created tab starts selected, matching the hidden search fragment. After that,
        // showTab keeps the two labels in step.
        mTabCreated.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in onCreate use this listener, and each has its own
        // case. Any other id would do nothing.
        switch (view.getId()) {
            case R.id.tab_created:
                showTab(createdGifFragment, giffyFragment);
                break;
            case R.id.tab_search:
                showTab(giffyFragment, createdGifFragment);
                break;
            case R.id.btn_new_gif:
                showDailog();
                break;
        }
    }

    /**
     * Swaps the two fragments in one transaction. The labels are then set by reference comparison,
     * so showing createdGifFragment selects mTabCreated and clears mTabSearch.
     */
    private void showTab(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        mTabCreated.setSelected(shown == createdGifFragment);
        mTabSearch.setSelected(shown == giffyFragment);
    }

    /**
     * Asks what the new GIF is made from: images open the gallery, a video opens the video picker.
     */
    public void showDailog() {
        // The row order here decides what each index means in the click handler below: 0 is images
        // and 1 is video.
        final ArrayList<DialogPojo> dialogPojos = new ArrayList<>();
        dialogPojos.add(new DialogPojo(getString(R.string.images), getString(R.string.font_images)));
        dialogPojos.add(new DialogPojo(getString(R.string.video), getString(R.string.font_video)));
        String[] items = new String[dialogPojos.size()];
        for (int i = 0; i < items.length; i++) {
            // Each row's text is the two strings of its DialogPojo joined with two spaces.
            items[i] = dialogPojos.get(i).getmTxtIMage() + "  " + dialogPojos.get(i).getmTxtName();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.make_gif_from))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row. Adding or reordering rows above
                        // means changing this test too.
                        if (which == 0) {
                            startActivity(new Intent(MainTestActivity.this, GalleryActivity.class));
                        } else {
                            // Video picking is handed to createdGifFragment, which was added to
                            // the container in onCreate.
                            createdGifFragment.pickVideo();
                        }
                    }
                })
                .show();
    }
}
