/*
 * Stand-in for a GPUImage filter: it keeps no settings, as the GPUImage stand-in draws nothing.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    public void setContrast(float contrast) {
    }
}
