package belmevan;

import java.util.ArrayList;

public class G_CreatePartMaps {
  /**
   * One part map per descriptor, in the order of the JSON's mapDescription: heavy atom count,
   * % positive, % negative, % hydrophobic and molecular volume occupancy. Each line is "x y value"
   * for one molecule, on I_CreateBins' pixel before its row flip.
   */
  public ArrayList<String> creatPartMaps(ArrayList<String> transposed, double[] pcminmax, int size) {
    int[] props = {0, 1, 2, 3, 6};
    double pcMin = pcminmax[0];
    double pcMax = pcminmax[1];
    int rowMax = size - 1;
    int colMax = size - 1;
    StringBuilder[] maps = new StringBuilder[props.length];
    for (int p = 0; p < props.length; p++) {
      maps[p] = new StringBuilder();
    }
    for (int i = 0; i < transposed.size(); i++) {
      String[] starr = transposed.get(i).split(" ");
      String[] xyarr = starr[1].split(";");
      int x = (int) Math.floor(((Double.parseDouble(xyarr[0]) - pcMin) * rowMax) / (pcMax - pcMin)) + 30;
      int y = (int) Math.floor(((Double.parseDouble(xyarr[1]) - pcMin) * colMax) / (pcMax - pcMin)) - 80;
      String[] proparr = starr[2].split(";");
      for (int p = 0; p < props.length; p++) {
        maps[p].append(x + " " + y + " " + proparr[props[p]] + "\n");
      }
    }
    ArrayList<String> partMaps = new ArrayList<>();
    for (int p = 0; p < props.length; p++) {
      partMaps.add(maps[p].toString());
    }
    return partMaps;
  }
}
