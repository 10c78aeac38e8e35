// Stand-in for the remote services: the album web API (XML queries posted to c{client}.web.cddbp.net/webapi/xml/1.0/).
package host.web;

import static host.web.Node.el;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import host.web.Data.Rec;

final class Gracenote {

	private static final String[][] COVER = { { "THUMBNAIL", "75" }, { "SMALL", "170" }, { "MEDIUM", "450" },
			{ "LARGE", "720" }, { "XLARGE", "1080" } };

	private final Data d;

	Gracenote(Data d) {
		this.d = d;
	}

	/** The user id REGISTER gives a client: the client's number and a hash of the whole client id. */
	static String user(String client) {
		return client.split("-")[0] + "-" + Exchange.md5("user:" + client).toUpperCase(Locale.ROOT);
	}

	/**
	 * A document &lt;QUERIES&gt; with one QUERY, its client's number being the host's "c{number}":
	 * REGISTER (CLIENT) answers the client's USER; ALBUM_SEARCH (AUTH with CLIENT and that client's
	 * USER, TEXT of TYPE ARTIST and ALBUM_TITLE, OPTION COVER_SIZE = sizes by preference) answers the
	 * catalogue's album with a COVERART URL of the first size asked (MEDIUM if unknown), or NO_MATCH. A
	 * query that cannot be read, another command, or a client or user not matching answers ERROR.
	 */
	void webApi(Exchange x) {
		if (!x.path.equals("/webapi/xml/1.0/")) {
			x.notFound();
			return;
		}
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(x.content)).getDocumentElement();
		} catch (Exception e) {
			root = null;
		}
		Element query = root == null ? null : first(root, "QUERY");
		String client = root == null ? "" : text(root, "CLIENT"), cmd = query == null ? "" : query.getAttribute("CMD");
		Node response = el("RESPONSE").attr("STATUS", "ERROR");
		if (client.isEmpty() || !x.host.startsWith(("c" + client.split("-")[0] + ".").toLowerCase(Locale.ROOT))) {
			response.add("MESSAGE", root == null ? "The query cannot be read." : "Invalid or missing client id.");
		} else if (cmd.equals("REGISTER")) {
			response.attr("STATUS", "OK").add("USER", user(client));
		} else if (!cmd.equals("ALBUM_SEARCH") || !text(root, "USER").equals(user(client))) {
			response.add("MESSAGE", cmd.equals("ALBUM_SEARCH") ? "Invalid user id." : "Unknown command: " + cmd);
		} else {
			String artist = "", title = "";
			String[] cover = COVER[2];
			NodeList texts = query.getElementsByTagName("TEXT"), options = query.getElementsByTagName("OPTION");
			for (int i = 0; i < texts.getLength(); i++) {
				Element t = (Element) texts.item(i);
				artist = t.getAttribute("TYPE").equals("ARTIST") ? t.getTextContent().strip() : artist;
				title = t.getAttribute("TYPE").equals("ALBUM_TITLE") ? t.getTextContent().strip() : title;
			}
			for (int i = 0; i < options.getLength(); i++)
				if (text((Element) options.item(i), "PARAMETER").equals("COVER_SIZE"))
					for (String[] c : COVER)
						cover = c[0].equalsIgnoreCase(text((Element) options.item(i), "VALUE").split(",")[0].strip()) ? c : cover;
			Rec b = title.isEmpty() ? null : d.album(artist, title);
			int px = Integer.parseInt(cover[1]);
			response.attr("STATUS", b == null ? "NO_MATCH" : "OK");
			if (b != null)
				response.add(el("ALBUM").attr("ORD", 1).add("GN_ID", b.id() + "-" + Exchange.md5(b.id()).toUpperCase(Locale.ROOT))
						.add("ARTIST", d.artistOf(b).text("name")).add("TITLE", b.text("title")).add("DATE", b.text("date").split("-")[0])
						.add("GENRE", b.text("genre")).add(el("URL").attr("TYPE", "COVERART").attr("SIZE", cover[0])
								.attr("WIDTH", px).attr("HEIGHT", px).text(Media.img("album", b.id(), px, px, "jpg"))));
		}
		x.xml(200, "<RESPONSES>\n" + response.xml() + "</RESPONSES>\n");
	}

	private static Element first(Element in, String name) {
		return (Element) in.getElementsByTagName(name).item(0);
	}

	private static String text(Element in, String name) {
		Element e = first(in, name);
		return e == null ? "" : e.getTextContent().strip();
	}
}
