/*
 * Puts an image into an ImageView from a string that names either a bundled drawable resource or a
 * remote image loaded through Glide, with a placeholder shown when there is nothing to load. Also
 * applies a typeface from FontManager to a TextView by font name.
 */
package tv.nornevan.crypto;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import tv.nornevan.R;
import tv.nornevan.customui.FontManager;

public class ImageLoader
{
  /**
   * getIdentifier returns 0 rather than throwing when no drawable has this name, so callers get 0
   * for unknown names.
   */
  public static int getDrawableId(Context context, String url)
  {
    try
    {
      return context.getResources().getIdentifier(url,"drawable", context.getPackageName());
    } catch (Exception e)
    {
      throw new RuntimeException("Error getting Resource ID.", e);
    }
  }

  public static void loadImage(final ImageView  ivw, final String url)
  {
    loadImageWithPlaceholder(ivw, url, null, null);
  }

  public static void loadImageWithPlaceholder(final ImageView ivw, final String url, final Drawable placeholder, Drawable errorDrawable)
  {
    Drawable placeholderDrawable = placeholder;

    if (placeholderDrawable == null)
    {
      // With no placeholder given, the app's default placeholder drawable is used both while
      // loading and on error.
      placeholderDrawable = ContextCompat.getDrawable(ivw.getContext(), R.drawable.placeholder);
    }

    if (TextUtils.isEmpty(url))
    {
      ivw.setImageDrawable(placeholderDrawable);

    } else
    {
      try
      {
        // Only a plain name such as "logo" is looked up as a resource; anything with a slash or
        // "http" goes to Glide.
        if (!url.contains("/") && !url.contains("http"))
        {
          int resId = getDrawableId(ivw.getContext(), url);

          ivw.setImageDrawable(ContextCompat.getDrawable(ivw.getContext(), resId));
          return;
        }
      }catch (Exception e)
      {
        // not a bundled drawable; fall back to loading it as a URL
      }

      // Shows the placeholder at once, so the previous image is not left visible while the
      // asynchronous load runs.
      ivw.setImageDrawable(placeholderDrawable);

      // thumbnail(0.5f) first shows the image at half size; a null errorDrawable falls back to the
      // placeholder.
      Glide.with(ivw.getContext()).load(url).thumbnail(0.5f).placeholder(placeholderDrawable).error(errorDrawable != null ? errorDrawable : placeholderDrawable).crossFade().into(ivw);

    }
  }

  public static void setFont(TextView tvw, String fontName)
  {
    Typeface typeface = FontManager.getInstance().getTypeface(fontName);
    tvw.setTypeface(typeface);
  }
}
