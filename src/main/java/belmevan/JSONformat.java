/*
 * Writes a gzip-compressed JSON document for a fixed 300 by 300 map: one "map" entry per occupied
 * pixel with its record name, seven average and deviation values and seven colours, then one
 * "infos" entry per placed record. generateJSON first parses its text inputs with readColors,
 * avgPDB and readAVGSTD; readColors also sets the static colorcells count that tells the map loop
 * which entry is last, so it must run before that loop. All grids are indexed [y][x].
 */
package belmevan;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

public class JSONformat {

  /**
   * Count of non-black cells in the first colour table, shared by all instances and overwritten by
   * each readColors call.
   */
  static int colorcells = 0;

  public void generateJSON(String[] rgbs, String[] avgstds, String avgmols, ArrayList<String> pdbsincell, String output) throws IOException {
    String[][][] colors = readColors(rgbs);
    String[][] avgs = avgPDB(avgmols);
    String[][][] avgstd = readAVGSTD(avgstds);

    // write out the JSON
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(output))));
    bw.write("{\"width\": 300,\"height\": 300,");
    bw.write("\"mapDescription\":[\"Heavy atom count\", \"% Positive Charge Atom\", \"% Negative Charge"
        + " Atom\", \"% Hydrophobic Atom\", \"Molecular Volume Occupancy\", \"nPMI\", \"Occupancy\"],");
    bw.write("\"map\":[");
    int cnt = 0;
    l1: for (int x = 0; x < 300; x++) {
      for (int y = 0; y < 300; y++) {
        // Pixels marked "-" in the avgmols grid have no chosen record and are skipped.
        if (!avgs[y][x].equals("-")) {
          String color = new String();
          color += "\"";
          for (int c = 0; c < colors.length - 1; c++) {
            color += colors[c][y][x] + "\",\"";
          }
          color += colors[colors.length - 1][y][x] + "\"";
          String pdbname = avgs[y][x].split(" ")[0];
          String avgval = new String();
          String stdval = new String();
          avgval += "\"";
          stdval += "\"";
          for (int c = 0; c < avgstd.length - 1; c++) {
            String[] splits = avgstd[c][y][x].split(";");
            avgval += splits[0] + "\",\"";
            stdval += splits[1] + "\",\"";
          }
          avgval += avgstd[avgstd.length - 1][y][x].split(";")[0] + "\"";
          stdval += avgstd[avgstd.length - 1][y][x].split(";")[1] + "\"";
          // The leading quote and comma close the "pdb" string opened in the write below.
          String avgvalTowrite = "\",\"average\":[" + avgval + "]";
          String stdvalTowrite = ",\"deviation\":[" + stdval + "]";
          bw.write("{\"x\":" + Integer.toString(x) + ",\"y\":" + Integer.toString(y) + ",\"pdb\":\"" + pdbname + avgvalTowrite
              + stdvalTowrite + ",\"colors\":[" + color + "]}");
          // Stopping after the colorcells-th entry leaves no comma after the last one, so
          // colorcells is expected to equal the number of entries written.
          if (cnt == colorcells - 1) {
            break l1;
          }
          bw.write(",");
          cnt++;
        }

      }

    }

    bw.write("],\"infos\":[");

    for (int i = 0; i < pdbsincell.size(); i++) {
      String[] splits = pdbsincell.get(i).split(" ");
      // x comes from the third field and y from the second, matching lines laid out as "name row
      // column fingerprint value".
      bw.write("{\"pdb\":\"" + splits[0].replace(".pdb", "") + "\",\"x\":" + splits[2] + ",\"y\":" + splits[1] + ",\"pc3\":" + splits[4]
          + ",\"i\":[");
      String fp = splits[3].replaceAll(";", ",");
      bw.write(fp + "]}");
      if (i != pdbsincell.size() - 1) {
        bw.write(",");
      }
    }
    bw.write("]}");
    bw.newLine();
    bw.close();
    System.out.println("JSON DONE!!");
  }


  /**
   * Each input string is one property's table of lines with tab-separated "x y hex" cells; the
   * third token is stored at [property][line][cell]. More than 7 tables or 300 lines or cells
   * throws ArrayIndexOutOfBoundsException.
   */
  public static String[][][] readColors(String[] file) {
    String[][][] colors = new String[7][300][300]; // one layer per map property
    for (int i = 0; i < file.length; i++) {
      String[] rows = file[i].split("\n");  // color table of one property
      String line = new String();
      int freq = 0;
      for (int j = 0; j < rows.length; j++) {
        line = rows[j];
        String[] splits = line.split("\t");
        for (int s = 0; s < splits.length; s++) {
          colors[i][j][s] = splits[s].split(" ")[2];
          if (!colors[i][j][s].equals("000000")) {
            freq++;
          }
        }
      }
      if (i == 0) {
        colorcells = freq;
      }
    }
    return colors;
  }

  public static String[][] avgPDB(String file) throws IOException {
    String[] avgs = file.split("\n");
    String line = new String();
    String[][] pdbs = new String[300][300];
    for (int i = 0; i < avgs.length; i++) {
      line = avgs[i];
      String[] splits = line.split("\t");
      for (int j = 0; j < splits.length; j++) {
        pdbs[i][j] = splits[j];
      }
    }
    return pdbs;
  }

  public static String[][][] readAVGSTD(String[] file) throws IOException {
    // Cells stay unsplit "avg;std" text and are split when the JSON is written.
    String[][][] avgstd = new String[7][300][300];
    for (int i = 0; i < file.length; i++) {
      String[] rows = file[i].split("\n");
      String line = new String();
      for (int j = 0; j < rows.length; j++) {
        line = rows[j];
        String[] splits = line.split("\t");
        for (int s = 0; s < splits.length; s++) {
          avgstd[i][j][s] = splits[s];
        }
      }
    }
    return avgstd;
  }

}
