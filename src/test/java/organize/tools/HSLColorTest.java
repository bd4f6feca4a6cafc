/*
 * Checks toRGB on pure red, green and blue, on -60 wrapping to magenta, on zero saturation giving
 * grey (127.5 rounded to 128), and on zero lightness giving black.
 */
package organize.tools;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class HSLColorTest {

  @Test
  public void pureHuesWrapAndZeroLightnessIsBlack() {
    assertEquals(new Color(255, 0, 0), HSLColor.toRGB(0, 100, 50));
    assertEquals(new Color(0, 255, 0), HSLColor.toRGB(120, 100, 50));
    assertEquals(new Color(0, 0, 255), HSLColor.toRGB(240, 100, 50));
    assertEquals(new Color(255, 0, 255), HSLColor.toRGB(-60, 100, 50));
    assertEquals(new Color(128, 128, 128), HSLColor.toRGB(200, 0, 50));
    assertEquals(Color.BLACK, HSLColor.toRGB(-30, 60, 0));
  }
}
