package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemData
{
	public short itemId;
	public short priceCoins;
	public short category;
	public byte[] iconBytes;
	public Image iconImage;
}
