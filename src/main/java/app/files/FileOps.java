/*
 * Wraps java.io.File deletion and renaming so that failures surface as IOException instead of
 * false return values; DEFAULT is one shared instance.
 */
package app.files;

import java.io.File;
import java.io.IOException;

public interface FileOps {
    SystemFileOps DEFAULT = new SystemFileOps();

    final class SystemFileOps implements FileOps {

        // Moves "to" onto "by", deleting any existing "by" first.
        public final void replace(File to, File by) throws IOException {
            delete(by);
            if (!to.renameTo(by)) {
                throw new IOException("failed to rename " + to + " to " + by);
            }
        }

        public final void delete(File file) throws IOException {
            // File.delete() also returns false for a path that does not exist, so the exists()
            // check lets a missing file count as deleted. This is why replace works whether or not
            // its destination exists.
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }

        // Deletes everything inside the directory, leaving the directory itself.
        public final void deleteRecursively(File file) throws IOException {
            File[] listFiles = file.listFiles();
            // listFiles() yields null when the path is not a directory or cannot be read.
            if (listFiles == null) {
                throw new IOException("not a readable directory: " + file);
            }
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                // The recursive call has already emptied a subdirectory here, since delete() fails
                // on a directory that still has entries.
                if (!child.delete()) {
                    throw new IOException("failed to delete " + child);
                }
            }
        }
    }
}
