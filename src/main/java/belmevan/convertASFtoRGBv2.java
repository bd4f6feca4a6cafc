/*
 * Builds the same colour grid, PNG, avgstd text and "x y hex" output as the percent-based
 * converter, but the hue comes from the rank of each cell's average among all distinct averages,
 * so colours spread evenly over the values present. The rank table and the lookup in ASFtoRGBv2
 * must use the same text and the same rounding, since each rounded average is the map key. Every
 * line is read as one x column; no lines are skipped.
 */
package belmevan;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import organize.tools.HSLColor;

public class convertASFtoRGBv2 {

  /**
   * Up to 28 fraction digits with "." as separator; formatting then parsing normalises averages so
   * the ranking and the later lookup produce equal Double keys.
   */
  static DecimalFormat df = new DecimalFormat("#.############################", DecimalFormatSymbols.getInstance(Locale.ROOT));

  String avgstd = new String();

  public String ASFtoRGBv2(String mergmap, boolean hueShifts, String range, int size, int id) throws IOException {
    String xycolor = new String();
    avgstd = new String();
    int minhue = 240;
    int maxhue = 360;
    if (hueShifts) {
      minhue = 240;
      maxhue = 300;
    }
    int maxdegrees = minhue + (360 - maxhue);
    String[] sarr = range.split(",");
    double maxa = Double.parseDouble(sarr[0]);
    double mina = Double.parseDouble(sarr[1]);
    double maxs = Double.parseDouble(sarr[2]);
    double mins = Double.parseDouble(sarr[3]);
    double maxf = Double.parseDouble(sarr[4]);
    double minf = Double.parseDouble(sarr[5]);

    String[][] hex = new String[size][size];

    // The rank table is built from the whole grid before any pixel is coloured.
    TreeMap<Double, Integer> propAndHue = getUniqPropValueAndAssignRankAndAssignHue(mergmap);

    int currX = -1;
    double[][] avgarr = new double[size][size];
    double[][] stdevarr = new double[size][size];
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    String[] merge = mergmap.split("\n");
    for (int i = 0; i < merge.length; i++) {
      String line = merge[i];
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
        aPerc = aPerc < 0 ? 0 : aPerc;
        aPerc = aPerc > 100 ? 100 : aPerc;
        int sPerc = (int) Math.round(((stdev - mins) * 100) / (maxs - mins));
        sPerc = sPerc < 0 ? 0 : sPerc;
        sPerc = sPerc > 100 ? 100 : sPerc;
        int fPerc = (int) Math.round(((freq - minf) * 100) / (maxf - minf));
        fPerc = fPerc < 0 ? 0 : fPerc;
        fPerc = fPerc > 100 ? 100 : fPerc;
        /* rank-based hue degrees */
        int rgb = 0;
        // Cells with zero frequency get the text "000000" and leave the image pixel at its initial
        // black.
        if (freq == 0) {
          hex[newX][newY] = "000000";
        } else {
          // The qualified name selects the static formatter, not the two-digit local one declared
          // below.
          int degrees = propAndHue.get(Double.parseDouble(convertASFtoRGBv2.df.format(avg)));
          int hue = minhue - degrees;
          int sat = 100 - sPerc;
          int light = fPerc / 2;
          rgb = HSLColor.toRGB(hue, sat, light).getRGB();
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
    // This local formatter shadows the static one for the avgstd text, which keeps at most two
    // fraction digits.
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
        xycolor += Integer.toString(x) + " " + Integer.toString(y) + " " + hex[x][y] + "\t";
      }
      xycolor += "\n";
    }
    return xycolor;
  }

  /**
   * Returns, for each distinct rounded average, a hue offset of 300 times its rank divided by the
   * number of distinct values, truncated; e.g. four distinct values get 75, 150, 225 and 300 from
   * lowest to highest.
   */
  static TreeMap<Double, Integer> getUniqPropValueAndAssignRankAndAssignHue(String inFile) {
    TreeMap<Double, Double> tm = new TreeMap<Double, Double>();
    String str;
    String[] tmps = inFile.split("\n");
    for (int i = 0; i < tmps.length; i++) {
      str = tmps[i];
      String[] sarr = str.split("\t");
      for (int currY = 0; currY < sarr.length; currY++) {
        String[] sarr2 = sarr[currY].split(";");
        double avg = Double.parseDouble(sarr2[0]);
        // NaN is mapped to NaN directly, and TreeMap's Double ordering puts it after every number,
        // so it takes the highest rank.
        String format = Double.isNaN(avg) ? "NaN" : df.format(avg);
        double d = Double.parseDouble(format);
        // Key and value are the same number; the map only drops duplicates and sorts ascending.
        tm.put(d, d);
      }
    }
    // unique values in ascending order get ranks 1..n
    TreeMap<Double, Integer> propAndRank = new TreeMap<Double, Integer>();
    int control = 1;
    for (Double key : tm.keySet()) {
      propAndRank.put(key, control);
      control++;
    }
    int maxRank = propAndRank.size();

    // percent rank scaled to 0-300 hue degrees
    TreeMap<Double, Integer> propAndMaxDegree = new TreeMap<Double, Integer>();
    for (Double key : propAndRank.keySet()) {
      int rank = propAndRank.get(key);
      double perctRank = (rank / (double) maxRank) * 100;
      // With minhue 240 the highest rank yields hue 240 - 300 = -60, while the lowest gets 300/n
      // truncated.
      int maxDegree = (int) (300 * perctRank / 100);
      propAndMaxDegree.put(key, maxDegree);
    }
    return propAndMaxDegree;
  }
}
