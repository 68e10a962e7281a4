package com.eltator.mobile.base;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Tw 平台用到的资源 id。宿主应用的包名在运行时才知道，init 按字段名用 getIdentifier 逐个查出来。
 */
public final class R {

	private R() {
	}

	public static final class style {
		public static int tw_LoginDialog;
	}

	public static final class layout {
		public static int tw_login, tw_login_history_popup, tw_progressdialog, tw_account_register_quick, tw_game_main,
				tw_personal_center, tw_personcenter_homepage_fragment, tw_changepwd_layout, tw_forget_password,
				tw_pay_center;
	}

	public static final class id {
		public static int tw_account_login_account, tw_account_login_password, tw_account_login_more,
				tw_cbox_autologin, tw_login_forget_password, tw_account_login_reg_tips, tw_account_login_reg,
				tw_account_login_log, tw_history_account, tw_progressdialog_content, tw_account_register_account,
				tw_account_register_password, tw_account_register_is_agree, tw_account_register_show_password,
				tw_register_button, tw_register_login_button, tw_game_main, tw_web_load_progress, tw_webview_goBack,
				tw_webview_goForward, tw_personcenter_homepage, tw_personcenter_bbs, tw_personcenter_fragment,
				tw_personal_center_persondata_layout, tw_personal_center_changepwd_layout, tw_logout_account,
				tw_changepwd_old_pwd, tw_changepwd_new_pwd, tw_changepwd_confirm_pwd, tw_changepwd_confirm_btn,
				tw_password_i_know, tw_current_account, tw_pay_fragment_pay_money, tw_show_exchange_rate_text,
				tw_alipayButton, tw_weChatButton, tw_upmpButton;
	}

	public static void init(Context ctx) {
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				try {
					field.setInt(null, ctx.getResources().getIdentifier(field.getName(), type.getSimpleName(),
							ctx.getPackageName()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
