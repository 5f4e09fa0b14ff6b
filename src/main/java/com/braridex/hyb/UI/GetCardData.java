/*
 * Callback that receives card data as a DataFromCard instance.
 */
package com.braridex.hyb.UI;

import com.braridex.hyb.utils.DataFromCard;

public interface GetCardData {

	void onReturnCardData(DataFromCard mCardInfo);

}
