/*
 * Creates a DV-Share folder in the working directory with one match file and two statistics files
 * before each test, deletes them after, and checks UtilitiesDP's lookup helpers against them. The
 * files are removed before the folder because the folder can only be deleted once it is empty.
 */
package dp.datavolley;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UtilitiesDPTest {

    private final File folder = new File("DV-Share");
    private final File match = new File(folder, "test.dvw");
    private final File older = new File(folder, "dv3statistics_test1.txt");
    /**
     * The prefix differs in case from older, so the newest-file test can show that the name order
     * ignores case.
     */
    private final File newer = new File(folder, "DV3Statistics_test2.txt");

    @Before
    public void createFiles() throws Exception {
        folder.mkdirs();
        Files.write(match.toPath(), "match".getBytes(StandardCharsets.US_ASCII));
        Files.write(older.toPath(), "older".getBytes(StandardCharsets.US_ASCII));
        // two bytes to skip, then the 12 relevant ones: '!' (33) to ',' (44)
        Files.write(newer.toPath(), "xx!\"#$%&'()*+,".getBytes(StandardCharsets.US_ASCII));
    }

    @After
    public void removeFiles() {
        match.delete();
        older.delete();
        newer.delete();
        folder.delete();
    }

    @Test
    public void existingFileIsFoundWithItsDate() {
        assertEquals("true", UtilitiesDP.AskFileExists("test.dvw"));
        assertEquals(Long.toString(match.lastModified()), UtilitiesDP.GetDateOfAFile("test.dvw"));
    }

    @Test
    public void missingFileOrNameOutsideFolderIsNotFound() {
        // "../pom.xml" points outside DV-Share; like a missing name, it must answer "false" with
        // an empty date.
        for (String name : new String[] {"missing.dvw", "../pom.xml"}) {
            assertEquals("false", UtilitiesDP.AskFileExists(name));
            assertEquals("", UtilitiesDP.GetDateOfAFile(name));
        }
    }

    @Test
    public void newestStatisticsFileIsLastByNameIgnoringCase() {
        // Case-sensitively, 'D' (68) sorts before 'd' (100), which would put test1 last; ignoring
        // case, the names differ first at '1' against '2', so test2 is last.
        assertEquals("DV-Share/DV3Statistics_test2.txt", UtilitiesDP.GetNomeFileTOT());
    }

    @Test
    public void contentIsTwelveBytesAfterSeekLess32() {
        // Each value is followed by a semicolon, including the last; a missing file yields an
        // empty string rather than an exception.
        assertEquals("1;2;3;4;5;6;7;8;9;10;11;12;", UtilitiesDP.GetContenutoFileTOT(UtilitiesDP.GetNomeFileTOT(), 2));
        assertEquals("", UtilitiesDP.GetContenutoFileTOT("DV-Share/missing.txt", 0));
    }
}
