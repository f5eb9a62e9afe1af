/*
 * Stand-in for FFmpegMediaMetadataRetriever, whose native FFmpeg libraries are built only for
 * Android devices. The same calls, handed to jcodec's pure-Java MP4/H.264 decoder: the real
 * duration, size and frames of the file.
 */
package wseemann.media;

import android.graphics.Bitmap;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.AWTUtil;

import java.awt.image.BufferedImage;
import java.io.File;

public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_DURATION = "duration";
    public static final String METADATA_KEY_VIDEO_WIDTH = "video_width";
    public static final String METADATA_KEY_VIDEO_HEIGHT = "video_height";
    public static final int OPTION_CLOSEST = 3;

    private SeekableByteChannel channel;
    private FrameGrab frameGrab;

    public void setDataSource(String path) throws IllegalArgumentException {
        try {
            channel = NIOUtils.readableChannel(new File(path));
            frameGrab = FrameGrab.createFrameGrab(channel);
        } catch (Exception e) {
            release();
            throw new IllegalArgumentException("cannot read video " + path, e);
        }
    }

    /**
     * The duration in milliseconds, or the width or height in pixels, as text; null for other
     * keys.
     */
    public String extractMetadata(String key) {
        DemuxerTrackMeta meta = frameGrab.getVideoTrack().getMeta();
        switch (key) {
            case METADATA_KEY_DURATION:
                return String.valueOf(Math.round(meta.getTotalDuration() * 1000));
            case METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(meta.getVideoCodecMeta().getSize().getWidth());
            case METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(meta.getVideoCodecMeta().getSize().getHeight());
            default:
                return null;
        }
    }

    /**
     * The frame shown at timeUs microseconds, or null past the end or when it cannot be decoded.
     */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            Picture picture = frameGrab.seekToSecondPrecise(timeUs / 1000000.0).getNativeFrame();
            if (picture == null) {
                return null;
            }
            BufferedImage image = AWTUtil.toBufferedImage(picture);
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    public void release() {
        NIOUtils.closeQuietly(channel);
    }
}
