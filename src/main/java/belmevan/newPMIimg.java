/*
 * Turns a grid of averaged PMI pairs into a colored PNG and a text listing of the same colors.
 * PMItoRGB passes the whole grid string to newColorCoding, which maps each cell to an "r;g;b"
 * triplet. It then walks the size by size result once, setting each pixel and appending that
 * pixel's hex code. The avgstd field is rebuilt on every PMItoRGB call and is read by the caller
 * right after it.
 */
package belmevan;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class newPMIimg {

    /**
     * After PMItoRGB returns, this holds one "null;null" entry per cell. It is emptied at the
     * start of each call.
     */
    String avgstd = new String();

    /**
     * Input rows are split on newline and cells on tab. Every cell of the size by size grid must
     * be filled, since any slot newColorCoding leaves null is split below. The result holds rows
     * of "row column hex" entries.
     */
    public String PMItoRGB(String avgmolPMI, int size) throws IOException {
        String xycolor = new String();
        avgstd = new String();

        int sizeXForPic = size;

        int sizeYForPic = size;

        // 1. Color-coding the PMI here
        String[][] rgbs = newColorCoding(avgmolPMI, size);

        // 2. Prepare Image for Init
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);

        for (int a = 0; a < sizeXForPic; a++) {
            for (int b = 0; b < sizeYForPic; b++) {
                String[] splits = rgbs[a][b].split(" ");
                String[] val = splits[0].split(";");
                int red = Integer.parseInt(val[0]);
                int green = Integer.parseInt(val[1]);
                int blue = Integer.parseInt(val[2]);

                int rgb = new Color(red, green, blue).getRGB();

                // Masking drops the alpha byte, and the loop below left-pads to six hex digits, so
                // 0;0;255 becomes "ff" and then "0000ff".
                String hextmp = Integer.toHexString(rgb & 0xffffff);
                if (hextmp.length() < 6) {
                    String add = new String();
                    int pos = 6 - hextmp.length();
                    for (int p = 0; p < pos; p++) {
                        add += "0";
                        }
                    hextmp = add + hextmp;
                    }
                xycolor += Integer.toString(a) + " " + Integer.toString(b) + " " + hextmp + "\t";

                // setRGB takes x then y, so a is the row and b the column, matching the row and
                // column layout of the input text.
                image.setRGB(b, a, rgb);
                }
            xycolor += "\n";
            }

        // 3. Write out the image here
        ImageIO.write(image, "png", new File("pmi.png"));

        // No statistics are kept for this map, so every cell gets the placeholder pair.
        for (int y = 0; y < sizeXForPic; y++) {
            for (int x = 0; x < sizeYForPic; x++) {
                String avgout = "null";
                String stout = "null";
                avgstd = avgstd + avgout + ";" + stout + "\t";
                }
            avgstd = avgstd + "\n";
            }

        return xycolor;

        }

    public String[][] newColorCoding(String npmis, int size) {
        String[][] newcolors = new String[size][size];

        String[] npmisrow = npmis.split("\n");
        for (int i = 0; i < npmisrow.length; i++) {
            String[] npmiscol = npmisrow[i].split("\t");
            for (int j = 0; j < npmiscol.length; j++) {
                String color = new String();

                // Empty cells and cells whose first value is NaN both become black.
                if (npmiscol[j].trim().equals("null")) {
                    color = "0;0;0";
                    newcolors[i][j] = "0;0;0";
                    } else {
                    String[] split = npmiscol[j].split(";");
                    double[] pmis = new double[2];
                    if (split[0].equals("NaN")) {
                        color = "0;0;0";
                        newcolors[i][j] = "0;0;0";
                        } else {
                        pmis[0] = Double.valueOf(split[0]);
                        pmis[1] = Double.valueOf(split[1]);

                        // Each channel falls off with the L1 distance of the PMI pair from its anchor point
                        int val0 = (int) Math.max(0, Math.floor(255 * (1 - Math.abs(pmis[0] - 0) - Math.abs(pmis[1] - 1))));
                        int val1 = (int) Math.max(0, Math.floor(255 * (1 - Math.abs(pmis[0] - 1) - Math.abs(pmis[1] - 1))));
                        int val2 = (int) Math.max(0, Math.floor(255 * (1 - Math.abs(pmis[0] - .5) - Math.abs(pmis[1] - .5))));
                        // Anchors are red (0,1), green (1,1) and blue (0.5,0.5). Each channel
                        // loses 255 per unit of distance, down to 0. For example, (0.5,1) gives
                        // 127;127;127.
                        color = Integer.toString(val0) + ";" + Integer.toString(val1) + ";" + Integer.toString(val2);

                        // For (0,1), red is 255, green is 255·(1−1−0)=0 and blue is
                        // 255·(1−0.5−0.5)=0, giving 255;0;0.
                        newcolors[i][j] = color;
                        }
                    }
                }
            }
        // Cells beyond the input's rows or columns stay null, and input wider or taller than size
        // throws.
        return newcolors;
        }

    }
