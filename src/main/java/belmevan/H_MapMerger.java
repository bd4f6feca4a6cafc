package belmevan;

public class H_MapMerger {
  /**
   * Merges a part map into size lines, line x holding size tab-separated cells "avg;stdev;freq",
   * cell y for the part map's y. stdev is the population deviation and freq is
   * ln(1 + count) / ln(1 + largest count). Empty pixels are "NaN;NaN;0". With occupancy the
   * average is the molecule count and the deviation 0.
   */
  public String mergeMap(String partMap, int size, boolean occupancy) {
    int[][] freq = new int[size][size];
    double[][] sums = new double[size][size];
    double[][] squares = new double[size][size];
    int maxFreq = 0;
    for (String line : partMap.split("\n")) {
      if (line.isEmpty()) {
        continue;
      }
      String[] sarr = line.split(" ");
      int x = Integer.parseInt(sarr[0]);
      int y = Integer.parseInt(sarr[1]);
      double val = Double.parseDouble(sarr[2]);
      sums[x][y] += val;
      squares[x][y] += val * val;
      freq[x][y]++;
      maxFreq = Math.max(maxFreq, freq[x][y]);
    }
    StringBuilder merged = new StringBuilder();
    for (int x = 0; x < size; x++) {
      for (int y = 0; y < size; y++) {
        if (freq[x][y] == 0) {
          merged.append("NaN;NaN;0");
        } else {
          double avg = sums[x][y] / freq[x][y];
          double stdev = Math.sqrt(Math.max(0, squares[x][y] / freq[x][y] - avg * avg));
          if (occupancy) {
            avg = freq[x][y];
            stdev = 0;
          }
          merged.append(avg + ";" + stdev + ";" + Math.log1p(freq[x][y]) / Math.log1p(maxFreq));
        }
        merged.append(y < size - 1 ? "\t" : "\n");
      }
    }
    return merged.toString();
  }
}
