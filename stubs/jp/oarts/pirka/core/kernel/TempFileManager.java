/* Stand-in for the web framework. */
package jp.oarts.pirka.core.kernel;

import java.io.*;

public interface TempFileManager {
	OutputStream getOutputStream(long fileId) throws IOException;

	InputStream getInputStream(long fileId) throws IOException;

	void delete(long fileId) throws IOException;
}
