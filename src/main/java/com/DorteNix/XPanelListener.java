package com.DorteNix;

/** 面板事件监听 */
public interface XPanelListener {
	/** 当区域被点击时 */
	public void onClick(int x, int y);
}
