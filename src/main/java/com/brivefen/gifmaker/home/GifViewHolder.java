/*
 * Empty public class, separate from the adapter's inner GifViewHolder.
 */
package com.brivefen.gifmaker.home;

public class GifViewHolder {
}
