/* Stand-in for the web framework. */
package jp.oarts.pirka.core.app;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;

import javax.servlet.ServletException;
import javax.servlet.http.*;

import jp.oarts.pirka.core.kernel.*;
import jp.oarts.pirka.core.util.converter.ReqCharacterConverter;
import jp.oarts.pirka.core.win.PirkaWindow;

/** The servlet: a stack of windows per session; a posted button calls the window's method of that name. */
public abstract class EntryPoint extends HttpServlet {
	private static final AtomicLong fileIds = new AtomicLong();
	private static final Pattern LOOP = Pattern.compile("<!--loop:(\\w+)-->(.*?)<!--/loop:\\1-->", Pattern.DOTALL);
	private static final Pattern FIELD = Pattern.compile("\\$\\{(\\w+)\\}");
	private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n", Pattern.DOTALL);

	protected abstract PirkaWindow getInitWindow(Map<String, String[]> reqMap);
	public abstract String getResourceHtmlFileCharset();
	public abstract String getHtmlStringCharset();
	public abstract String getResponsHeaderCharset();
	public abstract ReqCharacterConverter getReqCharacterConverter();
	public abstract TempFileManager getTempFileManager();

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		req.setCharacterEncoding(getHtmlStringCharset());
		@SuppressWarnings("unchecked")
		Deque<PirkaWindow> windows = (Deque<PirkaWindow>) req.getSession().getAttribute("windows");
		if (windows == null) {
			windows = new ArrayDeque<>(List.of(getInitWindow(req.getParameterMap())));
			req.getSession().setAttribute("windows", windows);
		}
		if (req.getMethod().equals("POST")) {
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

	/** Takes the posted values into the top window, checks them, runs the pressed button. */
	private void post(Deque<PirkaWindow> windows, Map<String, String> posted) throws ServletException {
		PirkaWindow window = windows.peek();
		FieldMap map = window.getFieldMap();
		map.setPosted(posted);
		for (String name : posted.keySet()) {
			try {
				Method button = window.getClass().getMethod(name);
				if (map.isAutoCheck(name) && !window.check()) {
					return;
				}
				Object next = button.invoke(window);
				if (next != null) {
					windows.push((PirkaWindow) next);
				} else if (button.getReturnType() == PirkaWindow.class && windows.size() > 1) {
					windows.pop();
				}
				return;
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new ServletException(e);
			}
		}
	}

	/** The posted values through the request converter; a multipart body is split from a temp file. */
	private Map<String, String> readPosted(HttpServletRequest req) throws IOException {
		Map<String, String> posted = new HashMap<>();
		ReqCharacterConverter converter = getReqCharacterConverter();
		String type = Objects.toString(req.getContentType(), "");
		if (!type.startsWith("multipart/form-data")) {
			req.getParameterMap().forEach((name, values) -> posted.put(name, converter.convertKanji(values[0])));
			return posted;
		}
		TempFileManager files = getTempFileManager();
		long fileId = fileIds.incrementAndGet();
		try (OutputStream out = files.getOutputStream(fileId)) {
			req.getInputStream().transferTo(out);
		}
		String body;
		try (InputStream in = files.getInputStream(fileId)) {
			body = new String(in.readAllBytes(), "ISO-8859-1");
		}
		files.delete(fileId);
		for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=", "")))) {
			Matcher m = PART.matcher(part);
			if (m.find()) {
				posted.put(m.group(1), converter.convertKanji(m.group(2).getBytes("ISO-8859-1")));
			}
		}
		return posted;
	}

	/** Repeats each loop's body per row, its fields posted as NAME.i.x, then fills in ${field}. */
	private static String draw(String html, FieldMap map) {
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

	private static String fill(String html, FieldMap map) {
		return FIELD.matcher(html).replaceAll(m -> Matcher.quoteReplacement(map.getValue(m.group(1))
			.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")));
	}
}
