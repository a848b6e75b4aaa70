/*
 * Starts App in an embedded Jetty on a free port with session support, then drives it over HTTP
 * the way a browser would, keeping cookies so each test stays in one server session. The helpers
 * send urlencoded posts for list buttons and multipart posts for the entry form, and pull row ids
 * back out of the returned HTML. Each test tags its rows with a last name unique to that test
 * instance, and the tests that store rows tick them for deletion at the end.
 */
package sample;

import static org.junit.Assert.*;

import java.net.CookieManager;
import java.net.http.*;
import java.net.http.HttpRequest.BodyPublishers;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.*;

/** Drives App in an embedded Jetty as a browser would, with the real templates and store. */
public class AppTest {
	private static Server server;
	/**
	 * JUnit makes a new instance per test, so each test gets its own cookie store and therefore
	 * its own session.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	/**
	 * nanoTime makes the last name unique per test, so contains() checks and id() match only this
	 * test's rows, even if rows from other runs remain stored.
	 */
	private final String name = "山田" + System.nanoTime();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS pick a free port; send() reads the actual port back through
		// server.getURI().
		server = new Server(0);
		new ServletContextHandler(server, "/", ServletContextHandler.SESSIONS).addServlet(App.class, "/");
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private HttpResponse<String> send(String type, String body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(server.getURI());
		// A null type sends a plain GET, used to open the first page; any other type POSTs the
		// body with that Content-Type.
		return client.send(type == null ? request.build() : request.header("Content-Type", type)
			.POST(BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private String post(String form) throws Exception {
		return send("application/x-www-form-urlencoded", form).body();
	}

	/** Posts the entry form as multipart/form-data: name/value pairs. */
	private String postForm(String... fields) throws Exception {
		String body = "";
		// Arguments come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			body += "--b\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n";
		}
		// The closing delimiter "--b--" ends the multipart body after the last part.
		return send("multipart/form-data; boundary=b", body + "--b--\r\n").body();
	}

	/** Opens the entry form when on the list, and saves a valid entry. */
	private String save(String firstName) throws Exception {
		// add is a list button that opens the entry form; the multipart save post that follows
		// then goes to that form.
		post("add=x");
		return postForm("save", "", "lastNameFurigana", "はっとり", "firstNameFurigana", "たろう", "lastName", name,
			"firstName", firstName, "mail", "taro@example.com", "phone", "03-1234-5678", "mobilePhone", "");
	}

	/** The id of this test's row of the given first name. */
	private String id(String list, String firstName) {
		// Reduces the whole page to the digits of the value attribute just before this test's name
		// cell; for example, value="42"></td><td>42</td><td>山田123 太郎< gives "42". (?s) lets .*
		// cross line breaks. If no row matches, replaceAll returns the page unchanged instead of
		// failing.
		return list.replaceAll("(?s).*value=\"(\\d+)\"></td><td>\\d+</td><td>" + name + " " + firstName + "<.*", "$1");
	}

	/** Ticks the rows of the ids and presses a list button. */
	private String tick(String button, Object... ids) throws Exception {
		// For the ids 7 and 9 this builds
		// delete=x&loop.0.id=7&loop.0.checkbox=true&loop.1.id=9&loop.1.checkbox=true, so each
		// ticked box is posted together with its row's id.
		String form = button + "=x";
		for (int i = 0; i < ids.length; i++) {
			form += "&loop." + i + ".id=" + ids[i] + "&loop." + i + ".checkbox=true";
		}
		return post(form);
	}

	@Test
	public void startDrawsListFromTemplate() throws Exception {
		HttpResponse<String> page = send(null, null);
		// The header is lowercased so that the assertion does not depend on how the charset is
		// capitalised.
		assertEquals("text/html;charset=utf-8", page.headers().firstValue("Content-Type").get().toLowerCase());
		assertTrue(page.body().contains("<h1>住所録</h1>"));
	}

	@Test
	public void reloadListsStoredRecord() throws Exception {
		Address address = new Address();
		address.setLastName(name);
		// Storing the row through JDO rather than the form shows that reload reads from the store;
		// no first name is set, so the name cell ends in a space.
		PMF.get().getPersistenceManager().makePersistent(address);
		assertTrue(post("reload=x").contains(">" + address.getId() + "</td><td>" + name + " </td>"));
		tick("delete", address.getId());
	}

	@Test
	public void addSavesJapaneseInput() throws Exception {
		assertTrue(post("add=x").contains("<h1>住所録登録</h1>"));
		String list = save("太郎");
		// The expected cells, in order, are the name, the furigana, the mail address, the phone
		// and an empty mobile cell.
		assertTrue(list.contains(name + " 太郎</td><td>はっとり たろう</td><td>taro@example.com</td><td>03-1234-5678</td><td></td>"));
		tick("delete", id(list, "太郎"));
	}

	@Test
	public void saveChecksFieldsAndKeepsInput() throws Exception {
		post("add=x");
		String form = postForm("save", "", "lastNameFurigana", "やまだー", "firstNameFurigana", "タロウ", "lastName", name,
			"mail", "太郎@example.com", "phone", "0a", "mobilePhone", "090-1234");
		// The long vowel mark in やまだー is accepted, so the last-name furigana gets no message.
		assertFalse(form.contains("ふりがな（姓）："));
		// Expects one message per failing field, in field order; 090-1234 uses only allowed
		// characters, so it fails only on its length.
		assertTrue(form.contains("<li>ふりがな（名）：全角ひらがなで入力してください。</li><li>氏名（名）：必須項目です。</li>"
			+ "<li>メールアドレス：メールアドレスで使える文字を入力してください。</li><li>会社電話番号：半角数字とハイフンで入力してください。</li>"
			+ "<li>携帯電話番号：１１～１３桁の範囲で入力してください。</li>\n"));
		// The rejected input is shown again in the form.
		assertTrue(form.contains("value=\"タロウ\""));
		form = postForm("save", "", "phone", "03-1234");
		// Fields left out of this post come back empty, giving six messages; 03-1234 has 7
		// characters, below the 9 to 12 range.
		assertEquals(6, form.split("<li>").length - 1);
		assertTrue(form.contains("会社電話番号：９～１２桁の範囲で入力してください。</li>\n"));
		// Cancel after the failed saves leaves no row with this name.
		assertFalse(postForm("cancel", "").contains(name));
	}

	@Test
	public void cancelSkipsChecks() throws Exception {
		post("add=x");
		// The invalid mail address would fail the checks, but cancel still returns to the list and
		// stores nothing.
		String list = postForm("cancel", "", "lastName", name, "mail", "太郎");
		assertTrue(list.contains("<h1>住所録</h1>") && !list.contains(name));
	}

	@Test
	public void editOverwritesTickedRecord() throws Exception {
		String id = id(save("太郎"), "太郎");
		// edit with no row ticked keeps the list page.
		assertTrue(post("edit=x").contains("<h1>住所録</h1>"));
		assertTrue(tick("edit", id).contains("value=\"太郎\""));
		// save() posts add=x while the edit form is open; the assertions below expect the save to
		// overwrite the ticked row.
		String list = save("次郎");
		assertTrue(list.contains(">" + id + "</td><td>" + name + " 次郎<"));
		// The split gives 2 pieces when the name appears exactly once, so no second row was added.
		assertEquals(2, list.split(name).length);
		tick("delete", id);
	}

	@Test
	public void deleteRemovesEveryTickedRecord() throws Exception {
		save("太郎");
		String list = save("次郎");
		// Both ids are ticked in one post, so a single delete must remove both rows.
		assertFalse(tick("delete", id(list, "太郎"), id(list, "次郎")).contains(name));
	}
}
