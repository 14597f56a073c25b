package com.weldavel.game321sdk.inf;

/**
 * 删除已保存账号的监听
 */
public interface AccountDeleteListener {
	/**
	 * 删除后还有其它账号
	 */
	public void onChange();

	/**
	 * 最后一个账号被删除
	 */
	public void onNull();
}
