package com.facebook.ads;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here: LatinIME only declares a
 * field of this type, and no ad is shown.
 */
public class AdView {
}
