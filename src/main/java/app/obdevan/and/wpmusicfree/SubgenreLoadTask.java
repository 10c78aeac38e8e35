/*
 * Fetches a remote subgenre list. For the genre passed as the first parameter, it replaces the
 * picker's secondary list with that genre's subgenres. The response is parsed as markup. The
 * element whose name attribute equals the genre supplies a comma-separated list. Network or parse
 * failures yield null and leave the list unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

final class SubgenreLoadTask extends AsyncTask<String, Void, String[]> 
{
    final RadioStationPicker picker;
    
    private final String subgenresUrl;
    
    SubgenreLoadTask(RadioStationPicker owner)
    {
        picker = owner;
        subgenresUrl = "http://catalog.example/zplayer/radiosubgenres.txt";
    }
    
    @Override
    protected String[] doInBackground(String... params)
    {
        try
        {
            org.jsoup.nodes.Document doc = Jsoup.connect("http://catalog.example/zplayer/radiosubgenres.txt").timeout(8000).ignoreContentType(true).get();
            // el.text() later joins the text of every matching element into one string.
            Elements el = doc.select("[name=" + params[0] + "]");
            if(el.hasText())
            {
                // Splits on a comma followed by a space, so "Bebop, Swing" gives two subgenres.
                return el.text().split(", ");
            }
        }
        catch(Exception e)
        {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] result)
    {
        super.onPostExecute(result);
        // At least two subgenres are required; a single entry leaves the current header and list
        // as they are.
        if(result != null && result.length > 1)
        {
            picker.pivot.setHeader(1, R.string.genres);
            picker.pivot.reset();
            // The new adapter is stored in loadTask, which RadioStationClickListener reads to open
            // the next picker.
            picker.loadTask = new GenreAdapter(picker, result);
            picker.secondaryList.setAdapter(picker.loadTask);
        }
    }
}
