/*
 * Runs belmevan.runIt in a child JVM inside a fresh temporary directory, checking its help text
 * and that a missing PDB.avgs model file stops the run with an error naming that file.
 */
package belmevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** runIt calls System.exit on its error paths, so it runs here as a child java process. */
public class RunItCommandLineTest {

  static String run(File dir, String... args) throws Exception {
    List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "belmevan.runIt"));
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    // The output is read to the end before waitFor, so the child cannot stall on a full pipe;
    // stderr is merged in, so error messages appear in the returned text.
    String out = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return out;
  }

  @Test
  public void usageNamesTheClassAndAMissingModelFileIsReportedByName() throws Exception {
    File dir = Files.createTempDirectory("runit").toFile();
    assertTrue(run(dir, "-h").contains("java -cp BelmeVan.jar belmevan.runIt refFP pdbFP output.json"));

    Files.write(new File(dir, "refFP").toPath(), RunItTest.line("ref", 0, 0, 0, "10 1 1 1 0.2 0.9 3").getBytes());
    Files.write(new File(dir, "pdbFP").toPath(), RunItTest.line("p1", 0, 0, 0, "10 1 1 1 0.2 0.9 3").getBytes());
    assertTrue(run(dir, "refFP", "pdbFP", "out.json").contains("ERROR: PDB.avgs file does not exists!"));
    String[] files = dir.list();
    Arrays.sort(files);
    // Only the two inputs remain, so the failed run left no file in its working directory,
    // out.json included.
    assertArrayEquals(new String[] {"pdbFP", "refFP"}, files);
  }
}
