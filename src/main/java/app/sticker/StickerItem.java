/*
 * Holds one sticker's asset path and whether it is currently marked.
 */
package app.sticker;

public class StickerItem {
	boolean selected;
	String path;
	
	public StickerItem(String path) {
		this.path = path;
	}
}
