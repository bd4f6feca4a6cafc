/*
 * Scores each fingerprint row against a file of reference fingerprints and reformats it for the
 * later stages. search reads the references with getFPs and skips rows that checkFP rejects. For
 * each remaining row, getCBDDistances measures the L1 distance over the 136 fingerprint columns,
 * each distance becomes a similarity, and counts and percentages from columns 137 to 143 are
 * appended. Results build up in the static newFP list.
 */
package belmevan;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class screen031 {
    /**
     * Sets the width of the loadings rows read in runIt.
     */
    public static final int fplength = 200;
    /**
     * Prints at most four decimals and drops trailing zeros. The separator is always a point.
     */
    static DecimalFormat df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * Refilled by every search call, and that list is what gets returned.
     */
    static ArrayList<String> newFP = new ArrayList<String>();

    /**
     * Every reference line is parsed, blank ones included, so each needs at least 137 tab fields.
     * Output entries read "id;NoTag sims atoms;pos;neg;hyd;pmi1;pmi2;volume;", with one similarity
     * per reference, in reference order.
     */
    public ArrayList<String> search(String reffile, ArrayList<String> dbfps) throws IOException {
        newFP = new ArrayList<String>();

        BufferedReader brRef = new BufferedReader(new FileReader(reffile));
        ArrayList<double[]> refFPs = new ArrayList<double[]>();
        String str;
        try {
            while ((str = brRef.readLine()) != null) {
                refFPs.add(getFPs(str));
            }
        } finally {
            brRef.close();
        }

        for (int i = 0; i < dbfps.size(); i++) {
            str = dbfps.get(i);
            if (checkFP(str)) {
                double[] fPs = getFPs(str);
                String[] sarray = str.split("\t");
                String dist = "";
                double d;
                for (int a = 0; a < refFPs.size(); a++) {
                    d = getCBDDistances(fPs, refFPs.get(a));
                    // Map the distance to a similarity in (0, 1]
                    d = 4328.0 / (d + 4328.0);
                    dist += df.format(d) + ";";
                }

                String newfps = new String();
                newfps += sarray[0] + ";" + "NoTag" + " " + dist + " ";

                String allatms = sarray[137];
                // The counts in columns 138 to 140 become percentages of the atom count, so 10 out
                // of 50 atoms gives 20.0.
                String pos = Double.toString((double) 100 * Integer.parseInt(sarray[138]) / Integer.parseInt(allatms));
                String neg = Double.toString((double) 100 * Integer.parseInt(sarray[139]) / Integer.parseInt(allatms));
                String hyd = Double.toString((double) 100 * Integer.parseInt(sarray[140]) / Integer.parseInt(allatms));
                // Treats column 143 as a radius and divides the sphere volume by the atom count:
                // radius 3 with 10 atoms gives 27·4π/3/10 ≈ 11.31.
                String madist = Double.toString(Math.pow(Double.parseDouble(sarray[143]), 3) * Math.PI * 4.0 / 3.0 / Integer.parseInt(allatms));
                String pmi1 = sarray[141];
                String pmi2 = sarray[142];
                newfps += allatms + ";" + pos + ";" + neg + ";" + hyd + ";" + pmi1 + ";" + pmi2 + ";" + madist + ";";

                newFP.add(newfps);
            }
        }
        return newFP;
    }

    static double[] getFPs(String line) {
        String[] sarray = line.split("\t");
        String[] fpStrings = new String[136];
        for (int i = 1; i < 137; i++) {
            fpStrings[i - 1] = sarray[i];
        }
        return getStringToDoubleArray(fpStrings);

    }

    static double[] getStringToDoubleArray(String[] s) {
        double[] out = new double[s.length];
        for (int a = 0; a < s.length; a++) {
            out[a] = Double.valueOf(s[a]);
            // Truncates toward zero, so 2.7 becomes 2.0 and -2.7 becomes -2.0, before any distance
            // is taken.
            out[a] = (int) out[a];
        }
        return out;
    }

    static double getCBDDistances(double[] fp1, double[] fp2) {
        double distance = 0.0;

        for (int a = 0; a < fp1.length; a++) {
            distance += Math.abs(fp1[a] - fp2[a]);
        }
        return distance;
    }

    /**
     * Rejects rows whose atom-count text is exactly "0", which keeps that text from reaching the
     * divisions in search. It also rejects rows with NaN in columns 141 to 143.
     */
    static boolean checkFP(String orgfp) {
        String[] sarray = orgfp.split("\t");
        if (sarray[137].equals("0")) {
            return false;
        }
        if (sarray[141].equals("NaN") || sarray[142].equals("NaN") || sarray[143].equals("NaN")) {
            return false;
        }
        return true;
    }

}
