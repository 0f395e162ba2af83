/*
 * GIF drawable that reports its intrinsic width and height scaled from a source density to the
 * screen's density, as bitmaps are. Each constructor hands its source to GifDrawable and then
 * reads the target density from the context's display metrics. The source density starts at
 * DENSITY_DEFAULT and can be changed with setDensity. Only the reported size is scaled; the
 * decoded frames are not touched here.
 */
package cn.obnotra.iov.app.ui.graphics.drawable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 支持设定密度的GifDrawable
 * @see pl.droidsonroids.gif.GifDrawable#getIntrinsicHeight()
 * @see pl.droidsonroids.gif.GifDrawable#getIntrinsicWidth()
 */
public class DensityGifDrawable extends GifDrawable {

    /**
     * Density the GIF's pixel size is taken to be authored for.
     */
    private int mDensity = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Replaced in init by the screen's densityDpi; the default only matters before init runs.
     */
    private int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;

    public DensityGifDrawable(final Context context, final ContentResolver recourse, final Uri uri) throws IOException {
        super(recourse, uri);
        init(context);
    }

    public DensityGifDrawable(final Context context, final AssetFileDescriptor assetFd) throws IOException {
        super(assetFd);
        init(context);
    }

    public DensityGifDrawable(final Context context, final AssetManager assets, final String assetName) throws IOException {
        super(assets, assetName);
        init(context);
    }

    public DensityGifDrawable(final Context context, final Resources resources, final int id) throws Resources.NotFoundException, IOException {
        super(resources, id);
        init(context);
    }

    public DensityGifDrawable(final Context context, final File file) throws IOException {
        super(file);
        init(context);
    }

    public DensityGifDrawable(final Context context, final FileDescriptor fd) throws IOException {
        super(fd);
        init(context);
    }

    public DensityGifDrawable(final Context context, final InputStream stream) throws IOException {
        super(stream);
        init(context);
    }

    public DensityGifDrawable(final Context context, final String filePath) throws IOException {
        super(filePath);
        init(context);
    }

    public DensityGifDrawable(final Context context, final ByteBuffer buffer) throws IOException {
        super(buffer);
        init(context);
    }

    public DensityGifDrawable(final Context context, final byte[] data) throws IOException {
        super(data);
        init(context);
    }

    private void init(final Context context){
        mTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
    }

    public int getDensity() {
        return mDensity;
    }

    /**
     * The new value is used the next time the intrinsic size is read; nothing here asks the owning
     * view to lay out again.
     */
    public void setDensity(int density) {
        this.mDensity = density;
    }

    @Override
    public int getIntrinsicWidth() {
        return scaleFromDensity(super.getIntrinsicWidth(), mDensity, mTargetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return scaleFromDensity(super.getIntrinsicHeight(), mDensity, mTargetDensity);
    }

    /**
     * @see android.util.DisplayMetrics#DENSITY_DEFAULT
     */
    private static int scaleFromDensity(int size, int sdensity, int tdensity) {
        // Equal densities, or either one zero (which would otherwise make the ratio meaningless or
        // divide by zero), return the size as it is.
        if (sdensity == tdensity) {
            return size;
        } else if (sdensity == 0 || tdensity == 0) {
            return size;
        } else {
            // Adding half the source density rounds to the nearest pixel: 33 px from 160 to 240
            // gives (7920 + 80) / 160 = 50 instead of truncating 49.5 down to 49.
            return (size * tdensity + (sdensity >> 1)) / sdensity;
        }
    }
}
