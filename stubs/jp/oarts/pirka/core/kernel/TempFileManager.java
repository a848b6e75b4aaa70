/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.kernel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Keeps the temporary files that buffer multipart posts. */
public interface TempFileManager {
    OutputStream getOutputStream(long fileId) throws IOException;

    InputStream getInputStream(long fileId) throws IOException;

    void delete(long fileId) throws IOException;
}
