/*
 * Turns picked images, or a time range of a video, into PNG frame files on external storage. The
 * paths and progress counters live in static fields that other screens read. processImages and
 * GetFramesFromVideo both fill imageUris through SaveImage and update progressTime as they go.
 * They report progress with FIRST, REFRESH and LAST broadcasts, and listeners then reread this
 * shared state. Setting isImageProcessing to true makes either loop stop after its current step.
 * Both methods use imageUris without creating it, so it must be set before they run.
 */
package com.brivefen.gifmaker.editgif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.brivefen.gifmaker.utils.AppGlobalContext;
import com.brivefen.gifmaker.utils.AppSharedPrefreance;
import com.brivefen.gifmaker.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ImageUtils {
    /**
     * Checked after each image or video step; when true the loop breaks, and LAST is still sent.
     */
    public static  boolean isImageProcessing;

    /**
     * Absolute paths of saved frames in order; a failed save adds null. The adapter also removes
     * entries from it.
     */
    public static ArrayList<String> imageUris;

    /**
     * Counts down as work proceeds: remaining files for processImages, remaining whole seconds up
     * to the end time for GetFramesFromVideo.
     */
    public  static int progressTime=0;
    public static int totalTime=0;
    /**
     * Expected frame count while work runs. GetFramesFromVideo resets it to the saved count at the
     * end; processImages does so only after an error.
     */
    public static int numberofFrames=0;
    public static int frameRate;

    private static String TAG="ImageUtils";



    public static void processImages(ArrayList<String>  files ,boolean isAddMore){
        try {
            // A fresh run clears held frames and counters; add-more keeps them and adds the new
            // files to the expected count.
            if(!isAddMore){
                numberofFrames =0;
                maxHeight = 0;
                maxWidth = 0;
                imageUris.clear();
                totalTime=0;
                numberofFrames =files.size();
            }else {
                numberofFrames+=files.size();
            }

            // Only this batch is counted, so in add-more runs progress counts down over the new
            // files alone.
            totalTime=files.size();
            for (int j = 0; j < files.size(); j++) {

                String imgPath = files.get(j);
                File file=new File(imgPath);
                // Integer division: a 250.9 KB file gives 250 and takes the direct-load branch
                // below.
                long fileSizeInKB = file.length() / 1024;
                Bitmap bitmap;

                if (fileSizeInKB > 250) {
                   bitmap=AppUtils.compressImage(file.getAbsolutePath(),j);
                }else {
                    bitmap = MediaStore.Images.Media.getBitmap(AppGlobalContext.getContext().getContentResolver(), Uri.parse("file://" + imgPath));
                }

                // Halves both sides before saving, e.g. 1200x800 becomes 600x400.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

                String saveImageName =null;
                if(!isAddMore) {
                     // Fresh runs name files by loop index (Image0.png, Image1.png and so on),
                     // overwriting files of those names from an earlier run.
                     saveImageName = SaveImage(bitmap, j);
                }else {
                     // With 5 frames already held, the next file is Image6.png, or the first number
                     // after it that no held frame uses, so no held frame's file is overwritten.
                     int number = imageUris.size()+1;
                     while (imageUris.contains(imageFile(number).getAbsolutePath())) {
                         number++;
                     }
                     saveImageName = SaveImage(bitmap,number);
                }
                imageUris.add(saveImageName);
                // With 10 files, j=0 gives 10 and the last file gives 1, so it never reaches 0 in
                // this loop.
                progressTime=totalTime-j;
                Log.d(TAG, "processImages: totalTime == "+ totalTime+"=="+"progressTime=="+ progressTime);

                // FIRST goes only with the first file of a fresh run; every other file sends
                // REFRESH.
                if(j==0 &&!isAddMore){
                    Intent intent = new Intent("FIRST_IMAGE_BROADCAST_ACTION");
                    AppGlobalContext.getContext().sendBroadcast(intent);
                }else {
                    Intent intent = new Intent("REFRESH_IMAGE_BROADCAST_ACTION");
                    AppGlobalContext.getContext().sendBroadcast(intent);
                }

                // Checked after saving, so at least one file is handled before a stop takes
                // effect.
                if (isImageProcessing){
                    break;
                }

            }

         } catch (Exception e) {
            e.printStackTrace();
            // After an error the frames saved so far are the whole set.
            numberofFrames = imageUris.size();
        }
        // Sent whether the loop ran out, was stopped by the flag or ended on an error.
        Intent intent = new Intent("LAST_IMAGE_BROADCAST_ACTION");
        AppGlobalContext.getContext().sendBroadcast(intent);

    }
    /**
     * Size of the last frame GetFramesFromVideo saved; processImages only zeroes them on a fresh
     * run.
     */
    public static int maxWidth=0;
    public static int maxHeight=0;




    /**
     * Writes the bitmap as PNG to imageFile(iteration), replacing any file of that name. Returns
     * its absolute path, or null when creating or writing fails.
     */
    private static String SaveImage(Bitmap finalBitmap,int iteration) {

        String root = Environment.getExternalStorageDirectory() + "/BrivefenGIFMaker/";
        File myDir = new File(root);
        // have the object build the directory structure, if needed.
        if (!myDir.exists()) {

            myDir.mkdirs();
        }

        File file = imageFile(iteration);
        try {
            file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument does not change the output.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            file=null;
        }
        if (file != null){
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * The file that SaveImage writes for this number.
     */
    private static File imageFile(int iteration) {
        return new File(Environment.getExternalStorageDirectory() + "/BrivefenGIFMaker/", "Image" + iteration + ".png");
    }

    public static void GetFramesFromVideo(String path ,long start, long end){
        // State is cleared before the range check, so an invalid range leaves no frames and
        // returns without any broadcast.
        numberofFrames =0;
        maxHeight = 0;
        maxWidth = 0;
        imageUris.clear();
        if (start<0 || end<=0 || end<=start){
            return;
        }
        int dif= (int) (end-start);
        FFmpegMediaMetadataRetriever metaRetriever = null;
        try {
            // One frame per 150 ms: a 3000 ms range expects 20.
            numberofFrames =dif/150;

            metaRetriever = new FFmpegMediaMetadataRetriever();
            metaRetriever.setDataSource(path);
            String durationStr = metaRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
            String height = metaRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = metaRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int vHeight= Integer.parseInt(height);
            int vWidth= Integer.parseInt(width);
            // Whole megabytes, so a file under 1 MB counts as 0 and the size estimate below is 0.
            long selectedFileSizeinMb =   new File(path).length()/(1024*1024);
            long duration = Long.parseLong(durationStr);
            float filesizeInSec= (float) selectedFileSizeinMb/(duration/1000L);

            // Estimated megabytes of the chosen range: a 60 MB, 120 s video gives 0.5 MB/s, and a
            // 10 s range then gives 5.
            int finalFileSize = (int) (filesizeInSec*(dif/1000)) ;
            AppSharedPrefreance.saveIntPrefernce("SELECTED_FILE_SIZE",finalFileSize);


            long effectiveEndTime=Math.min(duration,end);
            totalTime=(int) (effectiveEndTime/1000);

            int actualHeight=vHeight;
            int actualWidth=vWidth;
            //For reducing size
            if (vHeight>=640||vWidth>=480){
                actualHeight=(2*vHeight)/3;
                actualWidth=(2*vWidth)/3;
            }

            // Larger estimates shrink frames harder. For example, a 1280x720 video first becomes
            // 853x480, and with an estimate of 5 MB it becomes 426x240.
            if(finalFileSize<=3){
                // More than 100 frames means a range longer than about 15 s.
                if(numberofFrames >100){
                    actualHeight=(2*actualHeight)/3;
                    actualWidth=(2*actualWidth)/3;
                }else {
                    // small clip with few frames keeps the original video size
                    actualHeight=vHeight;
                    actualWidth=vWidth;
                }
            }else if(finalFileSize<=5){
                actualHeight=actualHeight/2;
                actualWidth=actualWidth/2;
            }else if(finalFileSize<=7){
                if (numberofFrames <100){
                    actualHeight=actualHeight/2;
                    actualWidth=actualWidth/2;
                }else {
                    actualHeight=actualHeight/3;
                    actualWidth=actualWidth/3;

                }
            }else if(finalFileSize<=9){
                if (numberofFrames <100){
                    actualHeight=actualHeight/2;
                    actualWidth=actualWidth/2;
                }else {
                    actualHeight=actualHeight/4;
                    actualWidth=actualWidth/4;
                }
            }else if(finalFileSize<=15){
                actualHeight=actualHeight/8;
                actualWidth=actualWidth/8;
            }else if(finalFileSize<=20){
                actualHeight=actualHeight/10;
                actualWidth=actualWidth/10;
            }else {
                actualHeight=actualHeight/15;
                actualWidth=actualWidth/15;
            }



            //Capture images between start end

            int count=0;

            // Start 0 and end 3000 visit 0, 150 and so on up to 3000, 21 steps; the +1 also admits
            // a step landing 1 ms past the end.
            for (long l = start; l<= effectiveEndTime+1;l+=150) {

                Log.d(TAG, "GetFramesFromVideo: time=="+l+"=="+"minDuration frame at=="+l*1000);

                 progressTime=(int)(totalTime-(l/1000L));

                // getFrameAtTime takes microseconds, hence l*1000; OPTION_CLOSEST asks for the
                // frame at that time rather than the nearest key frame.
                Bitmap bmFrame = metaRetriever.getFrameAtTime(l * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);

                if (bmFrame != null){
                    Matrix matrix = new Matrix();
                    // The factors map each decoded frame to actualWidth x actualHeight, whatever
                    // size the decoder returns.
                    matrix.postScale((float) actualWidth / bmFrame.getWidth(), (float) actualHeight / bmFrame.getHeight());
                    Bitmap newBitmap = Bitmap.createBitmap(bmFrame,0,0,bmFrame.getWidth(),bmFrame.getHeight(),matrix, false);

                    // The <= lets one frame past the expected count be saved: 20 expected allows
                    // 21, matching the 21 steps of a 3000 ms range.
                    if (imageUris.size()<=numberofFrames){

                        // count advances only on a saved frame, so file names stay contiguous when
                        // the decoder returns null.
                        String saveImageName = SaveImage(newBitmap, count);
                        maxWidth=  newBitmap.getWidth();
                        maxHeight=  newBitmap.getHeight();
                        imageUris.add(saveImageName);
                        count++;
                    }

                }

                // The first step sends FIRST and then REFRESH, even if no frame was decoded.
                if (l==start){
                    Intent intent = new Intent("FIRST_IMAGE_BROADCAST_ACTION");
                    AppGlobalContext.getContext().sendBroadcast(intent);
                }

                Intent intent = new Intent("REFRESH_IMAGE_BROADCAST_ACTION");
                AppGlobalContext.getContext().sendBroadcast(intent);

                if (isImageProcessing){
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed after an error or a stop as well.
            if (metaRetriever != null) {
                metaRetriever.release();
            }
        }
        // Resets the count to the frames actually saved, also after an error, and LAST ends the
        // progress.
        numberofFrames =imageUris.size();
        Intent intent = new Intent("LAST_IMAGE_BROADCAST_ACTION");
        AppGlobalContext.getContext().sendBroadcast(intent);

    }
}
