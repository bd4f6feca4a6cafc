package organize.tools;

import java.awt.Color;

/**
 * Converts HSL to RGB. Hue is in degrees and wraps, so -60 is 300; saturation and lightness are
 * percentages from 0 to 100.
 */
public class HSLColor {

  public static Color toRGB(float hue, float sat, float light) {
    float h = ((hue % 360) + 360) % 360 / 30;
    float l = light / 100;
    float a = sat / 100 * Math.min(l, 1 - l);
    return new Color(channel(0, h, l, a), channel(8, h, l, a), channel(4, h, l, a));
  }

  // n is 0 for red, 8 for green and 4 for blue; h is the hue in twelfths of the circle.
  static int channel(int n, float h, float l, float a) {
    float k = (n + h) % 12;
    return Math.round(255 * (l - a * Math.max(-1, Math.min(Math.min(k - 3, 9 - k), 1))));
  }
}
