/*
 * Writes text to .txt files under a folder and can create empty files on demand. writeTxtToFile
 * calls createFolderIfNotExists before it builds the path, so the directory exists when the writer
 * opens. I/O failures are printed, not rethrown, so callers get no error signal.
 */
package verification;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DataExtraction {
    /**
     * add chooses append over overwrite. The name is given without an extension: path "out" with
     * fileName "log" writes out/log.txt.
     */
    public static void writeTxtToFile(String txt, String path, String fileName, boolean add) {
        DataExtraction.createFolderIfNotExists(path);
        final File txtFile = new File(path+"/" + fileName + ".txt");
        try {
            txtFile.createNewFile();
            try (FileWriter fWriter = new FileWriter(txtFile, add)) {
                fWriter.write(txt);
                fWriter.flush();
            }

        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the folder whether or not mkdirs succeeded; the success flag is only printed.
     */
    static File createFolderIfNotExists(String name) {
        File folder = new File(name);
        if (!folder.exists()) {
            boolean success = folder.mkdirs();
            System.out.println("File created: " + success);
            return folder;
        }
        return folder;
    }

    static void createFileIfNotExist(String fileName) {
        try {
            File newFile = new File(fileName);
            // createNewFile returns false when the file already exists, which leaves that file
            // untouched.
            if (newFile.createNewFile()) {
                System.out.println("The file is created successfully!");
            } else {
                System.out.println("The file already exists.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
