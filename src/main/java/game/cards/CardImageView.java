/*
 * Shows one card as an ImageView, either a face looked up by the card's string form or a shared
 * back image. Target dimensions come from the card_width and card_height integer resources scaled
 * by display density. Images are decoded in two passes, so the bitmap is subsampled close to that
 * size instead of loaded at full resolution. The back bitmap is static, so it is decoded once by
 * the first instance built and reused by every later one.
 */
package game.cards;

import app.cards.Card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ixrabex.portugues.R;

public class CardImageView extends ImageView {
    /**
     * Shared across all instances; once non-null it is never decoded again.
     */
    public static Bitmap backBitmap = null;
    private Card card;
    private int cardHeight;
    private int cardWidth;
    private String packageName;

    public CardImageView(Context context) {
        super(context);
        initDimensions(context);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request. For
     * example, a 1000x600 image with reqWidth 200 and reqHeight 100 gives halves 500 and 300:
     * 300>100 and 500>200 gives 2; 150>100 and 250>200 gives 4; 75 is not above 100, so the result
     * is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resourceId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resourceId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resourceId, options);
    }

    private void initDimensions(Context context) {
        this.packageName = context.getPackageName();
        this.cardWidth = (int) (context.getResources().getInteger(R.integer.card_width) * context.getResources().getDisplayMetrics().density);
        this.cardHeight = (int) (context.getResources().getInteger(R.integer.card_height) * context.getResources().getDisplayMetrics().density);
        if (backBitmap == null) {
            int imageId = getResources().getIdentifier("carta_tapada", "drawable", this.packageName);
            backBitmap = decodeSampledBitmap(getResources(), imageId, this.cardHeight, this.cardWidth);
        }
    }

    public void showBack() {
        // Clearing the card makes getCarta return null while the back is showing.
        this.card = null;
        setImageBitmap(backBitmap);
    }

    public Card getCarta() {
        return this.card;
    }

    public void setCarta(Card card) {
        this.card = card;
        // card must be non-null here, because its toString() supplies the drawable name.
        int imageId = getResources().getIdentifier(this.card.toString(), "drawable", this.packageName);
        setImageBitmap(decodeSampledBitmap(getResources(), imageId, this.cardHeight, this.cardWidth));
    }
}
