/*
 * Draws a slanted tile in onDraw from the state set through its setters, each of which calls
 * invalidate so the next draw picks it up. The outline path clips every layer. The box drawable is
 * stretched to the view first, then the backdrop bitmap is scaled to the same bounds, then the
 * icon and title are stacked from two thirds down. index is only stored and returned for the
 * caller.
 */
package tv.nornevan.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A home tile drawn as a parallelogram slanted by SLANT px: the box drawable, the backdrop image
 * clipped to the tile's shape, and an icon with a title in the lower part.
 */
public class ParallogramImageView extends ImageView {
    private static final int SLANT = 110;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path shape = new Path();
    private Drawable box;
    private Bitmap backgroundImage;
    private Bitmap icon;
    private String title;
    private int titleColor = Color.WHITE;
    private int index;

    public ParallogramImageView(Context context) {
        super(context);
    }

    public ParallogramImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBoxBackground(Context context, int drawableId) {
        box = ContextCompat.getDrawable(context, drawableId);
        invalidate();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
        invalidate();
    }

    /**
     * Sets the icon and the title written under it, in the given colour ("#98a09e").
     */
    public void setBackgroundImageWithText(Bitmap bitmap, String title, String color) {
        icon = bitmap;
        this.title = title;
        titleColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        shape.reset();
        // For a 400 x 300 view the corners are (110,0), (400,0), (290,300) and (0,300), so the top
        // edge is pushed right and the bottom edge left by SLANT.
        shape.moveTo(SLANT, 0);
        shape.lineTo(width, 0);
        shape.lineTo(width - SLANT, height);
        shape.lineTo(0, height);
        shape.close();
        // save and restore bracket the clip, so super.onDraw below draws the ImageView's own
        // content without it.
        canvas.save();
        canvas.clipPath(shape);
        if (box != null) {
            box.setBounds(0, 0, width, height);
            box.draw(canvas);
        }
        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, width, height), paint);
        }
        int centerX = width / 2;
        // The icon's top sits at two thirds of the height, 200 for a 300 px tall view; with an
        // icon the title goes below it, otherwise at that line.
        int iconTop = height * 2 / 3;
        if (icon != null) {
            canvas.drawBitmap(icon, centerX - icon.getWidth() / 2, iconTop, paint);
            iconTop += icon.getHeight();
        }
        if (title != null) {
            paint.setColor(titleColor);
            paint.setTextSize(22);
            paint.setTextAlign(Paint.Align.CENTER);
            // The tile's middle along its bottom edge lies SLANT/2 left of centerX, so the title
            // shifts left by SLANT/3 (36 px by integer division) and sits 30 px below the icon's
            // bottom.
            canvas.drawText(title, centerX - SLANT / 3, iconTop + 30, paint);
        }
        canvas.restore();
        super.onDraw(canvas);
    }
}
