/*
 * Binds images to SimpleDraweeView instances through Fresco's image pipeline, and also finds the
 * external cache folder, clears caches and reports the disk cache size. Most binding methods first
 * call clearCache, which empties every memory cache once the pipeline's bitmap count reaches its
 * default limit. They then build a GenericDraweeHierarchy with placeholder, progress and failure
 * drawables, or an ImageRequest with resize, progressive or post-processing options, or both, and
 * install the result through a controller. Controllers built with setOldController let Fresco
 * reuse the view's current one instead of allocating another. Fresco must be initialized before
 * any pipeline method runs, since each reaches the pipeline through the Fresco static accessors.
 */
package com.brarono.ds.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.memory.BitmapCounterConfig;
import com.facebook.imagepipeline.memory.BitmapCounterProvider;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoUtil {

    /**
     * Length in milliseconds of the fade from placeholder to loaded image, shared by every
     * hierarchy built here.
     */
    private static final int FADE_DURATION = 500;


    /**
     * 获取外置sd卡缓存文件夹
     */
    public static File getExternalCacheDir(Context context) {
        // From API 8 the framework supplies the folder, but it returns null when external storage
        // is not mounted, so callers must handle a null result.
        if (hasExternalCacheDir()) {
            return context.getExternalCacheDir();
        }
        // 对于早于API 8的版本，则在SD卡路径下手动指定“应用包名/cache/”路径
        String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        // For package a.b this gives <external root>/Android/data/a.b/cache/. The empty file name
        // makes the returned File denote that folder itself.
        return createFile(Environment.getExternalStorageDirectory().getPath() + cacheDir, "");
    }


    /**
     * True on API 8 (FROYO) and above, where Context.getExternalCacheDir exists.
     */
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Only the folder chain is created. The named file is never created on disk, so the returned
     * File may not exist yet.
     */
    public static File createFile(String folderPath, String fileName) {
        File destDir = new File(folderPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return new File(folderPath, fileName);
    }

    /**
     * With an empty or null url only the scale type changes, so whatever the view showed before
     * stays visible.
     */
    public static void setImageUrl(SimpleDraweeView simpleDraweeView, String url) {
        clearCache();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            simpleDraweeView.setImageURI(uri);
        } else {
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }



    /**
     * Each call replaces the view's whole hierarchy. defaultId is shown CENTER_CROP while loading,
     * as the progress image and on failure, and the loaded image is stretched FIT_XY. An empty url
     * leaves the view completely unchanged, hierarchy included.
     */
    public static void setImageUrl(Context context, SimpleDraweeView image, String url, int defaultId) {
        clearCache();
        if (!TextUtils.isEmpty(url)) {
            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(
                    context.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setFadeDuration(FADE_DURATION)
                    .setPlaceholderImage(ContextCompat.getDrawable(context, defaultId),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setProgressBarImage(ContextCompat.getDrawable(context, defaultId),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(ContextCompat.getDrawable(context, defaultId),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            image.setHierarchy(genericDraweeHierarchy);
            Uri uri = Uri.parse(url);
            image.setImageURI(uri);
        }
    }

    /**
     * Same flow as the FIT_XY variant above, but the default drawable is drawn CENTER_INSIDE, so
     * it is only ever scaled down. For an empty url the default is set directly with
     * setImageResource and stretched FIT_XY, bypassing the pipeline.
     */
    public static void setImageUrlFitCenter(Context context, SimpleDraweeView image, String url, int defaultId) {
        clearCache();
        if (!TextUtils.isEmpty(url)) {
            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(
                    context.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setFadeDuration(FADE_DURATION)
                    .setPlaceholderImage(ContextCompat.getDrawable(context, defaultId),
                            ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setProgressBarImage(ContextCompat.getDrawable(context, defaultId),
                            ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setFailureImage(ContextCompat.getDrawable(context, defaultId),
                            ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();
            image.setHierarchy(genericDraweeHierarchy);
            Uri uri = Uri.parse(url);
            image.setImageURI(uri);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(defaultId);
        }

    }

    /**
     * ResizeOptions make the pipeline decode near width×height, so a 2000×1500 photo bound for a
     * 200×150 slot is held as a much smaller bitmap. An empty url only changes the scale type.
     */
    public static void setImageUrl(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        clearCache();
        if (!TextUtils.isEmpty(url)) { /**该种方式加载图片非常重要,关系到Fresco管理内存的调配*/
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            simpleDraweeView.setController(draweeController);
        } else {
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Same as the four-argument overload, except that an empty url shows defaultres through
     * setImageResource, stretched FIT_XY.
     */
    public static void setImageUrl(SimpleDraweeView simpleDraweeView, String url, int width, int height, int defaultres) {
        clearCache();
        if (!TextUtils.isEmpty(url)) { /**该种方式加载图片非常重要,关系到Fresco管理内存的调配*/
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            simpleDraweeView.setController(draweeController);
        } else {
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            simpleDraweeView.setImageResource(defaultres);
        }
    }

    public static void setLocalImage(SimpleDraweeView sdv, int resId) {
        clearCache();
        Uri uri = Uri.parse("res://" + sdv.getContext().getResources().getResourceEntryName(resId)
                + "/" + resId);
        sdv.setImageURI(uri);
    }


    /**
     * Progressive rendering lets a progressive JPEG appear in coarse passes before it has fully
     * downloaded. An empty url only changes the scale type.
     */
    public static void setImageController(SimpleDraweeView simpleDraweeView, String url) {
        clearCache();
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public static void setImageController(SimpleDraweeView simpleDraweeView, String url, int placeHolder) {
        clearCache();
        // The hierarchy is set before the url check, so the placeholder applies even when url is
        // empty.
        simpleDraweeView.setHierarchy(getLocalDraweeHierarchy(simpleDraweeView.getContext(), placeHolder));
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public static void setOrignalImageController(SimpleDraweeView simpleDraweeView, String url, int placeHolder) {
        clearCache();
        // Same as setImageController with a placeholder, but the hierarchy shows the loaded image
        // FIT_CENTER, keeping its aspect ratio.
        simpleDraweeView.setHierarchy(getOriginalDraweeHierarchy(simpleDraweeView.getContext(), placeHolder));
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
        } else {
            simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public static void setLocalImageController(SimpleDraweeView sdv, int resId) {
        clearCache();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("res://" + sdv.getContext().getResources()
                        .getResourceEntryName(resId) + "/" + resId))
                .setProgressiveRenderingEnabled(true)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(sdv.getController())
                .build();
        sdv.setController(controller);
    }

    public static void setGifUrl(SimpleDraweeView sv, String url) {
        clearCache();
        if (!TextUtils.isEmpty(url)) {
            // Animated images start playing once loaded, and a failed load can be retried by
            // tapping the view. No old controller is passed, so each call builds a new one.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .build();
            sv.setController(controller);
        }
    }

    /**
     * 清理缓存
     */
    public static void clearMemoryCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // This drops both the bitmap and the encoded memory caches for the whole pipeline, while
        // the disk cache stays. Any view may then decode its image again.
        imagePipeline.clearMemoryCaches();
    }

    public static void clearImageCacheByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Both checks only skip eviction calls when nothing is cached, and only entries keyed
            // by exactly this URI string are affected.
            boolean isInMemoryCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(url));
            if (isInMemoryCache) {
                imagePipeline.evictFromMemoryCache(Uri.parse(url));
            }
            // isInDiskCacheSync waits for the disk check, so a disk entry is always found and
            // evicted.
            boolean isInDiskCacheSync = imagePipeline.isInDiskCacheSync(Uri.parse(url));
            if (isInDiskCacheSync) {
                imagePipeline.evictFromDiskCache(Uri.parse(url));
            }
        }
    }

    /**
     * 滤镜效果
     *
     * @param sdv 要设置滤镜效果图片的imageview
     * @param url 图片地址
     */
    public static void setImageUrlGreyProcessor(SimpleDraweeView sdv, String url) {
        // Unlike most binders, this one does not call clearCache. The postprocessor runs on the
        // decoded bitmap before it reaches the view.
        if (!TextUtils.isEmpty(url)) {
            BasePostprocessor greyImageProcessor = new BasePostprocessor() {
                @Override
                public void process(Bitmap bitmap) {
                    //处理bitmap使其变为灰色
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Saturation 0 maps each pixel's RGB to a single weighted grey value and keeps
                    // alpha.
                    colorMatrix.setSaturation(0);
                    ColorMatrixColorFilter colorMatrixFilter
                            = new ColorMatrixColorFilter(colorMatrix);
                    paint.setColorFilter(colorMatrixFilter);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }

                @Override
                public String getName() {
                    // The name identifies this postprocessor to the pipeline. The blur
                    // postprocessor uses a different name.
                    return "greyImageProcessor";
                }
            };

            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setPostprocessor(greyImageProcessor)
                            .build();

            PipelineDraweeController controller = (PipelineDraweeController)Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(sdv.getController())
                    .build();
            sdv.setController(controller);
        }
    }

    /**
     * 模糊效果
     */
    public static void setShrikImage(Context context, SimpleDraweeView sdv, String url) {
        if (!TextUtils.isEmpty(url)) {
            final BasePostprocessor shrinkImageProcessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "shrinkImageProcessor";
                }

                @Override
                public void process(final Bitmap bitmap) {
                    // The return value is not used, so only changes made to the passed bitmap
                    // itself reach the view. The value 20 is passed through unchanged.
                    BlurUtils.fastblurOrigin(bitmap, 20);
                }
            };

            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setPostprocessor(shrinkImageProcessor)
                            .build();

            PipelineDraweeController controller = (PipelineDraweeController)Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(sdv.getController())
                    .build();
            sdv.setController(controller);
        }
    }


    /**
     * Same layers as getLocalDraweeHierarchy, plus circular rounding when isCircle is true. That
     * rounding clips the image to a circle inscribed in the view.
     */
    private static GenericDraweeHierarchy getDraweeHierarchy(Context context, int placeHolder, boolean isCircle) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setFadeDuration(FADE_DURATION)
                        .setPlaceholderImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setProgressBarImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE);

        //若显示圆形角
        if (isCircle) {
            builder.setRoundingParams(RoundingParams.asCircle());
        }
        return builder.build();
    }

    /**
     * FIT_XY stretches the loaded image to fill both dimensions, so it can distort images whose
     * aspect ratio differs from the view's. Placeholders stay CENTER_INSIDE.
     */
    private static GenericDraweeHierarchy getLocalDraweeHierarchy(Context context, int placeHolder) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setFadeDuration(FADE_DURATION)
                        .setPlaceholderImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setProgressBarImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE);
        return builder.build();
    }

    /**
     * FIT_CENTER scales the image to fit inside the view, keeping its aspect ratio, so empty bands
     * may remain on two sides.
     */
    private static GenericDraweeHierarchy getOriginalDraweeHierarchy(Context context, int placeHolder) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setFadeDuration(FADE_DURATION)
                        .setPlaceholderImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setProgressBarImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(ContextCompat.getDrawable(context, placeHolder),
                                ScalingUtils.ScaleType.CENTER_INSIDE);
        return builder.build();
    }

    /**
     * Once the pipeline's bitmap count reaches Fresco's default maximum, all memory caches are
     * dropped, not only this view's entry. Any image shown elsewhere may then be decoded again on
     * its next bind.
     */
    private static void clearCache() {
        // The count comes from a process-wide counter, so bitmaps held for any view in the app can
        // trigger the clear.
        if (BitmapCounterProvider.get().getCount() >= BitmapCounterConfig.DEFAULT_MAX_BITMAP_COUNT) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * 获取图片缓存大小
     *
     * @return 单位M ,保留整数
     */
    public static float showCacheSize() {
        // The main disk cache size is reported in bytes. Any non-positive value is reported as 0.
        long cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();

        float cacheSizeTemp;
        if (cacheSize <= 0) {
            cacheSizeTemp = 0;
        } else {
            // The long division truncates before rounding, so the result is whole megabytes
            // rounded down: 5,767,168 bytes (5.5 MB) gives 5.
            cacheSizeTemp = Math.round(cacheSize / 1024 / 1024);//单位M
        }
        return cacheSizeTemp;
    }
}
