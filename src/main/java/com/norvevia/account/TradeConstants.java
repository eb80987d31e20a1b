/*
 * Holds process-wide shared state and fixed display text for the account and trading screens, as
 * static fields of a class that cannot be subclassed. The fields fall into three groups: mutable
 * session and device values, user-facing Chinese prompt and help strings, and string arrays that
 * list key and column names for stored settings and records. The class declares no methods, so
 * other code reads and writes every value directly. All callers share one copy per process, and
 * the initial values are set once, when the class is first loaded.
 */
package com.norvevia.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class TradeConstants {
    /**
     * These four fields have no initializer, so Java leaves them null. Readers get null until some
     * other code assigns them.
     */
    public static Bundle savedBundle;
    public static Parcelable parcelExtra;
    public static Serializable serializableExtra;
    public static Intent launchIntent;
    /**
     * With no initializers, statusFlag starts false and the three strings after it start null, per
     * Java's defaults for static fields.
     */
    public static boolean statusFlag;
    public static String tempValue;
    public static String extraValue;
    public static String lastValue;
    public static int activeIndex = 0;
    /**
     * While this field holds an Activity, that Activity object stays reachable.
     */
    public static Activity currentActivity = null;
    /**
     * Both arrays stay null until assigned elsewhere. Unboxing a null Integer element throws
     * NullPointerException.
     */
    public static Integer[] serverPorts = null;
    public static String[] serverHosts = null;
    public static boolean hasLoaded = false;
    private static boolean isFirstLaunch = true;
    public static String pendingMessage = "";
    /**
     * Tells the user that historical and same-day trade records cannot be queried together, and
     * says to enter today's date to see today's trades.
     */
    private static String tradeHistoryTip = "温馨提示：历史成交和当日成交不能同时查询。如需查询当日成交，请输入当日日期后点击查询。";
    /**
     * Fixed prompts for three cases: mobile trading is not enabled for the account, the quote
     * service is too busy to return a price, and transfers are limited to 9:30-15:00 on trading
     * days.
     */
    public static String unopenedAccountTip = "尊敬的用户，您未开通手机交易功能，暂不能使用手机交易，如需开通手机交易功能可进行电子签约。";
    public static String serviceBusyTip = "很抱歉，目前行情服务忙，无法获取该股票的行情。您可以输入相关委托参数进行交易。";
    public static String transferTimeTip = "温馨提示:转账时间为交易日9:30-15:00";
    /**
     * The embedded \n sequences produce the line breaks when the text is displayed. The text gives
     * numbered reasons why a user's account branch might not appear in the list.
     */
    public static String branchHelpTip = "尊敬的用户您好:\n如您未找到开户营业部原因可能有\n1. 您所选则券商无需精确选择开户营业部，请选择距您开户营业部最近的一家尝试登录；\n2. 您所在的营业部可能已更名、合并或者撤销，请您咨询券商客服您目前所处营业部的最新名称；\n3. 若以上两种方法均未解决您的问题，请致电我方客服4000000000";
    public static String branchMergeTip = "可能有几种情况\n●您的券商名称已合并,例如:XXX和XXX合并\n●您没有查找到,请尝试刷新券商列表再查看\n\n如果以上情况都没有查找到,可能是由于我们暂时不支持该券商,请点击下面的反馈,我们会尽快和该券商沟通,尽快开通";
    /**
     * The help text is split into numbered sections: placing and cancelling orders, querying
     * funds, holdings and trades, bank-to-broker transfers, the access history, and logging out.
     */
    private static String helpText = "易股宝交易端帮助\n【Android】\n 一、委托：主要功能进行交易委托，包括买入卖出和撤单。\n买入：您可以在股票代码输入框输入需要买入的股票代码，系统会将该代码所对应的股票名称、现价、可买数量、买五卖五数据自动取回，您选择相应的买入价格和数量点击右上角的“下单”按钮即可进行买入操作。\n卖出：您可以在股票代码输入框输入需要卖出的股票代码，系统会将该代码所对应的股票名称、现价、可卖数量、买五卖五数据自动取回，您选择相应的卖出价格和数量点击右上角的“下单”按钮即可进行卖出操作。\n撤单：您可以在撤单页面内查询到您今天的委托列表。列表内的每个条目后都有一个“撤单”按钮。您点击该按钮即可对该按钮对应的委托条目进行撤单操作。\n二、查询：主要功能进行查询，包括查资金、查持仓和查成交。\n查资金：您可以在查资金页面查看您的资金情况。\n查持仓：您可以在该页面内查看您所持有的股票。在所持有的股票列表条目内有“买入”和”卖出“按钮。您点击相应的按钮即可将该按钮所对应条目的股票带入到买入或者卖出界面。\n查成交：在该页面内您可以对您的成交记录进行查询。默认显示的为当日的成交记录。您在日期输入栏内输入相应的日期即可查询历史成交记录。\n三、银证转账：主要功能银行账户和券商账户之间的资金互转并提供转账记录。\n转券商：您可进行将资金由银行账户转入券商账户的操作。用户选择相应的托管银行和转账币种后输入相应的密码和转账数量。点击”转账“按钮即可进行银行转券商的操作。\n转银行：您可进行将资金由券商账户转入银行账户的操作。用户选择相应的托管银行和转账币种后输入相应的密码和转账数量。点击”转账“按钮即可进行券商转银行的操作。\n转账记录：您在该页面可查询用户转账的相应记录。\n四、访问记录：您可在该页面内查询到您历次使用该交易软件的历史记录。\n五、注销：您可以点击注销功能进行登录的注销。您点击注销后系统会退出您的交易账号并返回到登录页面。";
    /**
     * A risk and liability notice listing numbered situations, such as network delay, device
     * faults and user error, for which the provider disclaims responsibility.
     */
    public static String disclaimerText = "您将要开始使用的应用（易股宝）为恒远科技有限公司（以下简称“我方”）开发、拥有、运营。我方拥有本业务所涉及的所有内容的使用权。\n\n为了有效的保护您的个人隐私不受侵犯，您所使用的我方的证券交易产品或文件，对涉及到您个人资料的所有数据在互联网传输过程中都采用了先进的安全加固技术处理措施，以保证数据的安全传输。但本着对投资者负责的态度，我方在此郑重提醒投资者，易股宝手机证券交易是指用户通过无线互联网络，用手机等无线终端自行下达证券交易指令、获取成交结果及其他相关信息的一种服务方式，但易股宝提醒您正确全面了解手机证券交易业务的风险。如您继续使用，即表明您已经完全了解可能存在的风险，并同意承担业务存在的全部风险，并完全接受我方和我方的信息服务提供商对于下列事项的免责：\n\n1. 手机炒股行情和交易信息的传递涉及到无线移动网络和互联网络，用户所在位置、使用的机型不同，网络/通信线路/服务系统繁忙或故障原因均可能会造成行情的延迟、停顿或中断的风险；同时，由于互联网上黑客恶意攻击的存在，导致我方互联网上服务器或与券商的通讯可能出现某些故障；互联网上其他不可预测的因素，也有可能会导致证券信息出现错误、延迟或中断的情况。在此情况下，建议您选择其他方式进行委托、查询等操作。对此我方将不承担任何责任。\n\n2．因您自身原因（包括但不限于电脑/手机病毒、硬件性能、错误操作、网络接连等）导致本软件信息无法正常安装、接收、显示的后果，我方将不承担任何责任。\n\n3. 我方会对软件的帮助信息进行定时更新，但不对提供信息的完整性、及时性、准确性做任何担保。所有信息仅供您操作参考，据此操作而引起的纷争，我方将不承担任何责任。\n\n4．本软件证券实时信息在任何情况下均不替代证券交易所的即时行情作为交易服务信息。对于您参考本软件信息作出的任何投资行为所可能引致的风险，我方将不承担任何责任。\n\n5．为保障用户的利益，用户需谨慎保管手机和相关信息，由于用户的原因造成的，包括但不限于手机内的账户信息及相关信息被他人获知等情况，我方将不承担任何责任。\n\n6．您个人行为而产生的账户盈亏等，由您自己承担，我方将不承担任何责任。\n\n7. 非因我方或我方信息服务提供商的原因，或者由于不可抗力、不可预见等因素导致您不能正常使用下载软件和/或及时地获得下载软件提供的服务和信息所造成的损失，恒远科技和恒远科技的信息服务提供商将不承担任何责任。";
    /**
     * The final modifier only stops the reference from being reassigned. The four header strings
     * inside the array can still be replaced.
     */
    public static final String[] accountTypeHeaders = new String[]{"权限", "渠道", "操作方式", "柜台"};
    /**
     * These strings start as empty rather than null, so callers can concatenate or compare them
     * without a null check.
     */
    public static String phoneNumber = "";
    public static String accountNo = "";
    public static String merchantId = "";
    public static String authCode = "";
    private static String ctnetApn = "ctnet";
    private static String ctwapApn = "ctwap";
    public static String deviceModel = "";
    private static boolean isNetworkOk = false;
    private static boolean isLoggedOut = false;
    private static String lastError = "";
    public static String osVersion = "";
    public static String screenResolution = "";
    public static String networkType = "";
    public static String accessPoint = "";
    public static String operatorName = "";
    public static String signalStrength = "";
    public static String roaming = "";
    public static String marketTypeValue = "";
    public static String signCode = "";
    public static String customerServicePhone = "4000000000";
    public static String traderName = "";
    public static String orderDate = "";
    public static String orderTime = "";
    /**
     * Unlike the surrounding strings, imei and imsi start null. Code must check for null before
     * calling String methods on them.
     */
    public static String imei = null;
    public static String imsi = null;
    private static boolean isMarketOpen = false;
    public static String accountTypeValue = "";
    public static String screenSizeClass = "";
    /**
     * The page index is kept as the string "1", not an int, so numeric use needs parsing.
     */
    public static String pageIndex = "1";
    public static String noticeText = "";
    private static String cachedUserName = null;
    private static String cachedPassword = null;
    public static boolean isDebugMode = false;
    public static boolean stateFlag = false;
    /**
     * VERSION is not final despite its constant-style name, so "2.1.6" can be overwritten at
     * runtime.
     */
    public static String VERSION = "2.1.6";
    public static boolean isFlagged = false;
    public static boolean remoteLoginInfo = false;
    public static boolean restartOnExit = false;
    public static String selectedTitle = "";
    public static int sessionState = 0;
    public static boolean transferLoggedIn = false;
    /**
     * versionType is the string "0", so comparisons must use string equality rather than a numeric
     * test.
     */
    public static String versionType = "0";
    /**
     * A list of names for login-related values. Several of them also appear in settingKeys with an
     * "m_" prefix, for example isDepart and m_isDepart.
     */
    public static String[] loginFieldKeys = {"tradeId", "brokerId", "brokerName", "accType", "selectAccType", "accNumber", "accNameViewType", "loginTime", "departmentId", "departmentName", "accPwdType", "commPwdType", "isMerDownLoad", "isDepart", "isTranfer", "isLoginInfo", "isArea", "telephoneList", "addInfoData", "isAccType", "deaultAccType", "isLoginType", "key", "isImsi", "isLogined", "isSign", "m_choicePWD", "m_choicePW", "qsSpash", "updateTime", "delistedWarning", "eVersion", "ipInfos", "stockTrade", "marginTrade", "loginType", "repoAble", "isAgreeIdle", "isIdleIncome", "loginTypeSelect", "isIdleList", "traderInfo"};
    public static String[] settingKeys = {"id", "isMerDownLoad", "m_isDepart", "m_isTranfer", "m_isLoginInfo", "m_isArea", "m_isAccType", "m_deaultAccType", "m_isLoginType", "m_deaultLoginType", "m_AccTypeList", "m_AccTypeSelect", "key", "m_isImsi", "m_merName", "m_merId", "m_telephoneList", "m_addInfoData", "exchMoneyBillno", "exchDepartName", "exchDepartID", "m_IsLogined", "m_isSign", "qsSpash", "isHideAccFlag", "isShowAccPassFlag", "m_choicePWD", "m_choicePW", "m_isElectronicSign", "signPrompt", "ElectronicSignPrompt", "ElectronicTreaty", "updateTime", "delistedWarning", "eVersion", "ipInfos", "stockTrade", "marginTrade", "loginType", "repoAble", "mtExchLoginNumber", "isAgreeIdle", "isIdleIncome", "loginTypeSelect", "isIdleList", "traderInfo"};
    /**
     * Holds names for first-run and agreement flags, last-refresh markers and the index page
     * style.
     */
    public static String[] firstRunKeys = {"id", "isAgreeExceptions", "isFirstTime", "isAgreeLocation", "theLastRefreshInfo", "MarkerTheLastRefreshInfo", "MTtheLastRefreshInfo", "loginType", "indexPageStyle"};
    public static String[] dbKeys = {"bid", "b_ver"};
    public static String[] stockOptionKeys = {"id", "value", "stockTrade", "marginTrade"};
    public static String[] stockKeys = {"id", "stockNumber", "stockType", "stockName", "pinyin"};
    public static String[] stockListKeys = {"id", "stockNumber", "stockName", "pinyin", "exchMoneyBillno"};
    public static String[] quoteSettingKeys = {"id", "quotRefreshRate", "capitalDefault", "screenDefaultTime", "screenDefaultType", "themeChange"};
    public static String[] weekKeys = {"id", "exchMoneyBillno", "date", "weektime", "place"};
    /**
     * The list begins with "_id", the row-id column name that Android's cursor-backed adapters
     * expect.
     */
    public static String[] messageColumns = {"_id", "sequence", "templateId", "sign", "infoId", "columnId", "title", "content", "keyword", "updateTime", "count", "isRead"};
    /**
     * recordVersionColumns and templateVersionColumns hold identical names but are separate
     * arrays, so changing an element of one does not affect the other.
     */
    public static String[] recordVersionColumns = {"_id", "mVersion"};
    public static String[] templateVersionColumns = {"_id", "mVersion"};
    /**
     * Unlike the other lists, these names are capitalized. Lookups that compare names
     * case-sensitively must use this exact spelling.
     */
    public static String[] productColumns = {"Id", "Prefix", "StockType", "StockDescr", "AccountType", "AccountNum", "Unit", "Market", "DecimalPlaces"};
    /**
     * Includes an "IMSI" column alongside the merchant, user, phone and auth-code names.
     */
    public static String[] merchantColumns = {"id", "merchantId", "userId", "phoneNum", "authCode", "IMSI"};
    public static String[] xctColumns = {"id", "xctAcc", "xctPass"};
    public static String[] stockDbColumns = {"id", "stockNumber", "stockName", "pinyin", "exchMoneyBillno"};
    /**
     * Top-level names grouping response data such as records, trader messages, stock code lists,
     * market data and message-center versions.
     */
    public static String[] responseFieldKeys = {"record", "tradermessage", "commInfo", "brodersVer", "LTHJ_stocker_list", "stock_code_list", "stock_code", "moreInfo", "loginRecode", "messageInfo", "messageCenterVersion", "marketVersion", "market", "merchantsParam", "xctAccPass", "orderSend_stock_code"};
}
