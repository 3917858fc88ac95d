package tv.nornevan.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.b.a.g_2;

import tv.nornevan.R;
import tv.nornevan.base.BaseApplication;
import tv.nornevan.crypto.ImageMap;
import tv.nornevan.customui.ParallogramImageView;

/**
 * Static image helpers. Network loads use BaseApplication's context, and most methods do nothing
 * while that context is null.
 */
public class ImageLoader {

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        g_2.b(BaseApplication.getAppContext()).a(imageUrl).j().a(R.mipmap.no_image).b().a(imageView);
    }

    /**
     * url must not be null. A url containing "/" or "http" is loaded over the network; any other
     * value is a drawable name resolved through ImageMap.
     */
    public static void loadImageOrDrawable(ImageView imageView, String url) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            String tempUrl = "";
            if (!TextUtils.isEmpty(url))
                tempUrl = url.replace("https", "http");
            if (url.contains("/") || url.contains("http")) {
                Logger.log("Http url " + tempUrl);
                g_2.b(context).a(tempUrl).j().b().c().a(imageView);

            } else {
                int resId = ImageMap.getDrawableId(imageView.getContext(), url);
                imageView.setImageDrawable(android.support.v4.c.a_2.a(imageView.getContext(), resId));
            }
        }
    }

    public static void loadParallogramImage(final ParallogramImageView imageView, String imageUrl, final int width, final int height) {
        // The bitmap is requested at width x height and set as the view's background. invalidate
        // forces a redraw with it.
        g_2.b(BaseApplication.getAppContext()).a(imageUrl).j().a().a(new com.b.a.h.b.g<Bitmap>(width, height) {
            @Override
            public void a(Bitmap resource, com.b.a.h.a.c_2 glideAnimation) {
                imageView.setBackgroundImage(resource);
                imageView.invalidate();
            }
        });
    }

    public static void loadParallogramImageWithText(final ParallogramImageView imageView, String imageUrl, final int width, final int height, final String title, final String urlDescription) {

        g_2.b(BaseApplication.getAppContext()).a(imageUrl).j().a().a(new com.b.a.h.b.g<Bitmap>(width, height) {
            @Override
            public void a(Bitmap resource, com.b.a.h.a.c_2 glideAnimation) {
                imageView.setBackgroundImageWithText(resource, title, urlDescription);
                imageView.invalidate();
            }
        });
    }

    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView) {
        g_2.b(BaseApplication.getAppContext()).a(imageUrl).a(R.mipmap.no_image).a(imageView);
    }

    public static void loadMovieImage(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            g_2.b(context).a(imageUrl).j().a(R.mipmap.no_image_movie).b().c().a(imageView);

        }
    }

    public static void loadMovieImageNoCrossFade(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            g_2.b(context).a(imageUrl).j().a(R.mipmap.no_image_movie).a(imageView);
        }
    }

    public static void loadImageCircle(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            g_2.b(context).a(imageUrl).a(R.mipmap.no_image).b().d().a(imageView);

        }
    }

    public static void loadMovieImageFit(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            g_2.b(context).a(imageUrl).a(R.mipmap.no_image_movie).d().a(imageView);

        }
    }

    public static void loadImageFit(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            g_2.b(context).a(imageUrl).a(R.mipmap.no_image).d().a(imageView);

        }
    }

    public static void loadLiveTvImage(ImageView imageView, String imageUrl) {
        final Context context = BaseApplication.getAppContext();
        if (context != null) {
            g_2.b(context).a(imageUrl).a(R.mipmap.no_image_live_tv).d().a(imageView);

        }
    }

    /**
     * Unlike loadImageOrDrawable, a null, empty or blank url leaves the view untouched, and
     * network urls are loaded unchanged.
     */
    public static void setImageOrDrawable(ImageView imageView, String url) {
        if (url != null && !url.trim().isEmpty()) {
            if (!url.contains("/") && !url.contains("http")) {

                int resId = ImageMap.getDrawableId(imageView.getContext(), url);

                imageView.setImageDrawable(android.support.v4.c.a_2.a(imageView.getContext(), resId));
            } else {

                final Context context = BaseApplication.getAppContext();
                if (context != null) {
                    g_2.b(context).a(url).j().a(imageView);
                }
            }
        }
    }


}
