/*
 * Plain record for one catalogue image: its id, version and category, with its icon as raw bytes
 * and as an Image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageEntry
{
	public short itemId;
	public short version;
	public short category;
	public byte[] iconBytes;
	public Image iconImage;
}
