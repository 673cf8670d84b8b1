package prefs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * A cover placeholder: a rectangle of one colour with a letter centred on it, sized to whatever
 * bounds it is given.
 */
public class LetterAvatar extends ShapeDrawable {

    private final String letter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LetterAvatar(String letter, int color) {
        super(new RectShape());
        this.letter = letter;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // No intrinsic size (-1, not ShapeDrawable's 0, which an ImageView skips drawing): the
        // view gives it its own bounds.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(letter, r.exactCenterX(), y, textPaint);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public LetterAvatar build(String letter, int color) {
            return new LetterAvatar(letter, color);
        }
    }
}
