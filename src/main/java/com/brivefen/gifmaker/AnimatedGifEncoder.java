package com.brivefen.gifmaker;

/**
 * The GIF encoder SaveGifActivity writes with: the one served in Glide's gifencoder-integration.
 */
public class AnimatedGifEncoder extends com.bumptech.glide.gifencoder.AnimatedGifEncoder {
}
