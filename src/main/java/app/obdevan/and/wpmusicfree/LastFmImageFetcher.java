/*
 * Scrapes last.fm HTML pages. getArtistImages reads an artist's image gallery into ArtistImage
 * entries, each pairing an image page with its thumbnail. fetchImageUrl later downloads one such
 * page and pulls out the full-size image URL.
 */
package app.obdevan.and.wpmusicfree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class LastFmImageFetcher {
	private final String baseUrl = "http://www.last.fm";

	/**
	 * With ignoreHttpErrors, an error page is parsed instead of throwing. A page without
	 * ul#pictures gives an empty selection and a zero-length array.
	 */
	final ArtistImage[] getArtistImages(String artistName) throws IOException{
		ArtistImage[] images;
		String encoded = URLEncoder.encode(artistName, "UTF-8");
		Document doc = Jsoup.connect(baseUrl + "/music/" + encoded + "/+images")
				.ignoreContentType(true).timeout(8000).ignoreHttpErrors(true).get();
		Elements list = doc.select("ul#pictures").select("li");
		ArtistImage anImage;
		images = new ArtistImage[list.size()];
		int count = 0;
		for(Element item: list){
			anImage = new ArtistImage(this);
			// The href is site-relative, so the base URL is prefixed. Jsoup returns an empty
			// string for a missing attribute.
			anImage.pageUrl = baseUrl + item.select("a").attr("href");
			anImage.imageUrl = item.select("img").attr("src");
			images[count] = anImage;
			count++;
		}

		return images;
	}

	static String fetchImageUrl(String pageUrl) throws IOException{
		Document doc = Jsoup.parse(downloadPage(pageUrl));
		// Returns the src of the first img inside an element of class "the-image", or an empty
		// string if there is none.
		return doc.getElementsByClass("the-image").select("img").attr("src");
	}

	/**
	 * readLine strips line breaks, so the lines are joined without separators before parsing.
	 */
	private static String downloadPage(String url) throws IOException{
		StringBuilder payload = new StringBuilder();
		InputStream is = new URL(url).openStream();
		BufferedReader read = null;
		try{
			read = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line = null;
			while((line = read.readLine()) != null){
				payload.append(line);
			}
		}finally{
			if(read != null){
				read.close();
			}
			// Closing the reader already closes the stream; the second close only matters if the
			// reader was never created.
			if(is != null){
				is.close();
			}
		}
		return payload.toString();
	}


}
