/*
 * Answers queries about a shared data folder whose path is read from a properties file, with a
 * fixed default. The two name lookups resolve a caller-supplied name under that folder and report
 * on it only when its canonical path stays inside the folder. Another method picks the
 * alphabetically last file whose name contains dv3statistics. A reader turns twelve bytes at an
 * offset of such a file into a semicolon-separated list of numbers.
 */
package dp.datavolley;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilitiesDP {

    /**
     * Shared by all methods and replaced on each setProperties call.
     */
    private static Properties properties;

    public static String GetDateOfAFile(String Filename)  {
        String risultato = "";
        setProperties();
        String pathDVSHARE = properties.getProperty("servlet.pathDVSHARE", "C:/Data Project/DV-Share/");
        File file = new File(pathDVSHARE+Filename);
        if (isInsideFolder(pathDVSHARE, file) && file.exists())
            risultato = Long.toString(file.lastModified());
        return risultato;
    }

    public static String AskFileExists(String Filename) {
        String risultato = "false";
        setProperties();
        String pathDVSHARE = properties.getProperty("servlet.pathDVSHARE", "C:/Data Project/DV-Share/");
        File file = new File(pathDVSHARE+Filename);
        if (isInsideFolder(pathDVSHARE, file) && file.exists())
            risultato = "true";
        return risultato;
    }

    /**
     * Canonical paths resolve ".." and links before comparing, so a name like "../x" that leaves
     * the folder fails the check.
     */
    private static boolean isInsideFolder(String base, File file) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "DV-Share2" from matching the base
            // "DV-Share".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static String GetNomeFileTOT() {

        String namefile = "";
        setProperties();
        String pathDVSHARE = properties.getProperty("servlet.pathDVSHARE", "C:/Data Project/DV-Share/");
        File file = new File(pathDVSHARE);


        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return (name.toLowerCase().contains("dv3statistics"));
            }
        };

        String[] filelist = file.list(filter);

        // Any name compares greater than the empty start value, so the loop keeps the name that
        // sorts last ignoring case; with no match or an unlistable folder the result stays empty.
        if (filelist != null)
            for (String s : filelist)
                if (s.compareToIgnoreCase(namefile) > 0)
                    namefile = s;

        // Only a found name gets the folder prefix, so no match returns the empty string rather
        // than the bare folder path.
        if (!namefile.equals(""))
            namefile = pathDVSHARE + namefile;

       return namefile;

   }

/**
 * Returns the empty string if the file cannot be opened or skipped; a read failure returns the
 * values gathered so far.
 */
public static String GetContenutoFileTOT(String nomefiletot, Integer seekposition)  {
        InputStream is = null;                       
        Integer carattereLetto;
        String risultato = "";
        try {            
            is = new FileInputStream(nomefiletot);
        } catch (FileNotFoundException ex) {            
            return risultato;
        }             
        try {
            is.skip(seekposition);
        } catch (IOException ex) {
            return risultato;
        }
        for (int i=0; i<12; i++)  // Il numero di caratteri rilevanti è 12
        {
            try {
                carattereLetto = is.read();
            } catch (IOException ex) {
                return risultato;
            }
            // Each byte is shifted down by 32, so a byte of 65 becomes "33;"; past end of file
            // read gives -1, which appears as "-33;".
            risultato += Integer.toString(carattereLetto-32) + ";";
        }
        try {
            is.close();
        } catch (IOException ex) {
            Logger.getLogger(UtilitiesDP.class.getName()).log(Level.SEVERE, null, ex);
        }
    return risultato;  
}
  
    /**
     * If loading fails the message is printed and the empty properties make every lookup use its
     * default.
     */
    private static void setProperties() {

        properties = new Properties();
        InputStream is = null;

        try {
            is = new FileInputStream("resources/JServlet_option.properties");
            properties.load(is);
            is.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
}
}
