package com.norvevia.account;

import norvevia.BaseMessage;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.SignStatusQuery;
import norvevia.modules.CancelDialogClickListener;
import norvevia.modules.ClearInputClickListener;
import norvevia.modules.ConfirmSendClickListener;
import norvevia.modules.DismissDialogClickListener;
import norvevia.refresh.RefreshDismissListener;
import norvevia.util.DialogHelper;

/**
 * Turns sign-status and order responses into dialogs on the host TradeView.
 */
public final class OrderHandler {

    private TradeView host;
    private String orderFlag;

    public OrderHandler(TradeView view) {
        host = view;
    }

    /**
     * Stops the data source service before the dialog; the dismiss listener gets the same data
     * source.
     */
    private void showSignDialog(String text, int orderType, String signType) {
        host.getDataSource().setEnabled(false);
        host.getDialogHelper().showNeutralDialog(host.getActivity(), "签约", text, "确定", "取消", new ConfirmSendClickListener(this, signType, orderType), new CancelDialogClickListener(this), new RefreshDismissListener(host.getDataSource()));
    }

    private void showConfirmDialog(String text) {
        host.getDataSource().setEnabled(false);
        host.getDialogHelper().showNeutralDialog(host.getActivity(), "提示", text, "继续下单", "取消", new ClearInputClickListener(this), new DismissDialogClickListener(this), new RefreshDismissListener(host.getDataSource()));
    }

    /**
     * Type 3 always shows "0"; a non-empty marketList shows "1"; otherwise type 1 shows "1" and
     * type 2 does so only when orderFlag is "1". Every other case shows nothing.
     */
    public final void dispatchOrderType(int orderType) {
        if (orderType == 3) {
            host.showMessage("0");
        } else if (AppSettings.getInstance().marketList.size() > 0) {
            host.showMessage("1");
        } else if (AppSettings.getInstance().marketList.size() <= 0) {
            if (orderType == 1) {
                host.showMessage("1");
            } else if (orderType == 2 && orderFlag != null && "1".equals(orderFlag)) {
                host.showMessage("1");
            }
        }
    }

    public final void setOrderFlag(String flag) {
        orderFlag = flag;
    }

    /**
     * On resCode 0 the message must be a SignRequest, or the cast throws ClassCastException.
     */
    public final void handleResponse(BaseMessage message) {
        if (message.resCode != 0) {
            host.getDataSource().setEnabled(false);
            host.getDialogHelper().showDismissDialog(host.getActivity(), "提示", message.errMsg, "确定", new RefreshDismissListener(host.getDataSource()));
        } else {
            String expTime = ((SignRequest) message).signInfo;
            showConfirmDialog(expTime);
        }
    }

    /**
     * The message must be a SignStatusQuery. haveSigned or canSign values other than 0 and 1 show
     * no dialog.
     */
    public final void handleResult(BaseMessage message, int orderType) {
        SignStatusQuery msgSign = (SignStatusQuery) message;
        if (msgSign.haveSigned == 0) {
            if (msgSign.canSign == 1) {
                showSignDialog(msgSign.signInfo, orderType, msgSign.signType);
            } else if (msgSign.canSign == 0) {
                host.getDataSource().setEnabled(false);
                host.getDialogHelper().showDismissDialog(host.getActivity(), "提示", msgSign.signInfo, "确定", new RefreshDismissListener(host.getDataSource()));
            }
        } else if (msgSign.haveSigned == 1) {
            String str = msgSign.signInfo;
            showConfirmDialog(str);
        }
    }

    /**
     * 0 shows extraInfo behind a label and then calls onSessionExpired. 1022 and 1024 open the
     * sign dialog with signType "0" and "1". Unlisted codes are ignored.
     */
    public final void dispatchResponse(BaseMessage message, int orderType) {
        StringBuilder entrustNo;
        switch (message.resCode) {
            case 0:
                entrustNo = (new StringBuilder()).append("\u59D4\u6258\u53F7:").append(message.extraInfo);
                host.dismissProgress();
                DialogHelper.showToast(host.getActivity(), entrustNo.toString());
                host.onSessionExpired();
                break;

            case 1:
                DialogHelper.showToast(host.getActivity(), message.errMsg);
                break;

            case 1021:
                showConfirmDialog(message.errMsg);
                break;

            case 1022:
                showSignDialog(message.errMsg, orderType, "0");
                break;

            case 1023:
                String msg = message.errMsg;
                host.dismissProgress();
                host.getDataSource().setEnabled(false);
                host.getDialogHelper().showDismissDialog(host.getActivity(), "提示", msg, "确定", new RefreshDismissListener(host.getDataSource()));
                break;

            case 1024:
                showSignDialog(message.errMsg, orderType, "1");
                break;

            default:
                break;
        }
    }

    /**
     * Gives code that holds only the handler access to its TradeView.
     */
    public static TradeView getHost(OrderHandler handler) {
        return handler.host;
    }
}
