package com.quamebex.WJDConnection;

/** 积分使用监听 */
public interface SCOREListener {
	/**
	 * @param id 功能编号
	 * @param isOK 是否可以使用
	 */
	public void onScoreUse(int id, boolean isOK);
}
