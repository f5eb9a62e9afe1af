/*
 * Binds one filter-picker cell by loading the fragment's frame path through Glide and applying the
 * Bitmap transformation that getTransition builds for the cell's AppConstants.Type. When
 * getTransition returns null, the frame is shown unchanged. The cell's label is the enum
 * constant's name. On a tap, getTransition is called again for the same type, and the fresh
 * transformation is passed to the fragment's setBitmapTransition.
 */
package com.brivefen.gifmaker.imageeditor.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.fragments.FilterFragment;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

/**
 * One cell of the filter picker. It shows the fragment's frame with this cell's filter applied,
 * and a tap applies that filter in the fragment.
 */
public class FilterViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;

    public FilterViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);

    }

    /**
     * pos must be a valid index into mDataSet. getTransition runs twice in this branch, once for
     * the check and once for transform, and each call creates a separate transformation object.
     */
    public void bindData(Context mContext, List<AppConstants.Type> mDataSet, int pos, FilterFragment filterFragment) {
        if (getTransition(mDataSet.get(pos), mContext) != null) {
            // Both caches are skipped, so each bind loads the fragment's current frame rather
            // than an earlier cached result.
            Glide.with(mContext)
                    .load(filterFragment.getFramePath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .transform(getTransition(mDataSet.get(pos), mContext))
                    .into(image);
        } else {
            // A null from getTransition means no transformation, so this request is built without
            // transform and shows the plain frame.
            Glide.with(mContext)
                    .load(filterFragment.getFramePath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(image);
        }


        // The label is the enum identifier exactly as declared, for example "ColorFilter1" or
        // "Vignette2".
        title.setText(mDataSet.get(pos).name());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps mDataSet and pos from this bind and builds a new
                // transformation on every tap. For types with no case below, the fragment receives
                // null.
                filterFragment.setBitmapTransition(getTransition(mDataSet.get(pos), mContext));
            }
        });


    }


    /**
     * Maps each listed type to a newly created Glide transformation. Every other type returns
     * null.
     */
    private Transformation<Bitmap> getTransition(AppConstants.Type type, Context context) {
        switch (type) {
            case ColorFilter:
                // Alpha 60 out of 255 is about 24% opacity, so the tint stays faint. ColorFilter1
                // to ColorFilter3 use the same alpha with different colours.
                return new ColorFilterTransformation(Color.argb(60, 255, 0, 0));// semi transparent red
            case ColorFilter1:
                return new ColorFilterTransformation(Color.argb(60, 254, 204, 19));
            case ColorFilter2:
                return new ColorFilterTransformation(Color.argb(60, 19, 254, 201));
            case ColorFilter3:
                return new ColorFilterTransformation(Color.argb(60, 255, 0, 223));
            case Grayscale:
                return new GrayscaleTransformation();
            case Contrast:
                // In GPUImage contrast, 1.0 leaves the image unchanged, so 2.0 doubles it.
                return new ContrastFilterTransformation(2.0f);
            case Invert:
                return new InvertFilterTransformation();
            case Sketch:
                return new SketchFilterTransformation();
            case Brightness:
                // In GPUImage brightness, 0 means no change and the range is -1 to 1, so 0.2
                // lightens slightly.
                return new BrightnessFilterTransformation(0.2f);
            case Vignette:
                // The arguments are the centre in normalised coordinates (0.5, 0.5 is the middle),
                // the RGB vignette colour as 0–1 floats (black here), and the start and end
                // distances of the fade. A smaller end of 0.75 darkens more of the edge than the
                // 0.95 used below.
                return new VignetteFilterTransformation(new PointF(0.5f, 0.5f),
                        new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 0.75f);
            case Vignette1:
                return new VignetteFilterTransformation(new PointF(0.5f, 0.5f),
                        new float[]{1f, .376f, .239f}, 0.0f, 0.95f);
            case Vignette2:
                return new VignetteFilterTransformation(new PointF(0.5f, 0.5f),
                        new float[]{.506f, .929f, .212f}, 0.0f, 0.95f);
            default:
                return null;
        }
    }

}
