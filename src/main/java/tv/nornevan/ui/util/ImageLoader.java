/*
 * Wrappers over the Glide request builder that load images into views, each choosing its own
 * placeholder and scaling. Most build the request from the application context rather than the
 * view's, and several do nothing when that context is null. A string with neither '/' nor "http"
 * is treated as a bundled drawable name and resolved through a separate lookup, not Glide. The
 * parallelogram variants load into a sized SimpleTarget and hand the bitmap to the custom view,
 * which then needs invalidate to redraw.
 */
package tv.nornevan.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.customui.ParallogramImageView;

public class ImageLoader {

    /**
     * The context argument is not used. Decoding as a bitmap shows animated images as a still
     * frame, and dontAnimate removes the transition from the placeholder.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(imageUrl).asBitmap().placeholder(R.mipmap.no_image).dontAnimate().into(imageView);
    }

    /**
     * url must be non-null, since contains is called on it. A slash or "http" sends it to Glide
     * with center crop; otherwise a name such as "e_media_unselected" is resolved as a drawable.
     */
    public static void loadImageOrDrawable(ImageView imageView, String url) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            if (url.contains("/") || url.contains("http")) {
                Logger.log("Http url " + url);
                Glide.with(context).load(url).asBitmap().dontAnimate().centerCrop().into(imageView);

            } else {
                int resId = tv.nornevan.crypto.ImageLoader.getDrawableId(imageView.getContext(), url);
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), resId));
            }
        }
    }

    /**
     * Glide decodes to fit width by height and delivers the bitmap through the callback. Because
     * the view paints the bitmap itself, it must be set and then invalidated. No placeholder is
     * shown, and nothing happens if the load fails.
     */
    public static void loadParallogramImage(final ParallogramImageView imageView, String imageUrl, final int width, final int height) {
        Glide.with(BaseApplication.getAppContext()).load(imageUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setBackgroundImage(resource);
                imageView.invalidate();
            }
        });
    }

    /**
     * Same flow as loadParallogramImage, but the title and description are handed to the view to
     * draw with the bitmap.
     */
    public static void loadParallogramImageWithText(final ParallogramImageView imageView, String imageUrl, final int width, final int height, final String title, final String urlDescription) {

        Glide.with(BaseApplication.getAppContext()).load(imageUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setBackgroundImageWithText(resource, title, urlDescription);
                imageView.invalidate();
            }
        });
    }

    /**
     * Unlike loadImage, this keeps Glide's default animation and does not force bitmap decoding.
     */
    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView) {
        Glide.with(BaseApplication.getAppContext()).load(imageUrl).placeholder(R.mipmap.no_image).into(imageView);
    }

    /**
     * Uses the movie placeholder and center-crops to fill the view.
     */
    public static void loadMovieImage(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            Glide.with(context).load(imageUrl).asBitmap().placeholder(R.mipmap.no_image_movie).dontAnimate().centerCrop().into(imageView);

        }
    }

    /**
     * Like loadMovieImage without dontAnimate and centerCrop, so the view's own scale type decides
     * the fit.
     */
    public static void loadMovieImageNoCrossFade(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            Glide.with(context).load(imageUrl).asBitmap().placeholder(R.mipmap.no_image_movie).into(imageView);
        }
    }

    /**
     * Applies only fitCenter and the generic placeholder; no other transformation is set here.
     */
    public static void loadImageCircle(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.no_image).dontAnimate().fitCenter().into(imageView);

        }
    }

    /**
     * Movie placeholder, scaled with fitCenter so the whole image stays visible.
     */
    public static void loadMovieImageFit(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.no_image_movie).fitCenter().into(imageView);

        }
    }

    /**
     * Generic placeholder with fitCenter scaling.
     */
    public static void loadImageFit(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.no_image).fitCenter().into(imageView);

        }
    }

    /**
     * Same as loadImageFit but with the live-TV placeholder.
     */
    public static void loadLiveTvImage(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.no_image_live_tv).fitCenter().into(imageView);

        }
    }

    /**
     * Unlike loadImageOrDrawable, a null, empty or blank url leaves the view untouched.
     */
    public static void setImageOrDrawable(ImageView imageView, String url) {
        if (url != null && !url.trim().isEmpty()) {
            // Same drawable-name rule as loadImageOrDrawable, but the URL branch sets no
            // placeholder or scaling.
            if (!url.contains("/") && !url.contains("http")) {

                int resId = tv.nornevan.crypto.ImageLoader.getDrawableId(imageView.getContext(), url);

                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), resId));
            } else {

                final Context context = BaseApplication.getAppContext();
                if (context != null) {
                    Glide.with(context).load(url).asBitmap().into(imageView);
                }
            }
        }
    }


}
