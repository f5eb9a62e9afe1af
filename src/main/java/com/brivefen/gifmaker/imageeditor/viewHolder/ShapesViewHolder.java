/*
 * Binds one cell of the shape picker. It loads the ShapesFragment frame path through Glide,
 * clipped to the shape that getTransition picks for the cell's AppConstants.SHAPES value. A tap
 * builds a fresh transformation for the same value and passes it to the fragment's
 * setBitmapTransition. Values with no case get null, and the frame loads without a transformation.
 */
package com.brivefen.gifmaker.imageeditor.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.fragments.ShapesFragment;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShapesViewHolder extends RecyclerView.ViewHolder {
	public ImageView image;
	public TextView title;

	public ShapesViewHolder(View view) {
		super(view);
		image = view.findViewById(R.id.image);
		title = view.findViewById(R.id.title);

	}

	/**
	 * pos must be a valid index into mDataSet. When a transformation exists, getTransition is
	 * called twice, creating two separate objects.
	 */
	public void bindData(Context mContext, List<AppConstants.SHAPES> mDataSet, int pos, ShapesFragment shapesFragment) {
		if (getTransition(mDataSet.get(pos), mContext) != null) {
			Glide.with(mContext)
					.load(shapesFragment.getFramePath())
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.dontAnimate()
					.transform(getTransition(mDataSet.get(pos), mContext))
					.into(image);
		} else {
			Glide.with(mContext)
					.load(shapesFragment.getFramePath())
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.dontAnimate()
					.into(image);
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new transformation for the captured pos. For unlisted shapes,
				// null is passed.
				shapesFragment.setBitmapTransition(getTransition(mDataSet.get(pos), mContext));
			}
		});


	}


	private Transformation<Bitmap> getTransition(AppConstants.SHAPES type, Context context) {
		switch (type) {
			case Circle:
				return new CropCircleTransformation();
			case RoundedCorners:
				// The corner radius is 30 pixels with zero margin, and it applies to all four
				// corners.
				return new RoundedCornersTransformation(30, 0,
						RoundedCornersTransformation.CornerType.ALL);
			case Apple:
				// MaskTransformation keeps only the part of the image covered by the drawable's
				// opaque pixels. Each case below differs only in the drawable resource.
				return new MaskTransformation(R.drawable.apple);
			case Diamond:
				return new MaskTransformation(R.drawable.diamond);
			case Star:
				return new MaskTransformation(R.drawable.star);
			case Butterfly:
				return new MaskTransformation(R.drawable.butterfly);
			case Eagle:
				return new MaskTransformation(R.drawable.egal);
			case Lion:
				return new MaskTransformation(R.drawable.lion);
			case Heart:
				return new MaskTransformation(R.drawable.heart);
			case Monkey:
				return new MaskTransformation(R.drawable.monkey);
			case Rabbit:
				return new MaskTransformation(R.drawable.rabbit);
			case PawPrint:
				return new MaskTransformation(R.drawable.pawprint);
			default:
				return null;
		}
	}

}
