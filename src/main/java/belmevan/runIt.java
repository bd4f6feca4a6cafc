/*
 * Command-line entry point that builds the visualizer JSON for a set of PDB fingerprints. It
 * checks the arguments, and checks that the two given files and the three fixed PDB.* files exist.
 * It then reads every fingerprint line and passes the data, in order, through reference screening,
 * mean centering, projection with the stored loadings, binning and part-map building on a 300 by
 * 300 grid, map merging, and color conversion. The seven color strings and their avgstd companions
 * go to generateJSON together with the averaged molecules and the per-cell PDB lists.
 */
package belmevan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class runIt { 

    public static void main(String[] args) throws IOException {

        // No arguments, or -h, prints the usage text and ends without doing any work.
        if (args.length == 0 || args[0].equals("-h")) {
            System.out.println("To run the program, type:");
            System.out.println("java -cp BelmeVan.jar belmevan.runIt refFP pdbFP output.json");
            System.out.println("");
            System.out.println("refFP: file containing fingerprints of 200 references");
            System.out.println("pdbFP: file containing all fingerprints of all PDBs");
            System.out.println("output.json: Writes out JSON file for visualizer");
            System.out.println("Other files (calculated by 1st version database with 91223 PDBs): ");
            System.out.println("PDB.avgs: average bit values of 136 dimentional fingerprints");
            System.out.println("PDB.eWeV: eigenvector and eigenvalues");
            System.out.println("PDB.totminmax: minimum and maximum values of PC1 and PC2");
            System.out.println("");
            }
        else {
            if (args.length >= 3 && args[0] != null && args[1] != null && args[2] != null) {
                
            }
            else {
                System.out.println("****************************************************************");
                System.out.println("ERROR: Check for arguments!");
                System.out.println("EXITING for Now!");
                System.out.println("****************************************************************");
                // Exits with status 0 even on this error path.
                System.exit(0);
                }
            
            String inputs[] = {args[0], args[1], "PDB.avgs", "PDB.eWeV", "PDB.totminmax"};
            String message[] = {"reference", "PDB fingerprint", "PDB.avgs", "PDB.eWeV", "PDB.totminmax"}; 
            
            // The three PDB.* names are relative paths, so the program must run from the directory
            // that holds them.
            for (int i=0; i<inputs.length; i++) {
                if (!new File(inputs[i]).exists()) {
                    System.out.println("ERROR: " + message[i] + " file does not exists!");
                    System.out.println("EXITING for Now!");
                    System.out.println("****************************************************************");
                    System.exit(0);
                    }
                }
            
            String refFile = args[0];
            String dbFile = args[1];
            
            BufferedReader brgz;            
            // A .gz suffix selects gzip decoding; any other name is read as plain text.
            if (dbFile.endsWith(".gz")) {
                brgz = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(dbFile))));
            } else {
                brgz = new BufferedReader(new FileReader(dbFile));
            }
            String line = new String();
            ArrayList<String> orgFiles = new ArrayList<String>();
            ArrayList<String> orgfps = new ArrayList<String>();
            String[] split;
            String fps;
            // Each nonblank line needs at least 144 tab-separated fields, because checkFP reads
            // index 143. orgFiles keeps every nonblank line. orgfps keeps the ';'-joined columns 1
            // to 136 only for lines that pass checkFP. search applies the same check in the same
            // order, so entry i of orgfps lines up with entry i of its result.
            while ((line = brgz.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                orgFiles.add(line);
                split = line.split("\t");
                fps = new String();
                for (int i = 1; i < 137; i++) {
                    if (i == 136) {
                        fps += split[i];
                    } else {
                        fps += split[i] + ";";
                    }
                }
                if (screen031.checkFP(line)) {
                    orgfps.add(fps);
                }
            }
            brgz.close();
            screen031 satellites = new screen031();
            ArrayList<String> newfps = satellites.search(refFile, orgFiles);
            System.out.println("satellite");

            C_MeanCentralSumCov mcsc = new C_MeanCentralSumCov();
            BufferedReader br1 = new BufferedReader(new FileReader("PDB.avgs"));
            // Only the first line of PDB.avgs is read, as ';'-separated values.
            String[] avgarr = br1.readLine().split(";");
            br1.close();
            ArrayList<String> MeanCentralSumCov = mcsc.MeanCentralSumCov(newfps, avgarr);
            System.out.println("mean");
            newfps.trimToSize();

            E_TransposeToPC12 ettp = new E_TransposeToPC12();
            double[][] loadings = new double[3][screen031.fplength];
            BufferedReader br2 = new BufferedReader(new FileReader("PDB.eWeV"));
            // Each of the three lines read from PDB.eWeV is split on spaces. Its second token
            // supplies the first fplength (200) ';'-separated loadings of one row.
            for (int i = 0; i < loadings.length; i++) {
                String[] rarr = br2.readLine().split(" ");
                String[] larr = rarr[1].split(";");
                for (int j = 0; j < loadings[i].length; j++) {
                    loadings[i][j] = Double.parseDouble(larr[j]);
                }
            }
            br2.close();
            ArrayList<String> transposed = ettp.transposeToPC12(MeanCentralSumCov, loadings);
            System.out.println("transpose");
            MeanCentralSumCov.trimToSize();

            I_CreateBins icb = new I_CreateBins();
            BufferedReader br3 = new BufferedReader(new FileReader("PDB.totminmax"));
            String[] sarr = br3.readLine().split(";| ");
            br3.close();
            // One shared range is formed from the two minima and the two maxima. For a line "-5;7
            // -3;9", the split yields -5, 7, -3 and 9, giving pcMin -5 and pcMax 9.
            double pcMin = (Double.parseDouble(sarr[0]) < Double.parseDouble(sarr[2])) ? Double.parseDouble(sarr[0]) : Double.parseDouble(sarr[2]);
            double pcMax = (Double.parseDouble(sarr[1]) > Double.parseDouble(sarr[3])) ? Double.parseDouble(sarr[1]) : Double.parseDouble(sarr[3]);
            double[] pcminmax = {pcMin, pcMax};
            // The same 300 grid size is passed to the part-map, merge and color steps below.
            ArrayList<String> PDBsinCell = icb.createBins(transposed, 300, pcminmax, orgfps);
            String avgmols = icb.avgmols;
            transposed.trimToSize();
            orgfps.trimToSize();

            G_CreatePartMaps gcpm = new G_CreatePartMaps();
            ArrayList<String> partMaps = gcpm.creatPartMaps(transposed, pcminmax, 300);
            System.out.println("part");

            H_MapMerger hmm = new H_MapMerger();
            // Slot length-2 is left unset, and slot length-1 holds part map 0 merged with the flag
            // set. The seven-entry ranges, rgbs and avgstds arrays allow at most five part maps.
            // With five, slot 5 is filled from the PMI grid instead and slot 6 is the flagged
            // merge.
            String[] mergeMaps = new String[partMaps.size() + 2];
            for (int i = 0; i < partMaps.size(); i++) {
                mergeMaps[i] = hmm.mergeMap(partMaps.get(i), 300, false);
            }
            mergeMaps[mergeMaps.length - 1] = hmm.mergeMap(partMaps.get(0), 300, true);
            System.out.println("merge");
            partMaps.trimToSize();
            convertASFtoRGB catr = new convertASFtoRGB();
            convertASFtoRGBv2 catr2 = new convertASFtoRGBv2();
            newPMIimg npi = new newPMIimg();
            String[] rgbs = new String[7];
            String[] avgstds = new String[7];
            String[] ranges = {"15000,10,1000,0,1,0", "2,0.5,0.5,0,1,0", "2.5,0.5,0.5,0,1,0", "35,20,5,0,1,0", "300,5,4,0,1,0", "", "300,1,1,0,1,0"};
            // Each converter exposes avgstd through a field, so the value is copied right after
            // the call, before the same instance is used again.
            for (int i = 0; i < mergeMaps.length; i++) {
                String rgbval = new String();
                String avgstdval = new String();

                if (i == 0 || i == 4) {
                    rgbval = catr2.ASFtoRGBv2(mergeMaps[i], true, ranges[i], 300, i);
                    avgstdval = catr2.avgstd;

                } else if (i == 5) {
                    // The PMI image is built from the averaged molecule PMIs kept by the binning
                    // step, not from a merged map, so ranges[5] stays empty.
                    rgbval = npi.PMItoRGB(icb.avgmol_pmis, 300);
                    avgstdval = npi.avgstd;

                } else if (i == 6) {
                    rgbval = catr.ASFtoRGB(mergeMaps[i], false, ranges[i], 300, i);
                    avgstdval = catr.avgstd;
                } else {
                    rgbval = catr.ASFtoRGB(mergeMaps[i], true, ranges[i], 300, i);
                    avgstdval = catr.avgstd;

                }
                rgbs[i] = rgbval;
                avgstds[i] = avgstdval;
            }

            JSONformat jsf = new JSONformat();
            jsf.generateJSON(rgbs,avgstds, avgmols, PDBsinCell, args[2]);
        
            }
        }
    }
