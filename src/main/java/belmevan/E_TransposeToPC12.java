package belmevan;

import java.util.ArrayList;

public class E_TransposeToPC12 {
  /**
   * Projects each mean-centred fingerprint onto the loadings, rows 0, 1 and 2 being PC1, PC2 and
   * PC3. Each line becomes "NAME;NoTag PC1;PC2 descriptors; c1;...;c200; PC3".
   */
  public ArrayList<String> transposeToPC12(ArrayList<String> MeanCentralFPs, double[][] loadings) {
    ArrayList<String> transposed = new ArrayList<>();
    for (int f = 0; f < MeanCentralFPs.size(); f++) {
      String[] sarr = MeanCentralFPs.get(f).split(" ");
      String[] mqns = sarr[1].split(";");
      double[] pcs = new double[loadings.length];
      for (int k = 0; k < pcs.length; k++) {
        for (int i = 0; i < mqns.length; i++) {
          pcs[k] += Double.parseDouble(mqns[i]) * loadings[k][i];
        }
      }
      transposed.add(sarr[0] + " " + pcs[0] + ";" + pcs[1] + " " + sarr[2] + " " + sarr[1] + " " + pcs[2]);
    }
    return transposed;
  }
}
