/*
 * Starts an embedded Jetty server on a free port serving the web application in src/main/webapp,
 * then drives its /FileUpload endpoint over real HTTP. upload hand-builds a one-part multipart
 * body and reads the whole reply through answer. The tests check three things: a posted file is
 * stored byte for byte at SAVED, a directory blocking that path yields a failure message instead
 * of success, and a plain GET reports that no file exists. The server and url are static state,
 * set once before all tests and stopped after them.
 */
package dp.datavolley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileUploadTest {

    private static Server server;
    private static String url;
    private static final File SAVED = new File("\\srvjava\\Webroot\\FileUpload\\upload-test.bin");

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port, so url can only be built from the
        // connector's local port after start().
        server = new Server(0);
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        context.setTempDirectory(new File("target/test-tmp"));
        server.setHandler(context);
        server.start();
        url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/FileUpload";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static String answer(HttpURLConnection conn) throws Exception {
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // body as a single token.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String upload(byte[] content) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        // The boundary here must match the XyZ markers written below; the closing marker adds a
        // trailing "--".
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"userfile1\"; filename=\"upload-test.bin\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(content);
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        // Reading the reply completes the request; getInputStream throws on an HTTP error status,
        // which fails the calling test.
        return answer(conn);
    }

    @Test
    public void postedFileIsSaved() throws Exception {
        // All 256 byte values 0 to 255 are sent, so any text or charset conversion of the upload
        // shows up as a mismatch.
        byte[] content = new byte[256];
        for (int i = 0; i < content.length; i++)
            content[i] = (byte) i;
        try {
            assertTrue(upload(content).contains("File successfully uploaded."));
            assertArrayEquals(content, Files.readAllBytes(SAVED.toPath()));
        } finally {
            // Deleting in finally keeps a stored file from lingering, which would also make the
            // mkdir in the next test fail.
            SAVED.delete();
        }
    }

    @Test
    public void failedSaveIsNotReportedAsSuccess() throws Exception {
        // A directory at SAVED's path makes writing the upload there impossible; asserting mkdir
        // also fails early if a leftover file occupies the path.
        assertTrue(SAVED.mkdir());
        try {
            String answer = upload(new byte[] {1, 2, 3});
            assertTrue(answer.contains("File could not be saved"));
            assertFalse(answer.contains("File successfully uploaded."));
        } finally {
            SAVED.delete();
        }
    }

    @Test
    public void getWithoutFileAnswersFileDoesNotExist() throws Exception {
        assertTrue(answer((HttpURLConnection) new URL(url).openConnection()).contains("File does not exist"));
    }
}
