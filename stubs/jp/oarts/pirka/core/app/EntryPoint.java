/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.oarts.pirka.core.kernel.FieldMap;
import jp.oarts.pirka.core.kernel.TempFileManager;
import jp.oarts.pirka.core.util.converter.ReqCharacterConverter;
import jp.oarts.pirka.core.win.PirkaWindow;

/** The servlet: a stack of windows per session; a posted button calls the window's method of that name. */
public abstract class EntryPoint extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final AtomicLong FILE_IDS = new AtomicLong();
    private static final Pattern LOOP = Pattern.compile("<!--loop:(\\w+)-->(.*?)<!--/loop:\\1-->", Pattern.DOTALL);
    private static final Pattern FIELD = Pattern.compile("\\$\\{(\\w+)\\}");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    protected abstract PirkaWindow getInitWindow(Map<String, String[]> reqMap);

    public abstract String getResourceHtmlFileCharset();

    public abstract String getHtmlStringCharset();

    public abstract String getResponsHeaderCharset();

    public abstract ReqCharacterConverter getReqCharacterConverter();

    public abstract TempFileManager getTempFileManager();

    @Override
    protected void service(final HttpServletRequest req, final HttpServletResponse res)
            throws ServletException, IOException {
        req.setCharacterEncoding(getHtmlStringCharset());
        @SuppressWarnings("unchecked")
        Deque<PirkaWindow> windows = (Deque<PirkaWindow>) req.getSession().getAttribute("windows");
        if (windows == null) {
            windows = new ArrayDeque<PirkaWindow>();
            windows.push(getInitWindow(req.getParameterMap()));
            req.getSession().setAttribute("windows", windows);
        }
        if ("POST".equals(req.getMethod())) {
            post(windows, readPosted(req));
        }
        PirkaWindow window = windows.peek();
        window.preDraw();
        String html;
        try (InputStream in = window.getClass().getResourceAsStream(window.getClass().getSimpleName() + ".html")) {
            html = new String(in.readAllBytes(), getResourceHtmlFileCharset());
        }
        res.setContentType("text/html; charset=" + getResponsHeaderCharset());
        res.getOutputStream().write(draw(html, window.getFieldMap()).getBytes(getHtmlStringCharset()));
    }

    /** Takes the posted values into the top window, then runs the pressed button. */
    private void post(final Deque<PirkaWindow> windows, final Map<String, String> posted)
            throws ServletException {
        PirkaWindow window = windows.peek();
        window.getFieldMap().setPosted(posted);
        for (String name : posted.keySet()) {
            Method button;
            try {
                button = window.getClass().getMethod(name);
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (window.getFieldMap().isAutoCheck(name) && window.isErrorCheckReturner()) {
                List<String> errors = window.check();
                for (String error : errors) {
                    FieldMap row = new FieldMap();
                    row.setValue("message", error);
                    window.getFieldMap().getLoop("error").add(row);
                }
                if (!errors.isEmpty()) {
                    return;
                }
            }
            Object next;
            try {
                next = button.invoke(window);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new ServletException(e);
            }
            if (next != null) {
                windows.push((PirkaWindow) next);
            } else if (button.getReturnType() == PirkaWindow.class && windows.size() > 1) {
                windows.pop();
            }
            return;
        }
    }

    /** The posted values, passed through the request converter; multipart bodies go through a temp file. */
    private Map<String, String> readPosted(final HttpServletRequest req) throws IOException {
        Map<String, String> posted = new HashMap<String, String>();
        ReqCharacterConverter converter = getReqCharacterConverter();
        String type = req.getContentType();
        if (type == null || !type.startsWith("multipart/form-data")) {
            for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) {
                posted.put(e.getKey(), converter.convertKanji(e.getValue()[0]));
            }
            return posted;
        }
        TempFileManager files = getTempFileManager();
        long fileId = FILE_IDS.incrementAndGet();
        try (OutputStream out = files.getOutputStream(fileId)) {
            req.getInputStream().transferTo(out);
        }
        String body;
        try (InputStream in = files.getInputStream(fileId)) {
            body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        files.delete(fileId);
        for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=", "")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (head >= 0 && name.find() && name.start() < head) {
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                posted.put(name.group(1), converter.convertKanji(value));
            }
        }
        return posted;
    }

    /** Repeats each loop's body per row, posting its fields as NAME.i.x, then fills in ${field}. */
    static String draw(final String html, final FieldMap map) {
        Matcher loop = LOOP.matcher(html);
        StringBuilder out = new StringBuilder();
        while (loop.find()) {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < map.getFieldMapSize(loop.group(1)); i++) {
                String body = loop.group(2).replace("name=\"", "name=\"" + loop.group(1) + "." + i + ".");
                rows.append(fill(body, map.getFieldMap(loop.group(1), i)));
            }
            loop.appendReplacement(out, Matcher.quoteReplacement(rows.toString()));
        }
        loop.appendTail(out);
        return fill(out.toString(), map);
    }

    private static String fill(final String html, final FieldMap map) {
        return FIELD.matcher(html).replaceAll(m -> Matcher.quoteReplacement(map.getValue(m.group(1))
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")));
    }
}
