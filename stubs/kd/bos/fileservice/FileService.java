// Stand-in for the host platform's part, not the platform.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Keeps plain local files under the system property fileservice.root, not on the platform's file
 * server.
 */
public class FileService {
    private static Path file(String path) {
        return Paths.get(System.getProperty("fileservice.root"), path);
    }

    public InputStream getInputStream(String path) throws IOException {
        return Files.newInputStream(file(path));
    }

    public String upload(FileItem item) throws IOException {
        Path target = file(item.getPath());
        Files.createDirectories(target.getParent());
        Files.copy(item.getInputStream(), target, StandardCopyOption.REPLACE_EXISTING);
        return item.getPath();
    }
}
