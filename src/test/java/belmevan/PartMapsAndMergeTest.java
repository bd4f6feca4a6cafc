/*
 * Checks that G_CreatePartMaps puts each molecule where I_CreateBins reports it, with y mirrored,
 * and that H_MapMerger yields a per-pixel mean, population deviation and log-scaled frequency, or
 * a molecule count under occupancy.
 */
package belmevan;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PartMapsAndMergeTest {

  @Test
  public void partMapsLandOnTheCreateBinsPixelBeforeItsFlip() {
    String fp = String.join(";", Collections.nCopies(200, "0.1")) + ";";
    // With size 100 and range 0 to 1, a lands on x = floor(0.25*99)+30 = 54 and y =
    // floor(0.9*99)-80 = 9, and b on 89 and 14; descriptor columns 0 to 3 and 6 give the values
    // table below.
    ArrayList<String> transposed = new ArrayList<>(Arrays.asList(
        "a;NoTag 0.25;0.9 10;20;30;40;0.2;0.9;5; " + fp + " 0.5",
        "b;NoTag 0.6;0.95 11;21;31;41;0.2;0.9;6; " + fp + " 0.5"));
    double[] pcminmax = {0, 1};
    ArrayList<String> bins = new I_CreateBins().createBins(transposed, 100, pcminmax, new ArrayList<>(Arrays.asList("1", "2")));
    ArrayList<String> partMaps = new G_CreatePartMaps().creatPartMaps(transposed, pcminmax, 100);

    assertEquals(5, partMaps.size());
    String[][] values = {{"10", "11"}, {"20", "21"}, {"30", "31"}, {"40", "41"}, {"5", "6"}};
    for (int p = 0; p < partMaps.size(); p++) {
      String[] lines = partMaps.get(p).split("\n");
      for (int m = 0; m < 2; m++) {
        String[] bin = bins.get(m).split(" ");
        String[] part = lines[m].split(" ");
        assertEquals(bin[2], part[0]);
        // The bin line's third field must equal the part-map x, and its second field must be 99
        // minus the part-map y.
        assertEquals(99 - Integer.parseInt(bin[1]), Integer.parseInt(part[1]));
        assertEquals(values[p][m], part[2]);
      }
    }
  }

  @Test
  public void mergeGivesMeanDeviationAndLogFrequencyPerPixel() {
    // Pixel 0,1 holds 2, 4 and 6, giving mean 4 and deviation sqrt(56/3 - 16) = sqrt(8/3); as the
    // fullest pixel its frequency is ln4/ln4 = 1. Pixel 2,0 holds a single 5, so its frequency is
    // ln2/ln4.
    String merged = new H_MapMerger().mergeMap("0 1 2\n0 1 4\n0 1 6\n2 0 5\n", 3, false);
    String[] lines = merged.split("\n");
    assertEquals(3, lines.length);
    String[] cells = lines[0].split("\t");
    assertEquals(3, cells.length);
    assertEquals("NaN;NaN;0", cells[0]);
    String[] crowded = cells[1].split(";");
    assertEquals(4, Double.parseDouble(crowded[0]), 1e-12);
    assertEquals(Math.sqrt(8.0 / 3), Double.parseDouble(crowded[1]), 1e-12);
    assertEquals(1, Double.parseDouble(crowded[2]), 1e-12);
    String[] single = lines[2].split("\t")[0].split(";");
    assertEquals(5, Double.parseDouble(single[0]), 1e-12);
    assertEquals(0, Double.parseDouble(single[1]), 0);
    assertEquals(Math.log(2) / Math.log(4), Double.parseDouble(single[2]), 1e-12);
    assertEquals("NaN;NaN;0\tNaN;NaN;0\tNaN;NaN;0", lines[1]);
  }

  @Test
  public void occupancyMergeGivesTheMoleculeCount() {
    // Two hits on pixel 1,0 give average 2, deviation 0 and frequency ln3/ln3 = 1.
    String[] cells = new H_MapMerger().mergeMap("1 0 2\n1 0 4\n", 2, true).split("\n")[1].split("\t");
    assertEquals("2.0;0.0;1.0", cells[0]);
    assertEquals("NaN;NaN;0", cells[1]);
  }
}
