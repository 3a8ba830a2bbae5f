package com.DorteNix;

/** 列表事件监听 */
public interface XListListener {
	/** 当列表项被选择时的事件
	 * @param itemIndex 列表项序号，从0开始
	 */
	public void onXListSelectItem(int itemIndex);
}
