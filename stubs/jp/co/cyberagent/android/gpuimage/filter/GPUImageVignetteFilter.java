/*
 * Stand-in for a GPUImage filter: it keeps no settings, as the GPUImage stand-in draws nothing.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    public void setVignetteCenter(PointF center) {
    }

    public void setVignetteColor(float[] color) {
    }

    public void setVignetteStart(float start) {
    }

    public void setVignetteEnd(float end) {
    }
}
