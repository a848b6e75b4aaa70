/*
 * Keeps temporary file contents in memory in a single shared map keyed by file id. Bytes written
 * through getOutputStream are buffered and stored only when that stream is closed, so the file can
 * be read only after close. Writing the same id again replaces the earlier bytes. Every access to
 * the map synchronizes on the map itself.
 */
package sample;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import jp.oarts.pirka.core.kernel.TempFileManager;

/**
 * テンポラリファイルをメモリ上に保持するためのクラス。
 * シングルトン。
 */
public class MemTempFileManager implements TempFileManager{
	private static final MemTempFileManager instance = new MemTempFileManager();
	
    /** テンポラリファイル用MAP。 */
	private HashMap<Long, byte[]> tempMap = new HashMap<Long, byte[]>();
	
	private MemTempFileManager() {
		super();
	}
	
	/**
	 * インスタンス取得。
	 * @return このクラスのインスタンス
	 */
	public static MemTempFileManager getInstance() {
		return instance;
	}
	
	public class MemOutputStream extends ByteArrayOutputStream {
		long fileId;
		public MemOutputStream(final long fileId) {
			this.fileId = fileId;
		}

		public void close() throws IOException {
			super.close();
			synchronized (tempMap) {
				// toByteArray returns a copy, so the stored array is not changed by any later
				// writes to this stream.
				tempMap.put(fileId, toByteArray());
			}
		}
	}
	
	@Override
	public OutputStream getOutputStream(final long fileId) throws IOException {
		return new MemOutputStream(fileId);
	}
	
	@Override
	public InputStream getInputStream(final long fileId) throws IOException {
		synchronized (tempMap) {
			return new ByteArrayInputStream(tempMap.get(fileId));
		}
	}
	
	@Override
	public void delete(final long fileId) throws IOException {
		synchronized (tempMap) {
			tempMap.remove(fileId);
		}
	}
}
