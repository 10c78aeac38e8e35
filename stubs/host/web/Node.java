// Stand-in for the remote services: a small element tree written as XML, or as JSON the way last.fm writes it.
package host.web;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Node {

	final String name;
	final Map<String, String> attrs = new LinkedHashMap<>();
	final List<Node> kids = new ArrayList<>();
	String text;
	/** Child name that is always a JSON array (even with one or no items). */
	private String listOf;

	Node(String name) {
		this.name = name;
	}

	static Node el(String name) {
		return new Node(name);
	}

	Node attr(String key, Object value) {
		if (value != null)
			attrs.put(key, value.toString());
		return this;
	}

	Node text(Object value) {
		text = value == null ? "" : value.toString();
		return this;
	}

	Node add(Node child) {
		if (child != null)
			kids.add(child);
		return this;
	}

	Node add(String child, Object text) {
		return add(new Node(child).text(text));
	}

	Node addAll(List<Node> children) {
		kids.addAll(children);
		return this;
	}

	Node listOf(String child) {
		listOf = child;
		return this;
	}

	/** XML; every element gets an explicit end tag, which both XML and HTML parsers read alike. */
	String xml() {
		StringBuilder b = new StringBuilder();
		write(b, "");
		return b.toString();
	}

	private void write(StringBuilder b, String indent) {
		b.append(indent).append('<').append(name);
		for (Map.Entry<String, String> a : attrs.entrySet())
			b.append(' ').append(a.getKey()).append("=\"").append(Exchange.esc(a.getValue())).append('"');
		b.append('>');
		if (text != null)
			b.append(Exchange.esc(text));
		if (!kids.isEmpty()) {
			b.append('\n');
			for (Node k : kids)
				k.write(b, indent + " ");
			b.append(indent);
		}
		b.append("</").append(name).append(">\n");
	}

	/**
	 * last.fm's JSON form: a text-only element becomes a string; text with attributes becomes
	 * {"#text":..,attr:..}; attributes of an element with children go under "@attr"; repeated
	 * children, images and the listOf child become arrays.
	 */
	Object json() {
		if (kids.isEmpty() && listOf == null) {
			if (attrs.isEmpty())
				return text == null ? "" : text;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("#text", text == null ? "" : text);
			m.putAll(attrs);
			return m;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		if (listOf != null)
			m.put(listOf, new ArrayList<Object>());
		for (Node k : kids) {
			boolean many = k.name.equals(listOf) || k.name.equals("image") || count(k.name) > 1;
			if (many) {
				@SuppressWarnings("unchecked")
				List<Object> l = (List<Object>) m.computeIfAbsent(k.name, n -> new ArrayList<Object>());
				l.add(k.json());
			} else {
				m.put(k.name, k.json());
			}
		}
		if (!attrs.isEmpty())
			m.put("@attr", new LinkedHashMap<String, Object>(attrs));
		return m;
	}

	private int count(String child) {
		int n = 0;
		for (Node k : kids)
			if (k.name.equals(child))
				n++;
		return n;
	}
}
