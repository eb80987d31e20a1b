/*
 * Turns trader status entries into UI state: a status badge in a list row, a badge plus a dialog
 * on the login or margin screen, or the trade account chosen in AppSettings. An entry takes effect
 * only when its first value matches the key. On most paths the locally stored version must also
 * differ from its fourth value. Operation "1" gives the update look and "2" the maintenance look.
 * When no entry applies, the login and margin checks hide the badge and fall back to a server
 * request driven by the saved version. Each instance holds only the activity given to its
 * constructor.
 */
package com.norvevia.account;

import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.adapter.ViewHolder;
import norvevia.exch.ui.MT_SecMarginTrading;
import norvevia.exch.ui.TradeLoginActiv;
import norvevia.exch.ui.TraderSelectActiv;
import norvevia.modules.ClosePanelAFromHolderListener;
import norvevia.modules.ClosePanelAListener;
import norvevia.modules.ClosePanelBFromHolderListener;
import norvevia.modules.ClosePanelBListener;
import norvevia.modules.SetPanelAValueListener;
import norvevia.modules.SetPanelBValueListener;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public final class LoginCallback {

	private TradeLoginActiv loginActivity;
	private TraderSelectActiv traderSelectActivity;
	private MT_SecMarginTrading marginActivity;

	/**
	 * Leaves all three activity fields null, so checkLoginVersion and checkMarginVersion would
	 * throw NullPointerException on this instance.
	 */
	public LoginCallback() {
  }

	public LoginCallback(TradeLoginActiv loginActiv) {
		this.loginActivity = loginActiv;
  }

  public LoginCallback(MT_SecMarginTrading marginActiv) {
    this.marginActivity = marginActiv;
  }

	public LoginCallback(TraderSelectActiv traderSelectActiv) {
		this.traderSelectActivity = traderSelectActiv;
  }

	/**
	 * The badge is made visible first and hidden at the end unless some entry set it. The row's
	 * tag is read from datas[position] under key from[3] and trimmed before it is compared. A
	 * match whose stored version equals its fourth value, or whose operation is neither "1" nor
	 * "2", leaves the badge alone. When several entries match, the last one that sets the badge
	 * wins.
	 */
	public static void updateTraderButton(int position, Vector<ValueHolder> vectors,
			List datas, String[] from, AccountStore accountStore, ViewHolder viewHolder) {
		viewHolder.traderStatus.setVisibility(View.VISIBLE);
    boolean isState = false;
		if (vectors != null && vectors.size() > 0) {
			for (int i = 0, len = vectors.size(); i < len; i++) {
				String tag = (String) ((Map) datas.get(position)).get(from[3]);
				ValueHolder vh = vectors.get(i);
				if (tag != null && tag.trim().equals(vh.getFirstValue())) {
                  if (!accountStore.findEVersion(vh.getFirstValue())
								.equals(vh.getFourthValue())) {
					String oper = vh.getSecondValue();
					if (oper != null) {
						if ("2".equals(oper)) {
							viewHolder.traderStatus.setBackgroundResource(MainActivity.getResourceId("xct_lthj_traderstate_maintain_btnbg", "drawable"));
							viewHolder.traderStatus.setText(vh.getThirdValue());
              isState = true;
            } else if ("1".equals(oper)) {
              viewHolder.traderStatus.setBackgroundResource(MainActivity.getResourceId("xct_lthj_traderstate_update_btnbg", "drawable"));
              viewHolder.traderStatus.setText(vh.getThirdValue());
              isState = true;
            }
          }
                  }
				}
			}
		}

		if (!isState) {
			viewHolder.traderStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * For each account entry whose first value equals queryLastDate, operation "1" stores its
	 * fourth value as tradeAccount and "2" stores an empty string. Other codes leave tradeAccount
	 * as it was. The AccountStore is built on traderSelectActivity when that is set, and on
	 * loginActivity otherwise.
	 */
	public final void applyVersionSelection(String queryLastDate) {
		if (AppSettings.getInstance().accountList != null
				&& (AppSettings.getInstance().accountList.size() > 0)) {
			for (int i = 0, len = AppSettings.getInstance().accountList.size(); i < len; i++) {
				ValueHolder vh = (ValueHolder) AppSettings.getInstance().accountList.get(i);
				if (vh.getFirstValue().equals(queryLastDate)) {
					if (!((traderSelectActivity == null) ? new AccountStore(loginActivity) : new AccountStore(traderSelectActivity)).findEVersion(queryLastDate)
							.equals(vh.getFourthValue())) {
						String oper = vh.getSecondValue();
						if (oper != null) {
							if ("1".equals(oper)) {
								AppSettings.getInstance().tradeAccount = vh.getFourthValue();
							} else if ("2".equals(oper)) {
								AppSettings.getInstance().tradeAccount = "";
							}
						}
					} else {
						String oper = vh.getSecondValue();
						if (oper != null) {
							if ("1".equals(oper)) {
								AppSettings.getInstance().tradeAccount = vh.getFourthValue();
							} else if ("2".equals(oper)) {
								AppSettings.getInstance().tradeAccount = "";
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Needs an instance made with the TradeLoginActiv constructor. The badge stays visible only if
	 * a matching entry with a changed version carries operation "1" or "2". The dialog helper is
	 * called once for each such entry.
	 */
	public final void checkLoginVersion(Vector<ValueHolder> vector, String queryLastDate) {
		boolean isState = false;
		loginActivity.estateText.setVisibility(View.VISIBLE);
		if (vector != null && vector.size() > 0) {
			for (int i = 0, len = vector.size(); i < len; i++) {
				ValueHolder vh = vector.get(i);
				if (vh.getFirstValue().equals(queryLastDate)) {
					if (!(new TraderMessageDao(loginActivity).getVersion(queryLastDate))
							.equals(vh.getFourthValue())) {
						String oper = vh.getSecondValue();
						if (oper != null) {
              if ("1".equals(oper)) { // 提示更新
								loginActivity.estateText.setText(vh.getThirdValue());
                loginActivity.estateText.setBackgroundResource(
                    MainActivity.getResourceId("xct_lthj_traderstate_update_btnbg", "drawable"));
								// Both button listeners are given this callback, not the activity.
								loginActivity.dialogHelper.showThreeButtonDialog(loginActivity, "温馨提示",
										vh.getThirdValue(), "取消", "更新",
										new ClosePanelAListener(this), new SetPanelAValueListener(this));
								isState = true;
              } else if ("2".equals(oper)) { // 维护中，只提供确定按钮
                loginActivity.estateText.setText(vh.getThirdValue());
                loginActivity.estateText.setBackgroundResource(MainActivity.getResourceId(
                    "xct_lthj_traderstate_maintain_btnbg", "drawable"));
                loginActivity.dialogHelper.showMessageDialog(loginActivity, "温馨提示", vh.getThirdValue(), "确定",
                    new ClosePanelAFromHolderListener(this));
                isState = true;
              }
            }
          }
        }
      }
    }

			String s1 = "iseState=" + isState;

			// The request is sent when the saved version is empty or differs from the
			// xct_lthj_app_version string, and the saved version is then reset. With a matching
			// version, it is sent only when tradeConfigJson is blank and traderId is not empty.
			if (!isState) {
                loginActivity.estateText.setVisibility(View.GONE);
                String s2 = "loginActiv.getVersions()="+loginActivity.getVersion();
                if (loginActivity.getVersion() == null
                        || "".equals(loginActivity.getVersion())) {
                    loginActivity.sendTraderRequest(AppSettings
                            .getInstance().traderId);
                    // resetVersionPref runs after sendTraderRequest, so a request that throws
                    // leaves the old saved version in place.
                    loginActivity.resetVersionPref();
				} else {
                    if (!loginActivity.getVersion().equals(
                            SkinManager.getInstance().getHostContext().getResources()
                                    .getString(MainActivity.getResourceId("xct_lthj_app_version","string")))) {
                        loginActivity.sendTraderRequest(AppSettings
                                .getInstance().traderId);
                        loginActivity.resetVersionPref();
                    }else {
                        // Reached only when the saved version matches. For example, a
                        // tradeConfigJson of "  " with a non-empty traderId sends the request, but
                        // the saved version is not reset on this path.
                        if ((AppSettings.getInstance().tradeConfigJson == null || ""
                  .equals(AppSettings.getInstance().tradeConfigJson.trim()))
                                && (AppSettings.getInstance().traderId != null && !""
                                        .equals(AppSettings.getInstance().traderId))) {
                            loginActivity.sendTraderRequest(AppSettings
                                    .getInstance().traderId);
                        }
                    }
				}
			}
	}

	/**
	 * Same flow as checkLoginVersion, for the margin screen. It needs the MT_SecMarginTrading
	 * constructor, uses the panel-B listeners, and reads the saved version through
	 * loadSavedVersion, which the condition calls up to three times.
	 */
	public final void checkMarginVersion(Vector<ValueHolder> vector, String queryLastDate) {
		boolean isState = false;
		marginActivity.estateText.setVisibility(View.VISIBLE);
		if (vector != null && vector.size() > 0) {
			for (int i = 0, len = vector.size(); i < len; i++) {
				ValueHolder vh = vector.get(i);
				if (vh.getFirstValue().equals(queryLastDate)) {
					if (!(new TraderMessageDao(marginActivity).getVersion(queryLastDate))
							.equals(vh.getFourthValue())) {
						String oper = vh.getSecondValue();
						if (oper != null) {
							if ("1".equals(oper)) { // 提示更新
								marginActivity.estateText.setText(vh.getThirdValue());
                marginActivity.estateText.setBackgroundResource(
                    MainActivity.getResourceId("xct_lthj_traderstate_update_btnbg", "drawable"));
                marginActivity.dialogHelper.showThreeButtonDialog(marginActivity, "温馨提示", vh.getThirdValue(), "取消",
                    "更新", new ClosePanelBListener(this), new SetPanelBValueListener(this));
								isState = true;
              } else if ("2".equals(oper)) { // 维护中，只提供确定按钮
                marginActivity.estateText.setText(vh.getThirdValue());
                marginActivity.estateText.setBackgroundResource(MainActivity.getResourceId(
                    "xct_lthj_traderstate_maintain_btnbg", "drawable"));
                marginActivity.dialogHelper.showMessageDialog(marginActivity, "温馨提示", vh.getThirdValue(), "确定",
                    new ClosePanelBFromHolderListener(this));
                isState = true;
              }
            }
          }
        }
      }
    }

			if (!isState) {
        marginActivity.estateText.setVisibility(View.GONE);
				// Null, empty and mismatched saved versions share one branch. Because ||
				// short-circuits, equals is never called on null. requestAuthType runs before
				// saveVersion.
				if (marginActivity.loadSavedVersion() == null
						|| "".equals(marginActivity.loadSavedVersion())
                        || !marginActivity.loadSavedVersion().equals(marginActivity.resources
                                .getString(MainActivity.getResourceId(
                                        "xct_lthj_app_version", "string")))) {
                    marginActivity.requestAuthType(AppSettings.getInstance().traderId);
                    marginActivity.saveVersion();
                }else {
                    if ((AppSettings.getInstance().tradeConfigJson == null || ""
                            .equals(AppSettings.getInstance().tradeConfigJson.trim()))
                            && (AppSettings.getInstance().traderId != null && !""
                            .equals(AppSettings.getInstance().traderId))) {
                        marginActivity.requestAuthType(AppSettings.getInstance().traderId);
                    }
                }
            }
    }

  /**
   * Static accessor that returns the stored activity, which is null unless the matching
   * constructor was used.
   */
  public static MT_SecMarginTrading getMarginActivity(LoginCallback loginCallback) {
		return loginCallback.marginActivity;
  }

  /**
   * Same as getMarginActivity, for the login activity.
   */
  public static TradeLoginActiv getLoginActivity(LoginCallback loginCallback) {
		return loginCallback.loginActivity;
	}
}
