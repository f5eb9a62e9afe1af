/*
 * Lets the user pick images from the device's media store in a grid grouped by folder, then hands
 * the picks on. onCreate shows a progress dialog and runs getImagesFromGallary on a worker thread,
 * which fills imagesMap with a "Recent" list and one list per bucket name. Back on the UI thread,
 * the "Recent" list becomes imagePojos and a GalleyFragment shows it, and folderPojos gets a cover
 * path, a name and a count for each non-empty bucket. Taps come back through setSelectedUri, which
 * keeps the selection lists and asks the fragment to refresh. Save then either returns the new
 * picks to the caller in mode 8 or opens the editor with every selected path.
 */
package com.brivefen.gifmaker.imagegalley;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.editgif.ImageUtils;
import com.brivefen.gifmaker.imageeditor.EdiImagesActivity;
import com.brivefen.gifmaker.utils.AboutUsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryActivity extends AppCompatActivity {


    /**
     * Paths of chosen images. In mode 8 this is the same list object as ImageUtils.imageUris, not
     * a copy, and taps no longer change it; in other modes each tap adds or removes a path here.
     */
    private ArrayList<String> selectedUris;
    /**
     * Selected ImagePojo objects in pick order. GalleyFragment hands this same list to the bottom
     * strip adapter, so changes show once refreshList runs.
     */
    private ArrayList<ImagePojo> selectedImagePojos;
    /**
     * Filled only in mode 8: the paths picked in this screen on top of the preset ones. Save
     * returns this list.
     */
    private ArrayList<String> newlySelectedImages;
    /**
     * Filled on the UI thread once loading ends, so it is empty before that.
     */
    ArrayList<FolderPojo> folderPojos;
    /**
     * Points at one of imagesMap's lists rather than a copy: "Recent" at first, then whatever
     * bucket selectedImages chooses.
     */
    private ArrayList<ImagePojo> imagePojos;
    TextView toolbarTitle;
    ImageView arrowImg;
    /**
     * Value of the "isfrom" extra, 1 when it is absent. The value 8 switches to the mode that
     * returns picks to the caller.
     */
    private int from;
    public static final String EXTRA_IMAGE_URIS =
            "EXTRA_IMAGE_URIS";
    private TextView mTxtSelectedCount;
    /**
     * Written on the loader thread and read on the UI thread only after loading ends, through the
     * runnable posted from that thread.
     */
    private Map<String,ArrayList<ImagePojo>> imagesMap;

    /**
     * Null until loading has finished.
     */
    GalleyFragment galleyFragment;
    private ProgressDialog progressDialog;
    public ArrayList<FolderPojo> getFolderPojos() {
        return folderPojos;
    }

    public ArrayList<ImagePojo> getSelectedImagePojos() {
        return selectedImagePojos;
    }

    public ArrayList<ImagePojo> getImagePojos() {
        return imagePojos;
    }

    public ArrayList<String> getSelectedUris() {
        return selectedUris;
    }

    public ArrayList<String> getNewlySelectedImages() {
        return newlySelectedImages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gallery);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedUris = new ArrayList<>();
        selectedImagePojos = new ArrayList<>();
        newlySelectedImages = new ArrayList<>();
        imagesMap = new HashMap<>();
        folderPojos=new ArrayList<>();
        progressDialog= new ProgressDialog(this);
        from = getIntent().getIntExtra("isfrom", 1);
        // In mode 8 the images chosen before are preloaded as selected, with their list index as
        // position. The strip shows them, and the loader leaves them out of the grid.
        if (from == 8) {
            if (ImageUtils.imageUris != null) {
                selectedUris = ImageUtils.imageUris;
                for (int i=0; i<selectedUris.size();i++){
                    selectedImagePojos.add(new ImagePojo(selectedUris.get(i),true,i));
                }
            }
        }
        arrowImg=findViewById(R.id.imageViewplaces);
        toolbarTitle=findViewById(R.id.toolbarTitle);
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The arrow sits at 90 while a gallery is shown and at 270 while the folder list
                // is shown. A second tap on the title therefore cannot stack another folder list.
                if (arrowImg.getRotation()==90)
                showFragment(new FolderFragment(),true,"Folder",true,false);
            }
        });

        // Loading runs off the UI thread because it walks every image row of two media store
        // queries.
        final Thread importImage = new Thread(new Runnable() {
            @Override
            public void run() {
                getImagesFromGallary(GalleryActivity.this);
                // getImagesFromGallary catches its own exceptions, so this runnable is posted even
                // when loading stops part way.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        imagePojos=imagesMap.get("Recent");
                        toolbarTitle.setText("Recent");
                        galleyFragment= new GalleyFragment();
                        // imagePojos is set just before, because the fragment's onViewCreated
                        // reads it through getImagePojos.
                        showFragment(galleyFragment,true,"Home",true,false);
                        // HashMap keys come in no fixed order, so folderPojos does not follow
                        // media store order.
                        for (String folderName : imagesMap.keySet()){
                            ArrayList<ImagePojo> arrayList= imagesMap.get(folderName);

                            // a folder without images has no cover to show
                            if (!arrayList.isEmpty()) {
                                // The cover is the first image added to the bucket. That is its
                                // newest external image when it has one, because rows arrive by
                                // DATE_ADDED descending.
                                folderPojos.add(new FolderPojo(arrayList.get(0).getPath(),folderName,arrayList.size()));
                            }
                        }
                    }
                });

            }
        });
        // The dialog is shown before the thread starts, so the dismiss posted at the end of
        // loading finds it showing, unless onDestroy has dismissed it already.
        progressDialog.setMessage("loading images");
        progressDialog.show();
        importImage.start();
        mTxtSelectedCount = findViewById(R.id.select_txt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left while loading takes its dialog with it.
        progressDialog.dismiss();
    }

    /**
     * Runs two queries, external storage first and internal second, each sorted newest first, and
     * keys each row by its bucket name. An image whose path string is already in selectedUris is
     * skipped, but its bucket entry is still made and may stay empty. Every other image becomes
     * one ImagePojo shared by its bucket list and the "Recent" list, so a selected flag set
     * through either list shows in both.
     */
    public void getImagesFromGallary(Context context) {
        Cursor cursor = null;
        Uri uri =null;
        try {
            final String[] projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.MIME_TYPE
            };
            cursor = context.getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"  //descending order
            );
            // Row counter shared by both passes that also counts skipped rows. With 5 external
            // rows, the internal rows get positions 5, 6 and on.
            int i=0;
            // Put before any row is read, so a null cursor still leaves an empty "Recent" list.
            imagesMap.put("Recent",new ArrayList<>());

            if (cursor != null) {


                while (cursor.moveToNext()) {
                    String folderName=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // selectedUris holds strings, so the parsed value is turned back with toString
                    // before each comparison.
                    uri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    if (imagesMap.containsKey(folderName)){
                        ArrayList<ImagePojo> arrayList= imagesMap.get(folderName);
                        // contains scans the whole list, so the loop costs the number of rows
                        // times the number of selected paths.
                        if (selectedUris.contains(uri.toString())) {
                            // A chosen image stays out of the grid; onCreate has put it in the strip.
                            Log.d("Test===", "getImagesFromGallary: "+selectedImagePojos.size());
                        }
                        else {
                            ImagePojo pojo = new ImagePojo(uri.toString(), false, i);
                            arrayList.add(pojo);
                            imagesMap.get("Recent").add(pojo);
                        }
                    }else {
                        ArrayList<ImagePojo> arrayList= new ArrayList<>();
                        if (selectedUris.contains(uri.toString())) {
                            // A chosen image stays out of the grid; onCreate has put it in the strip.
                            Log.d("Test===", "getImagesFromGallary: "+selectedImagePojos.size());
                        }
                        else {
                            ImagePojo pojo = new ImagePojo(uri.toString(), false, i);
                            arrayList.add(pojo);
                            imagesMap.get("Recent").add(pojo);
                        }
                        imagesMap.put(folderName,arrayList);
                    }
                    Log.d("Test===", "getImagesFromGallary: uri=="+uri);

                    i++;
                }
            }
            // Closed here because the variable is reused for the second query; the finally block
            // only reaches the last cursor or the one open when an exception hits.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Internal images are appended after all external ones, so "Recent" is newest first
            // within each storage, not across both.
            cursor = context.getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"  //descending order
            );

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    uri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    String folderName=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    Log.d("Test===", "getImagesFromGallary: uri=="+uri);
                    if (imagesMap.containsKey(folderName)){
                        ArrayList<ImagePojo> arrayList= imagesMap.get(folderName);
                        if (selectedUris.contains(uri.toString())) {
                            // A chosen image stays out of the grid; onCreate has put it in the strip.
                            Log.d("Test===", "getImagesFromGallary: "+selectedImagePojos.size());
                        }
                        else {
                            ImagePojo pojo = new ImagePojo(uri.toString(), false, i);
                            arrayList.add(pojo);
                            imagesMap.get("Recent").add(pojo);
                        }
                    }else {
                        ArrayList<ImagePojo> arrayList= new ArrayList<>();
                        if (selectedUris.contains(uri.toString())) {
                            // A chosen image stays out of the grid; onCreate has put it in the strip.
                            Log.d("Test===", "getImagesFromGallary: "+selectedImagePojos.size());
                        }
                        else {
                            ImagePojo pojo = new ImagePojo(uri.toString(), false, i);
                            arrayList.add(pojo);
                            imagesMap.get("Recent").add(pojo);
                        }
                        imagesMap.put(folderName,arrayList);
                    }
                    i++;

                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception ends loading early, and the map keeps what was added so far.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }
     /**
      * Switches the grid to one bucket: imagePojos points at that bucket's list, the arrow goes
      * back to 90, and popBackStack drops the latest back stack entry. An existing galleyFragment
      * gets a new adapter through refreshData, since its old adapter still holds the previous
      * list; without one, a new fragment is shown with replace.
      */
     void selectedImages(String folderName){
         imagePojos=imagesMap.get(folderName);
         toolbarTitle.setText(folderName);
         arrowImg.setRotation(90);
         getSupportFragmentManager().popBackStack();
         if (galleyFragment!=null) {
             galleyFragment.refreshData();
         }else {
             galleyFragment =new GalleyFragment();
             showFragment(galleyFragment,false,"Home",true,false);
         }
     }
    /**
     * The flag is set on the ImagePojo itself, so the grid and the strip may both call this. The
     * same ImagePojo object is added to or removed from selectedImagePojos, which the bottom strip
     * shows. galleryFragment must already exist for the refresh.
     */
    public void setSelectedUri(ImagePojo imagePojo, boolean selected, int pos) {
        // Mode 8 leaves the preset selectedUris as they are and tracks taps in
        // newlySelectedImages, so save sends back only the new picks.
        if (selected) {
            if (from == 8) {
                newlySelectedImages.add(imagePojo.getPath());
            } else {
                selectedUris.add(imagePojo.getPath());
            }
            imagePojo.setSelected(true);
            selectedImagePojos.add(imagePojo);
        } else {
            if (from == 8) {
                newlySelectedImages.remove(imagePojo.getPath());
            } else {
                selectedUris.remove(imagePojo.getPath());
            }
            imagePojo.setSelected(false);
            selectedImagePojos.remove(imagePojo);
        }
        // The grid and the strip read the same ImagePojo flags, so one notify per adapter redraws
        // the tapped image in both.
        galleyFragment.refreshList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:
                // The save needs a non-empty selectedUris, or in mode 8 images picked here.
                if (selectedUris != null && selectedUris.size() > 0 || !newlySelectedImages.isEmpty()) {
                    // Mode 8 sends back only newlySelectedImages under EXTRA_IMAGE_URIS with
                    // result code 11111 and closes; the preset paths are not included.
                    if (from == 8) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra(EXTRA_IMAGE_URIS,
                                newlySelectedImages);
                        setResult(11111, data);
                        GalleryActivity.this.finish();

                    } else {
                        // The editor gets every selected path with "isfrom" 10. This screen
                        // finishes so that back does not return to it.
                        Intent openedit = new Intent(this, EdiImagesActivity.class);
                        openedit.putExtra("isfrom", 10);
                        openedit.putStringArrayListExtra(EXTRA_IMAGE_URIS, selectedUris);
                        startActivity(openedit);
                        finish();
                    }
                } else {

                    Toast.makeText(this, getString(R.string.selcte_images), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.action_more_apps:
                try {
                    // The market scheme needs a store app; without one startActivity throws
                    // ActivityNotFoundException and the web address opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleApps")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleApps")));
                }
                break;
            case R.id.action_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.check_out) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                break;

            case R.id.action_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.action_feed_back:

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setType("vnd.android.cursor.item/email");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, "Send mail using..."));
                break;

            case R.id.action_rate_us:
                try {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } catch (Exception e) {
                    // no app can open the store page
                }

                break;
            case android.R.id.home:
                finish();
                break;
            default:

        }
        // Handled items still fall through to the superclass, so its return value is what the menu
        // gets.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets the arrow first: 270 for a tag equal to "folder" ignoring case, 90 for any other. The
     * title click checks this value. With addToBackStack the fragment in the container is hidden
     * rather than removed and the new one is added on top, so back shows the old one with its
     * state; without it the container is replaced. clearStack pops every back stack entry first.
     * allowStateLoss lets a commit through even after state was saved, which the loader's posted
     * runnable can hit.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, String tag, boolean allowStateLoss, boolean clearStack) {
        if (tag.equalsIgnoreCase("folder")){
            arrowImg.setRotation(270);
        }else
            arrowImg.setRotation(90);
        // A null fragment changes only the arrow.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (clearStack && fragmentManager.getBackStackEntryCount() > 0)
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (addToBackStack) {
                if (fragmentManager.findFragmentById(R.id.container) != null)
                    fragmentTransaction.hide(fragmentManager.findFragmentById(R.id.container));
                fragmentTransaction.add(R.id.container, fragment, tag);
                fragmentTransaction.addToBackStack(tag);

            } else

                fragmentTransaction.replace(R.id.container, fragment);

            if (allowStateLoss)
                fragmentTransaction.commitAllowingStateLoss();
            else
                fragmentTransaction.commit();
        }

     }
}
