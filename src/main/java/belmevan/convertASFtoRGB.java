/*
 * Turns a text grid of per-pixel "avg;stdev;freq" cells into colours: the average picks the hue,
 * the deviation lowers saturation and the frequency sets lightness, each first scaled to a clamped
 * 0-100 percent using the bounds in range. The colours go to a PNG named after id and are returned
 * as "x y hex" text, while the raw averages and deviations are kept as text in avgstd. Lines
 * starting with "#" are skipped; each other line is one x column, with y flipped so its first cell
 * is the bottom row.
 */
package belmevan;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.imageio.ImageIO;

import organize.tools.HSLColor;

public class convertASFtoRGB {
  /**
   * Holds the "avg;stdev" grid from the latest ASFtoRGB call; reset at the start of each call.
   */
  String avgstd = new String();

  public String ASFtoRGB(String mergmap, boolean hueShifts, String range, int size, int id) throws IOException {
    String xycolor = new String();
    avgstd = new String();
    int minhue = 240;
    int maxhue = 360;
    if (hueShifts) {
      minhue = 240;
      maxhue = 300;
    }
    // This is 240 by default and 300 with hueShifts, so hue = minhue - degrees runs from 240 at 0
    // percent down to 0 or -60 at 100 percent.
    int maxdegrees = minhue + (360 - maxhue);
    // range lists max and min pairs in the order average, deviation, frequency.
    String[] sarr = range.split(",");
    double maxa = Double.parseDouble(sarr[0]);
    double mina = Double.parseDouble(sarr[1]);
    double maxs = Double.parseDouble(sarr[2]);
    double mins = Double.parseDouble(sarr[3]);
    double maxf = Double.parseDouble(sarr[4]);
    double minf = Double.parseDouble(sarr[5]);
    int currX = -1;
    double[][] avgarr = new double[size][size];
    double[][] stdevarr = new double[size][size];
    String[][] hex = new String[size][size];
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    String[] merge = mergmap.split("\n");
    for (int i = 0; i < merge.length; i++) {
      String line = merge[i];
      if (!line.startsWith("#")) {
        currX++;
        String[] arr = line.split("\t");
        for (int currY = 0; currY < arr.length; currY++) {
          String[] arr2 = arr[currY].split(";");
          double avg = Double.parseDouble(arr2[0]);
          double stdev = Double.parseDouble(arr2[1]);
          double freq = Double.parseDouble(arr2[2]);
          int newX = currX;
          int newY = size - 1 - currY;
          avgarr[newX][newY] = avg;
          stdevarr[newX][newY] = stdev;
          /* 0-100% scale */
          int aPerc = (int) Math.round(((avg - mina) * 100) / (maxa - mina));
          // E.g. avg 7.5 with mina 5 and maxa 10 gives 50 percent; values outside the bounds clamp
          // to 0 or 100.
          aPerc = aPerc < 0 ? 0 : aPerc;
          aPerc = aPerc > 100 ? 100 : aPerc;
          int sPerc = (int) Math.round(((stdev - mins) * 100) / (maxs - mins));
          sPerc = sPerc < 0 ? 0 : sPerc;
          sPerc = sPerc > 100 ? 100 : sPerc;
          int fPerc = (int) Math.round(((freq - minf) * 100) / (maxf - minf));
          fPerc = fPerc < 0 ? 0 : fPerc;
          fPerc = fPerc > 100 ? 100 : fPerc;
          /* ASF degrees */
          int degrees = (maxdegrees * aPerc) / 100;
          int hue = minhue - degrees;
          int sat = 100 - sPerc;
          // Integer division keeps lightness within 0..50.
          int light = fPerc / 2;
          int rgb = HSLColor.toRGB(hue, sat, light).getRGB();
          // Masking drops the alpha byte; the padding below restores leading zeros so each code
          // has six hex digits, e.g. "ff" becomes "0000ff".
          String hextmp = Integer.toHexString(rgb & 0xffffff);
          if (hextmp.length() < 6) {
            String add = new String();
            int pos = 6 - hextmp.length();
            for (int p = 0; p < pos; p++) {
              add += "0";
            }
            hextmp = add + hextmp;
          }
          hex[newX][newY] = hextmp;
          image.setRGB(newX, newY, rgb);
        }
      }
    }
    // writes out PNG image
    ImageIO.write(image, "png", new File(Integer.toString(id) + ".png"));
    // Locale.ROOT keeps "." as the decimal separator; at most two fraction digits are written, and
    // cells never filled print as 0.
    DecimalFormat df = new DecimalFormat("###0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    for (int y = 0; y < avgarr.length; y++) {
      for (int x = 0; x < avgarr[y].length; x++) {
        String avgout = Double.isNaN(avgarr[x][y]) ? "null" : df.format(avgarr[x][y]);
        String stout = Double.isNaN(stdevarr[x][y]) ? "null" : df.format(stdevarr[x][y]);
        avgstd += avgout + ";" + stout + "\t";
      }
      avgstd += "\n";
    }

    for (int y = 0; y < avgarr.length; y++) {
      for (int x = 0; x < avgarr[y].length; x++) {
        // Cells never filled have a null hex and print the text "null".
        xycolor += Integer.toString(x) + " " + Integer.toString(y) + " " + hex[x][y] + "\t";
      }
      xycolor += "\n";
    }
    return xycolor;
  }
}
