/*
 * Backs a gallery grid with two parallel arrays, one of image URLs and one of captions, where each
 * index is one tile. getView passes the URL, the tile's label and its image view to the gallery's
 * image loader. addImage grows both arrays together and refreshes the grid. clear drops only the
 * URL array, so getCount then reports zero.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumImageAdapter extends BaseAdapter {

	String[] images;
	private String[] captions;
	
	final AlbumImageGallery gallery;
	
	/**
	 * With a null image, both arrays stay null until the first addImage.
	 */
	public AlbumImageAdapter(AlbumImageGallery gallery, String image, String title){
		super();
		this.gallery=gallery;
		if(image!=null) {
			images=new String[1];
			captions=new String[1];
			images[0]=image;
			captions[0]=title;
		}
	}
	
	/**
	 * Copies into arrays one slot longer and puts the new pair in the last slot. For example, 2
	 * images give 3-slot arrays, and slot 2 receives the new pair.
	 */
	public final void addImage(String image, String caption){
		if(images!=null){
			String[] cimages=new String[images.length+1];
			String[] ccaptions=new String[captions.length+1];
			for(int a=0; a<cimages.length; a++){
				if(a<images.length) {
					cimages[a]=images[a];
					ccaptions[a]=captions[a];
				}
				else {
					cimages[a]=image;
					ccaptions[a]=caption;
				}
			}
			images=cimages;
			captions=ccaptions;
		} else {
			images=new String[1];
			images[0]=image;
			captions=new String[1];
			captions[0]=caption;
		}
		this.notifyDataSetChanged();
	}
	
	final void clear(){
		images=null;
	}
	
	@Override
	public int getCount() {
		// A null array, after clear or after construction with a null image, throws here and the
		// catch reports zero tiles.
		try{	return images.length; }
		catch(Exception e){ return 0; }
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTileHolder holder=null;
		if(convertView==null){
			convertView=gallery.getLayoutInflater().inflate( R.layout.gridview_tiles_large_inv, parent, false);
			holder=new ImageTileHolder(this);
			holder.image=(ImageView) convertView.findViewById(R.id.ImageView_tile);
			holder.label=(TextView) convertView.findViewById(R.id.TextView_tile);
			holder.label.setTypeface(FontManager.regularTypeface);
			convertView.setTag(holder);
		} else holder=(ImageTileHolder) convertView.getTag();
		// Tags the image view with the URL of the position it now shows before handing it to the
		// loader.
		holder.image.setTag(images[position]);
		this.gallery.imageLoader.display(images[position], holder.label, holder.image);
		return convertView;
	}

}
