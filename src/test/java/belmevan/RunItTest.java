/*
 * End-to-end checks of runIt. One test writes a small reference set, a gzipped PDB fingerprint
 * file and the PDB model files into the working directory, runs the pipeline under a German
 * default locale, and checks the gzipped JSON and the image files it writes. The other test checks
 * the colour line for one PMI pixel.
 */
package belmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;

public class RunItTest {

  /** A fingerprint line: name, 136 values (the first three given, the rest 0) and the seven descriptor columns. */
  static String line(String name, int a, int b, int c, String descriptors) {
    StringBuilder sb = new StringBuilder(name);
    for (int i = 1; i <= 136; i++) {
      sb.append('\t').append(i == 1 ? a : i == 2 ? b : i == 3 ? c : 0);
    }
    // Spaces in the descriptor string become tabs, so each line is a name, 136 values and seven
    // descriptors, all tab-separated.
    return sb + "\t" + descriptors.replace(' ', '\t');
  }

  static String repeat(String value, int times, String separator) {
    return String.join(separator, Collections.nCopies(times, value));
  }

  @Test
  public void runWritesImagesAndJsonForTheScreenedPdbs() throws IOException {
    // References 0..99 are all zero, 100..199 have 4328 in column 1; PC1 and PC2 are the mean
    // similarities to each group and PC3 the mean of both.
    List<String> refs = new ArrayList<>();
    for (int i = 0; i < 200; i++) {
      refs.add(line("ref" + i, i < 100 ? 0 : 4328, 0, 0, "10 1 1 1 0.2 0.9 3"));
    }
    Files.write(Paths.get("e2e.ref"), refs);
    String[] pdbs = {
        line("p1", 0, 0, 0, "10 1 2 5 0.2 0.9 3"),
        line("rejected", 0, 0, 7, "0 0 0 0 0.2 0.9 3"),
        line("p2", 0, 0, 0, "20 4 2 10 0.3 0.8 3"),
        line("p3", 0, 0, 0, "30 3 6 6 0.2 0.9 3"),
        line("p4", 4328, 0, 0, "12 3 3 3 0.5 0.6 2"),
        line("p5", 4328, 0, 0, "12 0 6 3 0.5 0.6 2"),
        line("p6", 2164, 0, 0, "15 3 3 3 0.1 0.95 2"),
        line("p7", 1082, 0, 0, "16 4 4 4 0.3 0.75 2"),
        line("p8", 0, 1082, 0, "8 2 2 2 0.4 0.7 2")};
    try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream("e2e.pdb.gz")))) {
      w.write(String.join("\n", pdbs) + "\n");
    }
    Files.write(Paths.get("PDB.avgs"), repeat("0", 200, ";").getBytes());
    String pc1 = repeat("0.01", 100, ";") + ";" + repeat("0", 100, ";");
    String pc2 = repeat("0", 100, ";") + ";" + repeat("0.01", 100, ";");
    // Each loading line is a leading number followed by 200 values. Row one weights the first 100
    // columns by 0.01 and row two the last 100; row three, 0.005 everywhere, is half the sum of
    // the two.
    Files.write(Paths.get("PDB.eWeV"), Arrays.asList("3 " + pc1, "2 " + pc2, "1 " + repeat("0.005", 200, ";")));
    Files.write(Paths.get("PDB.totminmax"), "0;1.5 0;1.5".getBytes());
    String[] images = {"0.png", "1.png", "2.png", "3.png", "4.png", "6.png", "pmi.png"};
    // Old images are deleted first, so the size check at the end proves that this run wrote them.
    for (String image : images) {
      Files.deleteIfExists(Paths.get(image));
    }

    // A decimal comma in the default locale must change neither the parsing nor the output.
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      runIt.main(new String[] {"e2e.ref", "e2e.pdb.gz", "e2e.json"});
    } finally {
      Locale.setDefault(locale);
    }
    // Nine PDB lines go in and eight pass screening; "rejected" is the one missing from the
    // expected infos.
    assertEquals(8, new screen031().search("e2e.ref", new ArrayList<>(Arrays.asList(pdbs))).size());

    JSONObject json;
    try (InputStream in = new GZIPInputStream(new FileInputStream("e2e.json"))) {
      json = new JSONObject(new JSONTokener(in));
    }
    // name, x, y and pc3 of each screened PDB, in input order
    Object[][] expected = {
        {"p1", 229, 280, 0.75}, {"p2", 229, 280, 0.75}, {"p3", 229, 280, 0.75},
        {"p4", 129, 180, 0.75}, {"p5", 129, 180, 0.75}, {"p6", 162, 247, 0.6667},
        {"p7", 189, 266, 0.6857}, {"p8", 189, 291, 0.6222}};
    // These are the expected first fingerprint values of each screened PDB, matching the a and b
    // passed to line(); the third value is 0 for all of them.
    int[][] firstColumns = {{0, 0}, {0, 0}, {0, 0}, {4328, 0}, {4328, 0}, {2164, 0}, {1082, 0}, {0, 1082}};
    JSONArray infos = json.getJSONArray("infos");
    assertEquals(expected.length, infos.length());
    Map<String, List<String>> pixels = new HashMap<>();
    for (int i = 0; i < expected.length; i++) {
      JSONObject info = infos.getJSONObject(i);
      assertEquals(expected[i][0], info.getString("pdb"));
      assertEquals(expected[i][1], info.getInt("x"));
      assertEquals(expected[i][2], info.getInt("y"));
      assertEquals((double) expected[i][3], info.getDouble("pc3"), 1e-9);
      JSONArray fp = info.getJSONArray("i");
      assertEquals(136, fp.length());
      assertEquals(firstColumns[i][0], fp.getInt(0));
      assertEquals(firstColumns[i][1], fp.getInt(1));
      assertEquals(0, fp.getInt(2));
      // Grouping names by pixel: p1 to p3 share one pixel, p4 and p5 another, and p6, p7 and p8
      // each have their own, five pixels in all.
      pixels.computeIfAbsent(expected[i][1] + " " + expected[i][2], k -> new ArrayList<>()).add(info.getString("pdb"));
    }

    JSONArray map = json.getJSONArray("map");
    // The map must hold one cell per occupied pixel, naming one of its PDBs, with the molecule
    // count as average entry 6 and seven colours.
    assertEquals(pixels.size(), map.length());
    for (int i = 0; i < map.length(); i++) {
      JSONObject cell = map.getJSONObject(i);
      List<String> here = pixels.get(cell.getInt("x") + " " + cell.getInt("y"));
      assertTrue(here.contains(cell.getString("pdb")));
      assertEquals(Integer.toString(here.size()), cell.getJSONArray("average").getString(6));
      JSONArray colors = cell.getJSONArray("colors");
      assertEquals(7, colors.length());
      assertNotEquals("000000", colors.getString(0));
      // For p1 to p3, heavy atoms 10, 20 and 30 average 20 with population deviation sqrt(200/3) =
      // 8.16. Positive counts 1, 4 and 3 are 10, 20 and 10 percent, averaging 13.33; negative
      // counts 2, 2 and 6 give 16.67, and hydrophobic counts 5, 10 and 6 give 40.
      if (here.size() == 3) {
        // p1, p2 and p3: heavy atoms, % positive, % negative, % hydrophobic, volume occupancy
        assertEquals(Arrays.asList("20", "13.33", "16.67", "40", "6.91", "null", "3"), cell.getJSONArray("average").toList());
        assertEquals("8.16", cell.getJSONArray("deviation").getString(0));
      }
    }
    for (String image : images) {
      assertTrue(image, Files.size(Paths.get(image)) > 0);
    }
  }

  @Test
  public void pmiPairJustOutsideTheTriangleGetsAZeroChannel() throws IOException {
    // With map size 1 the expected line is pixel 0 0, then a six-digit hex colour whose first two
    // digits are 00, then a tab and a newline.
    assertEquals("0 0 00639b\t\n", new newPMIimg().PMItoRGB("0.7;0.69", 1));
  }
}
