package com.quamebex.WJDConnection;

/** M币事件监听 */
public interface WJDListener {
	/** M币余额已获取 */
	public void onMoneyRefresh(float money, boolean isOK);
	/** 激活已扣取M币 */
	public void onMoneyUse(float money, boolean isOK);
	/** M币已兑换积分 */
	public void onBuy(float money, boolean isOK);
}
