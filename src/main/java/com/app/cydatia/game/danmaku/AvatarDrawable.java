package com.app.cydatia.game.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A barrage sender's avatar, drawn as a circle inside its bounds.
 */
public class AvatarDrawable extends BitmapDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** danmakuTag: the barrage entry's tag; the drawing does not depend on it. */
    public AvatarDrawable(Context context, Bitmap avatar, Object danmakuTag) {
        super(context.getResources(), avatar);
        paint.setShader(new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.width() / 2f, bounds.height() / 2f, radius, paint);
        canvas.restore();
    }
}
