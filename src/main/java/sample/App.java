/*
 * Configures the framework entry point. AddressBookList is the first window, resource HTML is read
 * as MS932, and generated HTML and response headers use UTF-8. Request text passes through
 * ReqCharacterConverterGAE, and temporary files are held in memory by the shared
 * MemTempFileManager instance.
 */
package sample;

import java.util.Map;

import jp.oarts.pirka.core.app.EntryPoint;
import jp.oarts.pirka.core.kernel.TempFileManager;
import jp.oarts.pirka.core.util.converter.ReqCharacterConverter;
import jp.oarts.pirka.core.win.PirkaWindow;

/** アプリケーションエントリ */
public class App extends EntryPoint {
    @Override
    protected PirkaWindow getInitWindow(final Map<String, String[]> reqMap) {
        return new AddressBookList();
    }
    
    public String getResourceHtmlFileCharset() {
        return "MS932";
    }
    
    public String getHtmlStringCharset() {
        return "UTF-8";
    }
    
    public String getResponsHeaderCharset() {
        return "UTF-8";
    }

    public ReqCharacterConverter getReqCharacterConverter() {
        return new ReqCharacterConverterGAE();
    }
    
    public TempFileManager getTempFileManager() {
    	return MemTempFileManager.getInstance();
    }
}
