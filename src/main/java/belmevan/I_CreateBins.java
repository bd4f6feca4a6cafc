/*
 * Places each record on a square size-by-size pixel grid from its two map coordinates, sums
 * fingerprints per pixel to get a mean, then in a second pass picks per pixel the record whose
 * fingerprint is nearest that mean by summed absolute difference. Both passes must map a record to
 * the same pixel, so the coordinate formula is repeated identically. The returned list has one
 * placement line per record, and the chosen records are appended row by row to the avgmols and
 * avgmol_pmis strings on the instance.
 */
package belmevan;

import java.util.ArrayList;

public class I_CreateBins {
  /**
   * Tab-separated grid text, one line per y; it is never cleared, so a second call on the same
   * instance appends another grid.
   */
  String avgmols = new String();
  String avgmol_pmis = new String();

  public ArrayList<String> createBins(ArrayList<String> transposed, int size, double[] pcminmax, ArrayList<String> orgfp) {
    ArrayList<String> PDBsinCell = new ArrayList<>();
    double pcMin = pcminmax[0];
    double pcMax = pcminmax[1];
    int totColumns = size;
    int totRows = size;
    int fpsize = screen031.fplength;
    int colMax = totColumns - 1;
    int rowMax = totRows - 1;
    int[][] freq = new int[totRows][totColumns];
    double[][][] sums = new double[totRows][totColumns][fpsize];
    System.out.println("FINDING OUT AVG FINGERPRINTS PER PIXEL");
    int cnt = 0;
    for (int i = 0; i < transposed.size(); i++) {
      String s = transposed.get(i);
      cnt++;
      if (cnt % 1000000 == 0) {
        System.out.println("Line " + cnt);
      }
      String[] starr = s.split(" "); // split string at " "
      String[] xyarr = starr[1].split(";"); // map coordinates
      // Both axes share the pcMin/pcMax range; e.g. with pcMin 0, pcMax 10 and size 300, a value 5
      // gives floor(5*299/10) = 149, plus 30 = 179. A result outside 0..size-1 throws
      // ArrayIndexOutOfBoundsException at the sums lookup.
      int x = (int) Math.floor(((Double.parseDouble(xyarr[0]) - pcMin) * rowMax) / (pcMax - pcMin)) + 30;
      int y = (int) Math.floor(((Double.parseDouble(xyarr[1]) - pcMin) * colMax) / (pcMax - pcMin)) - 80;
      int newX = x;
      int newY = rowMax - y;
      // Fields are id, row (newY), column (newX), the orgfp entry at the same index and starr[4],
      // so orgfp must be index-aligned with transposed.
      String position = starr[0].split(";")[0] + " " + Integer.toString(newY) + " " + Integer.toString(newX) + " " + orgfp.get(i) + " "
          + starr[4];
      PDBsinCell.add(position);
      String[] mqnarr = starr[3].split(";");
      for (int j = 0; j < sums[newX][newY].length; j++) {
        double propval = Double.parseDouble(mqnarr[j]);
        sums[newX][newY][j] += propval;
      }
      freq[newX][newY]++;
    }

    double[][][] avgs = new double[totRows][totColumns][fpsize];
    double[][] avgMolDists = new double[totRows][totColumns];
    String[][] avgMols = new String[totRows][totColumns];
    String[][] avgMolPMI = new String[totRows][totColumns];
    for (int i = 0; i < totRows; i++) {
      for (int j = 0; j < totColumns; j++) {
        for (int k = 0; k < fpsize; k++) {
          // A pixel with no records has freq 0 and gets NaN averages (0.0/0); no record lands
          // there, so it is written as "-" below.
          avgs[i][j][k] = sums[i][j][k] / freq[i][j];
        }
        avgMolDists[i][j] = Double.MAX_VALUE;
      }
    }

    // pick per pixel the molecule closest to the average fingerprint
    for (int i = 0; i < transposed.size(); i++) {
      String s = transposed.get(i);
      cnt++;
      if (cnt % 1000000 == 0) {
        System.out.println("Line " + cnt);
      }
      String[] starr = s.split(" ");
      String[] xyarr = starr[1].split(";");
      int x = (int) Math.floor(((Double.parseDouble(xyarr[0]) - pcMin) * rowMax) / (pcMax - pcMin)) + 30;
      int y = (int) Math.floor(((Double.parseDouble(xyarr[1]) - pcMin) * colMax) / (pcMax - pcMin)) - 80;
      int newX = x;
      int newY = rowMax - y;
      String[] mqnarr = starr[3].split(";");
      double disttoc = 0;
      for (int j = 0; j < sums[newX][newY].length; j++) {
        double propval = Double.parseDouble(mqnarr[j]);
        disttoc += Math.abs(avgs[newX][newY][j] - propval);
      }
      // The strict comparison keeps the earliest record on ties.
      if (disttoc < avgMolDists[newX][newY]) {
        avgMolDists[newX][newY] = disttoc;
        avgMols[newX][newY] = starr[0] + ";" + starr[starr.length - 1];
        avgMolPMI[newX][newY] = starr[2].split(";")[4] + ";" + starr[2].split(";")[5];
      }
    }
    System.out.println("WRITING OUT AVG MOLS TO avg");
    // The outer loop runs over y so each text line is one y value; empty pixels write "-" and
    // "null".
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < avgMols.length; x++) {
        if (avgMols[x][y] != null) {
          avgmols += avgMols[x][y].replace(';', ' ') + "\t";
          avgmol_pmis += avgMolPMI[x][y] + "\t";
        } else {
          avgmols += "-\t";
          avgmol_pmis += "null\t";
        }
      }
      avgmols += "\n";
      avgmol_pmis += "\n";
    }

    return PDBsinCell;
  }
}
