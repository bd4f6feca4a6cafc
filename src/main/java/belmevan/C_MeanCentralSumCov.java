/*
 * Subtracts the given per-dimension averages from every fingerprint line of the form "id values
 * rest", where values are semicolon-separated numbers, and returns the rebuilt lines in input
 * order.
 */
package belmevan;

import java.util.ArrayList;

public class C_MeanCentralSumCov {
  /**
   * Mean-centralizes each fingerprint by subtracting the given per-dimension averages.
   */
  public ArrayList<String> MeanCentralSumCov(ArrayList<String> newFPs, String[] avgarr) {
    ArrayList<String> MeanCentralFPs = new ArrayList<>();
    double[] avgs = new double[screen031.fplength];
    for (int i = 0; i < avgs.length; i++) {
      // Only screen031.fplength averages are parsed, so avgarr needs at least that many entries.
      avgs[i] = Double.parseDouble(avgarr[i]);
    }
    System.out.println("READING IN, SUMMING COVARIANCES, CENTRALIZING AND WRITING OUT");
    for (int f = 0; f < newFPs.size(); f++) {
      String s = newFPs.get(f);
      String[] sarr = s.split(" ");
      String[] mqns = sarr[1].split(";");
      double[] mqnd = new double[screen031.fplength];
      String ret = "";
      for (int i = 0; i < mqns.length; i++) {
        mqnd[i] = Double.parseDouble(mqns[i]);
        // Each centred value keeps a trailing ";", e.g. values "3;5" with averages 1 and 2 give
        // "2.0;3.0;".
        ret += (mqnd[i] - avgs[i]) + ";";
      }
      String newfp2 = new String();
      newfp2 += sarr[0] + " " + ret + " " + sarr[2];
      MeanCentralFPs.add(newfp2);
    }
    return MeanCentralFPs;
  }

}
