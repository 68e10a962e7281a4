/*
 * Makes a four-digit numeric check code and draws it as an image. createBitmap picks four random
 * digits, stores them in the shared code field, and draws them in random dark colours on a 200x70
 * white bitmap, with four random lines over them. The singleton keeps only the latest code, so
 * getCode returns what the most recent createBitmap drew, and null before the first call.
 */
package com.obrario.newsdk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：每次 createBitmap 生成新的4位数字验证码及其图片
 */
public class CheckCodeGenerator {
    /**
     * Digit alphabet: each of the four positions draws uniformly from these ten characters.
     */
    private static final char[] CHARS = "0123456789".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls still create
     * a single instance.
     */
    private static CheckCodeGenerator instance;

    private final Random random = new Random();
    /**
     * Overwritten by every createBitmap call; null until the first one.
     */
    private String code;

    public static synchronized CheckCodeGenerator getInstance() {
        if (instance == null) {
            instance = new CheckCodeGenerator();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        // Stored before drawing so that getCode matches the image being returned.
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // x = 20 + i*42 places the digits at 20, 62, 104 and 146. The baseline y = 50 plus
            // 0..11 stays between 50 and 61, inside the 70-pixel height.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 42, 50 + random.nextInt(12), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            // Each line's endpoints are random points inside the bitmap, and the lines are drawn
            // after the digits so they cross over them.
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * @return 最近一次生成的验证码
     */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel is limited to 0..159, keeping the colours darker than the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
