/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivefen.gifmaker.imagegalley;

public class GifMaker {
}
