/*
 * Orders promotion items by comparing their text12 strings.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

final class PromotionKeyComparator implements Serializable, Comparator
{

	private static final long serialVersionUID = 8083378924975142919L;

	public int compare( Object aThis, Object anotherThis )
	{
		return compareKeys( ( PromotionItem ) aThis, ( PromotionItem ) anotherThis );
	}

	public int compareKeys( final PromotionItem key1, final PromotionItem key2 )
	{
		// compareTo is case-sensitive, so "B" sorts before "a". A null text12 on the first item
		// throws NullPointerException.
		return (key1.getText12().compareTo(key2.getText12()));
	}

}
