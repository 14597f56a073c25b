/*
 * Maps an account type number to an icon drawable, with 0 and every unknown value sharing the
 * guest icon.
 */
package com.weldavel.game321sdk.tools;

import com.weldavel.game321sdk.R;

public class BaseTools {

	/**
	 * 账号类型对应的图标
	 * 
	 * @param accountType
	 * 		(0：guest；1：game321；2：Facebook)
	 * @return drawable id，未知类型按游客图标
	 */
	public static int getAccountIcon(int accountType) {
		switch (accountType) {
			case 1:
				return R.drawable.icon_account_ngames;
			case 2:
				return R.drawable.icon_account_facebook;
			case 0:
			default:
				return R.drawable.icon_account_user;
		}
	}
}
