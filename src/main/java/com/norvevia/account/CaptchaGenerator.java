/*
 * Draws a random numeric code onto a small white bitmap and crosses it with random lines. Each
 * digit gets its own color, skew, boldness and height. One shared instance keeps the most recent
 * code, so createCaptchaImage must run before getCode, and each new image replaces the code to
 * check against. All sizes are pixels, converted from dp once when the class loads.
 */
package com.norvevia.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import java.security.SecureRandom;
import java.util.Random;

import norvevia.skin.SkinManager;

public final class CaptchaGenerator {
  /**
   * Created lazily by getInstance, so every caller shares it and also shares the last generated
   * code.
   */
  private static CaptchaGenerator instance;
  private String code;
  private int width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT, charGap = DEFAULT_CHAR_GAP,
      xJitter = DEFAULT_X_JITTER, baseY = DEFAULT_BASE_Y, yJitter = DEFAULT_Y_JITTER,
      codeLength = 4, lineCount = 5, textSize = DEFAULT_TEXT_SIZE, lastX, currentY;
  private Random random = new SecureRandom();
  private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

  /**
   * Computed when the class is initialized, so the SkinManager host context must already exist by
   * then.
   */
  private static final int DEFAULT_WIDTH = dpToPx(60), DEFAULT_HEIGHT = dpToPx(30),
      DEFAULT_CHAR_GAP = dpToPx(5), DEFAULT_X_JITTER = dpToPx(10), DEFAULT_BASE_Y = dpToPx(15),
      DEFAULT_Y_JITTER = dpToPx(10), DEFAULT_TEXT_SIZE = dpToPx(20);

  /**
   * The cast truncates, so at density 1.5 the 5 dp gap becomes 7 px rather than 7.5.
   */
  private static int dpToPx(float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, 
        SkinManager.getInstance().getHostContext().getResources().getDisplayMetrics());
  }

  public static CaptchaGenerator getInstance() {
    if (instance == null) {
      instance = new CaptchaGenerator();
    }
    return instance;
  }

  private String generateCode() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < codeLength; i++) {
      sb.append(DIGITS[random.nextInt(DIGITS.length)]);
    }
    return sb.toString();
  }

  /**
   * Draws again until at least one channel is 200 or below, so no near-white color lands on the
   * white background.
   */
  private int randomColor() {
    int red, green, blue;
    do {
      red = random.nextInt(256) / 1;
      green = random.nextInt(256) / 1;
      blue = random.nextInt(256) / 1;
    } while (red > 200 && green > 200 && blue > 200);

    return Color.rgb(red, green, blue);
  }

  public final Bitmap createCaptchaImage() {
    lastX = 0;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    code = generateCode();

    canvas.drawColor(Color.WHITE);

    Paint paint = new Paint();
    paint.setTextSize(textSize);

    for (int i = 0; i < code.length(); i++) {
      paint.setColor(randomColor());
      paint.setFakeBoldText(random.nextBoolean());

      // nextInt(2) is 0 or 1, so the skew starts as 0 or 0.25, and the sign flip makes it -0.25, 0
      // or 0.25.
      float skewX = (0 + random.nextInt(2)) / 4.0f;
      skewX = random.nextBoolean() ? skewX : -skewX;
      paint.setTextSkewX(skewX);

      // keep at least a fifth of the text size between characters
      int offset = random.nextInt(xJitter);
      // With textSize 40 px and xJitter 20 px, a drawn offset of 3 is raised to 8, so each step is
      // 8 to 19 px plus charGap.
      if (offset < textSize / 5) {
        offset = textSize / 5;
      }
      // lastX starts at 0 and only grows, so even the first digit sits one full step in from the
      // left edge.
      lastX += offset + charGap;
      currentY = baseY + random.nextInt(yJitter);
      canvas.drawText("" + code.charAt(i), lastX, currentY, paint);
    }

    // The lines are drawn after the digits, so they run over the text.
    for (int i = 0; i < lineCount; i++) {
      int lineColor = randomColor();
      int startX = random.nextInt(width);
      int startY = random.nextInt(height);
      int endX = random.nextInt(width);
      int endY = random.nextInt(height);
      paint.setStrokeWidth(1.0f);
      paint.setColor(lineColor);
      canvas.drawLine(startX, startY, endX, endY, paint);
    }

    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
    return bitmap;
  }

  /**
   * Null until the first createCaptchaImage call.
   */
  public final String getCode() {
    return code;
  }
}
